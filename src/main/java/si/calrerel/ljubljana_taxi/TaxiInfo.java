/*
 * Shows a static information screen built entirely from the taxi_info layout resource.
 */
package si.calrerel.ljubljana_taxi;

import android.app.Activity;
import android.os.Bundle;

public class TaxiInfo extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_info);
	}
}

/*
 * Lists taxi providers and lets the user phone one. A tap resolves the provider's index in
 * PONUDNIKI, and pokaziStevilke maps that index to a title and numbers. pokaziSeznam then offers a
 * choice of numbers, or enaStevilka goes straight to confirmation. Both paths end in a dialog
 * whose yes button starts an ACTION_CALL intent. The fields ponudnik and telefonska carry state
 * between steps, because the dialog callbacks run after the methods that built them return.
 */
package si.calrerel.ljubljana_taxi;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

import com.google.analytics.tracking.android.EasyTracker;

public class TaxiLjubljana extends ListActivity {
	/**
	 * Order matters: pokaziStevilke matches the clicked provider's index here against fixed
	 * indexes, so reordering or inserting here shifts every provider's numbers.
	 */
	static final String[] PONUDNIKI = new String[] {
			"Avto Taxi Tima ekspres", "Elit Taxi", "Gea Taxi",
			"Metro Taxi", "Rumeni taxi", "Taxi društvo Ljubljana", "Taxi Intertours",
			"Taxi Laguna", "Taxi Ljubljana Intereks", "Taxi Rondo" };
	public CharSequence[] items;

	/**
	 * Dialog title, set by pokaziStevilke before any dialog is built.
	 */
	public String ponudnik;
	/**
	 * Number to dial: set directly for a single-number provider, or from the tapped row in
	 * pokaziSeznam, and read when yes is pressed.
	 */
	public String telefonska;
	public String poklicem;
	/**
	 * Index into PONUDNIKI of the last tapped provider, or -1 if the row text was not found there.
	 */
	public int izbran;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.activity_main,
				PONUDNIKI));
		ListView lv = getListView();
		// Typing filters the list, so a row's position can differ from its PONUDNIKI index; the
		// click handler looks up the text instead.
		lv.setTextFilterEnabled(true);

		lv.getAdapter().getItemId(2);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped provider's index in PONUDNIKI (the list may be filtered) is stored in a
				// field because the dialog callbacks read provider state after this handler returns.
				izbran = Arrays.asList(PONUDNIKI).indexOf(parent.getItemAtPosition(position));

				pokaziStevilke();

			}
		});

	}

	/**
	 * Each independent if block matches one PONUDNIKI index, and only index 1 skips the chooser.
	 * For example, tapping the third entry gives izbran 2, which sets the title and shows three
	 * numbers. Any value outside 0 to 9, such as -1, matches no block and shows nothing.
	 */
	public void pokaziStevilke() {
		if (izbran == 0) {
			ponudnik = "Avto Taxi Tima ekspres";
			CharSequence tele[] = new CharSequence[] { "+386 41 606 716",
					"+386 40 253 669", "+386 41 755 539" };
			pokaziSeznam(tele);
		}
		if (izbran == 1) {
			ponudnik = "Elit Taxi";
			telefonska = "+386 41 752 751";
			enaStevilka();
		}
		if (izbran == 2) {
			ponudnik = "Gea Taxi";
			CharSequence tele[] = new CharSequence[] { "+386 30 333 444",
					"+386 1 433 34 44", "+386 1 232 30 62" };
			pokaziSeznam(tele);
		}
		if (izbran == 3) {
			ponudnik = "Metro Taxi";
			CharSequence tele[] = new CharSequence[] { "+386 1 520 91 50",
					"080 11 90", "+386 41 240" };
			pokaziSeznam(tele);
		}
		if (izbran == 4) {
			ponudnik = "Rumeni taxi";
			CharSequence tele[] = new CharSequence[] { "+386 41 731 831",
					"+386 41 731 881" };
			pokaziSeznam(tele);
		}
		if (izbran == 5) {
			ponudnik = "Taxi društvo Ljubljana";
			CharSequence tele[] = new CharSequence[] { "+386 1 234 90 00",
					"+386 1 234 90 01", "+386 1 234 90 02",
					"+386 1 234 90 03", "+386 1 234 90 04",
					"+386 1 234 90 05", "+386 31 24 30 00" };
			pokaziSeznam(tele);
		}
		if (izbran == 6) {
			ponudnik = "Taxi Intertours";
			CharSequence tele[] = new CharSequence[] { "+386 1 520 97 04",
					"+386 31 311 311" };
			pokaziSeznam(tele);
		}
		if (izbran == 7) {
			ponudnik = "Taxi Laguna";
			CharSequence tele[] = new CharSequence[] { "080 11 17",
					"080 12 33", "+386 1 511 23 14", "+386 31 492 299" };
			pokaziSeznam(tele);
		}
		if (izbran == 8) {
			ponudnik = "Taxi Ljubljana Intereks";
			CharSequence tele[] = new CharSequence[] { "+386 1 546 40 66",
					"+386 41 460 460", "+386 41 460 980" };
			pokaziSeznam(tele);
		}
		if (izbran == 9) {
			ponudnik = "Taxi Rondo";
			CharSequence tele[] = new CharSequence[] { "+386 70 900 900",
					"+386 80 900 900", "+386 1 200 09 90" };
			pokaziSeznam(tele);
		}

	}

	/**
	 * The parameter is final because the listener reads it after this method returns; tapping row
	 * n copies items[n] into telefonska.
	 */
	public void pokaziSeznam(final CharSequence[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TaxiLjubljana.this);
		builder.setTitle(R.string.choose_number);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				telefonska = items[item].toString();
				poklicem = getString(R.string.dial);

				// Yes dials; no has a null listener, so it only dismisses the dialog.
				new AlertDialog.Builder(TaxiLjubljana.this)
						.setTitle(ponudnik)
						.setMessage(poklicem + " " + telefonska + "?")
						.setNegativeButton(R.string.yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										Intent callIntent = new Intent(
												Intent.ACTION_CALL);
										// The tel: URI is built from the number text exactly as
										// displayed, spaces included.
										callIntent.setData(Uri
												.parse("tel:"
														+ telefonska));
										// If no activity handles the call intent, the exception is
										// caught and nothing further happens.
										try {
											startActivity(callIntent);
										} catch (ActivityNotFoundException activityException) {

										}
									}
								}).setPositiveButton(R.string.no, null).show();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Expects ponudnik and telefonska to be set already; shows the confirmation with no chooser.
	 */
	public void enaStevilka() {
		poklicem = getString(R.string.dial);
		new AlertDialog.Builder(TaxiLjubljana.this)
				.setTitle(ponudnik)
				.setMessage(poklicem + " " + telefonska + "?")
				.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + telefonska));
						try {
							startActivity(callIntent);
						} catch (ActivityNotFoundException activityException) {

						}
					}
				}).setPositiveButton(R.string.no, null).show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees each visible period.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// The selected item is not inspected, so every menu entry opens TaxiInfo and the selection
		// counts as handled.
		Intent intent = new Intent(this, TaxiInfo.class);	

		startActivity(intent);
		return true;
	}
}

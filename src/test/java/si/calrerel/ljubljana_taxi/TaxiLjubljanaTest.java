/*
 * Drives the app's launcher activity under Robolectric and checks its provider list, number-choice
 * and confirm dialogs, dial intent, options menu and list filtering. Each test gets a fresh
 * activity from launch. The helpers tap rows, pick numbers and press buttons, then idle the main
 * looper so queued work runs before the latest alert dialog or started activity is read.
 * ShadowAlertDialog yields only the most recent dialog, so each one must be fetched right after
 * the action that opens it.
 */
package si.calrerel.ljubljana_taxi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TaxiLjubljanaTest {
	/**
	 * Rebuilt by launch before every test, so no dialog or started intent carries over between
	 * tests.
	 */
	private TaxiLjubljana activity;

	@Before
	public void launch() {
		// Starts the manifest's launcher activity, as the home screen does.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("si.calrerel.ljubljana_taxi");
		// Fails early if the launcher entry resolves to another activity, which would make every
		// later check run on the wrong screen.
		assertEquals(TaxiLjubljana.class.getName(), intent.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so its list and adapter
		// exist before any test reads them.
		activity = Robolectric.buildActivity(TaxiLjubljana.class, intent).setup().get();
	}

	@Test
	public void listShowsTheProvidersInOrder() {
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		// Each row is compared with PONUDNIKI by index, so the adapter must keep the array's
		// order.
		assertEquals(10, adapter.getCount());
		for (int i = 0; i < 10; i++) {
			TextView row = (TextView) adapter.getView(i, null, list);
			assertEquals(TaxiLjubljana.PONUDNIKI[i], row.getText().toString());
		}
	}

	@Test
	public void providerWithSeveralNumbersAsksWhichThenConfirms() {
		// Index 1 picks the second of Tima's three numbers, "+386 40 253 669".
		AlertDialog confirm = pickTimaNumber(1);
		assertConfirms(confirm, "Avto Taxi Tima ekspres", "+386 40 253 669");
		press(confirm, AlertDialog.BUTTON_POSITIVE); // No
		// Declining starts no activity, so nothing is dialled.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The dialogs are walked through a second time because the first confirm was dismissed.
		press(pickTimaNumber(1), AlertDialog.BUTTON_NEGATIVE); // Yes
		assertDialled("+386 40 253 669");
	}

	@Test
	public void elitTaxiConfirmsItsOneNumber() {
		// Row 1 opens the confirm dialog directly, without a choice list, since Elit Taxi has a
		// single number.
		AlertDialog confirm = tap(1);
		assertConfirms(confirm, "Elit Taxi", "+386 41 752 751");
		press(confirm, AlertDialog.BUTTON_NEGATIVE);
		assertDialled("+386 41 752 751");
	}

	@Test
	public void yesWithoutADiallerLeavesTheAppRunning() {
		// No installed activity handles ACTION_CALL here, so startActivity throws.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press(pickTimaNumber(0), AlertDialog.BUTTON_NEGATIVE);
		press(tap(1), AlertDialog.BUTTON_NEGATIVE);
		// Both presses must return without crashing the test and record no started intent.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void menuOpensTheInfoScreen() {
		// Selects the first options item, as a tap on it in the menu would.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
				shadowOf(activity).getOptionsMenu().getItem(0));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TaxiInfo.class.getName(), intent.getComponent().getClassName());

		TaxiInfo info = Robolectric.buildActivity(TaxiInfo.class, intent).setup().get();
		assertTrue(info.findViewById(R.id.scroll) instanceof ScrollView);
		TextView text = info.findViewById(R.id.info);
		assertEquals(info.getString(R.string.info), text.getText().toString());
	}

	@Test
	public void tapInFilteredListOffersThatProvidersNumbers() throws InterruptedException {
		ListView list = activity.getListView();
		list.setFilterText("rondo");
		// The filter runs on a background thread, then posts its result to the main looper.
		for (int i = 0; i < 500 && list.getCount() != 1; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Taxi Rondo", list.getItemAtPosition(0));
		assertArrayEquals(new CharSequence[] { "+386 70 900 900", "+386 80 900 900",
				"+386 1 200 09 90" }, shadowOf(tap(0)).getItems());
	}

	/** Taps the list row at position and returns the dialog that it opens. */
	private AlertDialog tap(int position) {
		ListView list = activity.getListView();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return latestDialog();
	}

	/** Taps Avto Taxi Tima ekspres, picks its number at index and returns the confirm dialog. */
	private AlertDialog pickTimaNumber(int index) {
		AlertDialog choice = tap(0);
		assertArrayEquals(new CharSequence[] { "+386 41 606 716", "+386 40 253 669",
				"+386 41 755 539" }, shadowOf(choice).getItems());
		// Choosing a number opens the confirm dialog, which latestDialog then returns.
		shadowOf(choice).clickOnItem(index);
		return latestDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs work queued by the click, so started intents and new dialogs are visible to
		// the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog latestDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void assertConfirms(AlertDialog confirm, String provider, String number) {
		assertEquals(provider, shadowOf(confirm).getTitle());
		// The expected message is the dial string, a space, the number and a question mark.
		assertEquals(activity.getString(R.string.dial) + " " + number + "?",
				shadowOf(confirm).getMessage());
	}

	private void assertDialled(String number) {
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number follows tel: exactly as given, spaces and plus sign included, e.g. "tel:+386
		// 41 752 751".
		assertEquals("tel:" + number, call.getDataString());
	}
}

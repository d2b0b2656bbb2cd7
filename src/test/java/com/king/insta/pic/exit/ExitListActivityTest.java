/*
 * Follows screens reached from the home screen: Back leads to the exit list filled from the promo
 * server, and Rate us, the privacy footer and the policy icon each lead onward. Tests other than
 * the first cut the network, so the app fetches no lists. The open helper turns the intent an
 * activity started into the next running activity, so each test follows the same chain of screens
 * a user would.
 */
package com.king.insta.pic.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.king.insta.pic.AppHelper;
import com.king.insta.pic.HomeActivity;
import com.king.insta.pic.R;
import com.king.insta.pic.classes.StaticAdClass;
import com.king.insta.pic.stub.PromoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Exit list, policy screen and Rate us, reached from the home screen as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitListActivityTest {

	/**
	 * Static, so the server started on the first run outlives the test instance and is not started
	 * again.
	 */
	private static String base;

	@Test
	public void backOnHomeListsPromotedAppsAndTapOpensStore() throws Exception {
		if (base == null) {
			base = PromoServer.start(0);
		}
		// Sets AppHelper's list URLs before HomeActivity is built.
		PromoServer.pointAppAt(base);
		// AsyncTask work runs inline, so the list download is done once the looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onBackPressed();
		ExitListActivity exit = (ExitListActivity) open(home);
		shadowOf(Looper.getMainLooper()).idle();

		// static.json also names this app, which is skipped.
		ListView list = (ListView) exit.findViewById(R.id.exit_list_apps);
		// Two rows remain after this app's own entry is skipped.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Sunny Notes", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.static_app_name)).getText().toString());
		assertEquals("com.example.pocketpuzzle", ((StaticAdClass) list.getAdapter().getItem(1)).app_pakage_name);

		list.performItemClick(null, 1, 0);
		assertEquals(Uri.parse("market://details?id=com.example.pocketpuzzle"),
				shadowOf(exit).getNextStartedActivity().getData());

		// No store app: the web page opens instead.
		String web = "http://play.google.com/store/apps/details?id=com.example.sunnynotes";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
		// Starting an intent with no matching activity now throws. Only the web URL resolves, so
		// the market link fails and the page opens instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list.performItemClick(null, 0, 0);
		assertEquals(Uri.parse(web), shadowOf(exit).getNextStartedActivity().getData());
	}

	@Test
	public void offlineListStaysEmptyAndButtonsWork() {
		offline();
		ExitListActivity exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
		// While offline nothing is fetched, so the list is empty.
		assertEquals(0, ((ListView) exit.findViewById(R.id.exit_list_apps)).getAdapter().getCount());
		exit.findViewById(R.id.exit_btn_cancel).performClick();
		assertTrue(exit.isFinishing());
		// Cancel and Back both finish the exit list and start the home screen, while Exit only
		// finishes it.
		assertEquals(HomeActivity.class.getName(), open(exit).getClass().getName());

		exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
		exit.onBackPressed();
		assertTrue(exit.isFinishing());
		assertEquals(HomeActivity.class.getName(), open(exit).getClass().getName());

		exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
		exit.findViewById(R.id.exit_btn_exit).performClick();
		assertTrue(exit.isFinishing());
		assertNull(shadowOf(exit).getNextStartedActivity());
	}

	@Test
	public void privacyIconAndFooterOpenPolicyAndUpCloses() {
		offline();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.homestatic_lbl_footer).performClick();
		// The footer's intent is consumed here, so the open call below builds the screen started
		// by the icon.
		assertEquals(PolicyActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.icon_privacy_policy).performClick();
		PolicyActivity policy = (PolicyActivity) open(home);
		assertTrue(shows(policy.getWindow().getDecorView(), policy.getString(R.string.privacy_policy)));
		// The up button finishes the policy screen.
		shadowOf(policy).clickMenuItem(android.R.id.home);
		assertTrue(policy.isFinishing());
	}

	@Test
	public void rateUsOpensRatePage() {
		offline();
		AppHelper.rate_url = "http://127.0.0.1/rate?id=";
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_btn_rateus).performClick();
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate URI is rate_url followed by the package name.
		assertEquals(Uri.parse("http://127.0.0.1/rate?id=com.king.insta.pic"), rate.getData());
	}

	private static void offline() {
		// A null active network leaves the app offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Builds the activity that this one started last. */
	private static Activity open(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call moves on to the next
		// started screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			// An unknown class name fails the test.
			throw new AssertionError(e);
		}
	}

	/**
	 * Depth-first search of the view tree for a TextView whose text equals the given string
	 * exactly.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}

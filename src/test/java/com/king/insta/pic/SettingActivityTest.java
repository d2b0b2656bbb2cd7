/*
 * Opens the settings screen with the rate and more-apps URLs aimed at 127.0.0.1. It then taps the
 * rows one by one through tap, checking after each the dialog shown or the intent started.
 */
package com.king.insta.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings: version summaries, licences dialog, share app, rate app through its dialog and
 * more apps, each reached by a tap on its row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private SettingActivity settings;

	@Test
	public void everyRowDoesItsJob() {
		// Set before the screen is built; the expected rate URI is this prefix followed by the
		// package name.
		AppHelper.rate_url = "http://127.0.0.1/rate?id=";
		AppHelper.more_url = "http://127.0.0.1/more";
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("1.0", settings.findPreference("version_name").getSummary());
		assertEquals("1", settings.findPreference("version_code").getSummary());

		tap("license");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		tap("share_app");
		// getNextStartedActivity removes the intent it returns, so each later call sees the next
		// started one.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text ends with the app's package name.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("=com.king.insta.pic"));

		tap("rate_app");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
		// The rate page opens only after the dialog's yes button is pressed.
		assertEquals(Uri.parse("http://127.0.0.1/rate?id=com.king.insta.pic"),
				shadowOf(settings).getNextStartedActivity().getData());

		tap("more_apps");
		Intent more = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/more"), more.getData());
	}

	/** Taps the settings list row of the preference with this key. */
	private void tap(String key) {
		ListView list = settings.getListView();
		ListAdapter rows = list.getAdapter();
		// Every row with a matching key is clicked, with a null view; a key with no row clicks
		// nothing.
		for (int i = 0; i < rows.getCount(); i++) {
			if (key.equals(((Preference) rows.getItem(i)).getKey())) {
				list.performItemClick(null, i, 0);
			}
		}
		// Idles the main looper so posted work, such as showing a dialog, has run before the
		// caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

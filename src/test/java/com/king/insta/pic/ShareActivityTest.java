/*
 * Each test builds a share screen over a 300x200 red AppHelper.final_bitmap. Share must write a
 * 640x640 JPEG to InstaPic/share_image.jpg under external storage and start a chooser wrapping an
 * ACTION_SEND of that file. When final_bitmap is null, it must start nothing and show a toast.
 * Home must finish every open screen listed and start a fresh HomeActivity.
 */
package com.king.insta.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Share: Share writes InstaPic/share_image.jpg at 640x640 and opens the chooser; Home
 * finishes the open screens and starts a new home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private ShareActivity share;

	@Before
	public void setUp() {
		// Set before each test builds the screen; failedSaveSharesNothing clears it after the
		// build, so only the click sees null.
		AppHelper.final_bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		AppHelper.final_bitmap.eraseColor(Color.RED);
		share = Robolectric.buildActivity(ShareActivity.class).setup().get();
	}

	@Test
	public void shareWritesImageAndOpensChooser() {
		share.findViewById(R.id.share_btn_share).performClick();
		File image = new File(Environment.getExternalStorageDirectory(), "InstaPic/share_image.jpg");
		Bitmap written = BitmapFactory.decodeFile(image.getPath());
		// The 300x200 source comes out as a 640 by 640 square.
		assertEquals(640, written.getWidth());
		assertEquals(640, written.getHeight());
		int pixel = written.getPixel(320, 320);
		// JPEG shifts colours slightly, so the centre pixel is checked as near red rather than as
		// exactly Color.RED.
		assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);

		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file:///" + image.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void failedSaveSharesNothing() {
		AppHelper.final_bitmap = null;
		share.findViewById(R.id.share_btn_share).performClick();
		assertNull(shadowOf(share).getNextStartedActivity());
		// The failure message is read from the latest toast.
		assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeFinishesScreensAndOpensHome() {
		// Offline, so Home fetches no promo lists.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Both screens are open when Home is tapped, and both must finish along with the share
		// screen.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

		share.findViewById(R.id.share_btn_home).performClick();
		assertTrue(home.isFinishing());
		assertTrue(settings.isFinishing());
		assertTrue(share.isFinishing());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}
}

package com.king.insta.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adjust rules: moves and taps within one adjustment replace each other, a switch makes the last result the base. */
@RunWith(RobolectricTestRunner.class)
public class AdjustRulesTest {

	@Test
	public void slidesReplaceWithinAnAdjustmentAndStackAcrossThem() {
		ConfigurationInfo ci = new ConfigurationInfo();
		ci.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(ci);
		AppHelper.go_bitmap_for_edit = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		AppHelper.go_bitmap_for_edit.eraseColor(Color.rgb(100, 50, 200));
		AdjustmentActivity adjust = Robolectric.buildActivity(AdjustmentActivity.class).setup().get();

		slide(adjust, R.id.imageadjustment_brightness_seekbar, 200);
		slide(adjust, R.id.imageadjustment_brightness_seekbar, 150); // +23 from the photo, not +96
		HorizontialListView list = (HorizontialListView) adjust.findViewById(R.id.imageadjustment_list);
		list.performItemClick(list.getChildAt(0), 0, 0); // Brightness again: no second +23
		assertEquals(Color.rgb(123, 73, 223), adjust.edited_bitmap.getPixel(5, 5));

		list.performItemClick(list.getChildAt(2), 2, 0); // Saturation, on the brightened image
		slide(adjust, R.id.imageadjustment_saturation_seekbar, 0);
		int grey = adjust.edited_bitmap.getPixel(5, 5);
		assertEquals(Color.red(grey), Color.blue(grey));
		assertEquals(0.213 * 123 + 0.715 * 73 + 0.072 * 223, Color.green(grey), 1.5);
		list.performItemClick(list.getChildAt(0), 0, 0); // back to Brightness: its +23 is in already
		assertEquals(grey, adjust.edited_bitmap.getPixel(5, 5));

		shadowOf(adjust).clickMenuItem(R.id.action_image_edit_done);
		assertSame(adjust.edited_bitmap, AppHelper.edited_bitmap);
		assertSame(AppHelper.edited_bitmap, EditorActivity.selected_edit_bitmap);
	}

	/** A finger moving the seek bar to progress and lifting. */
	private static void slide(AdjustmentActivity adjust, int id, int progress) {
		SeekBar bar = (SeekBar) adjust.findViewById(id);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}
}

/*
 * One end-to-end Robolectric run of DoodleTextActivity on a white 640 px photo: pen width, a blue
 * colour from the HSV picker, a pen stroke, an eraser stroke, then Done and the Yes of its dialog.
 * The qualifiers give a 640 dp screen at mdpi, where a dp is one pixel, so touch coordinates match
 * bitmap pixels. The run then checks the single JPEG written under InstaPic/SavedPics, the
 * ShareActivity launch and AppHelper.final_bitmap. The main looper is idled after every click,
 * because dialogs and drawing updates are posted. The static stroke helper here is also used by
 * ClassesRulesTest.
 */
package com.king.insta.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Doodle: pen size, colour from the picker, a stroke, an eraser cut, Done, Share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h1000dp-mdpi")
public class DoodleTextActivityTest {

	@Test
	public void doodleIsSavedAs640JpegAndShared() {
		Bitmap photo = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		AppHelper.go_bitmap_for_edit = photo;
		Activity activity = Robolectric.buildActivity(DoodleTextActivity.class).setup().get();
		idle();

		click(activity, R.id.doodletext_size_layout_1); // pen width 20
		click(activity, R.id.doodletext_color_layout);
		HSVColorPickerDialog picker = (HSVColorPickerDialog) ShadowDialog.getLatestDialog();
		// Hue 240 with full saturation and value is the pure blue that the saved JPEG is later
		// checked for.
		picker.hue_bar.setProgress(240);
		picker.saturation_bar.setProgress(100);
		picker.value_bar.setProgress(100);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		View drawview = activity.findViewById(R.id.doodletext_drawview);
		// A horizontal pen line along y 320 from x 100 to x 540, so pixel 200, 320 lies on it.
		stroke(drawview, 100, 320, 540, 320);
		click(activity, R.id.doodletext_eraser_size_layout);
		click(activity, R.id.doodletext_size_layout_1); // eraser width 25
		// A vertical eraser line at x 320 crosses the pen line at 320, 320, where the white photo
		// has to show through, while 200, 200 lies on neither line.
		stroke(drawview, 320, 200, 320, 440);

		shadowOf(activity).clickMenuItem(R.id.action_image_edit_done);
		idle();
		// Done only opens a confirmation dialog; the save and the share launch happen on its Yes
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
		idle();

		File[] saved = new File(Environment.getExternalStorageDirectory(), "InstaPic/SavedPics").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("instapic_\\d+\\.jpg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(640, jpeg.getWidth());
		assertEquals(640, jpeg.getHeight());
		assertNear(Color.BLUE, jpeg.getPixel(200, 320)); // the stroke
		assertNear(Color.WHITE, jpeg.getPixel(320, 320)); // erased: the photo shows again
		assertNear(Color.WHITE, jpeg.getPixel(200, 200)); // untouched
		assertEquals(ShareActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNear(Color.BLUE, AppHelper.final_bitmap.getPixel(200, 320));
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drawn in a straight line in ten steps. */
	static void stroke(View view, float x1, float y1, float x2, float y2) {
		// One ACTION_DOWN at the start, ten moves each a further tenth of the way, then ACTION_UP
		// at the end, with event times t to t + 11. For example, going from x 150 to x 200
		// advances 5 px per move, and equal start and end points give a tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/**
	 * JPEG compression shifts colours, so the summed red, green and blue differences only need to
	 * stay under 40; alpha is ignored, and the failure message is the actual colour in hex.
	 */
	private static void assertNear(int expected, int actual) {
		int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(Integer.toHexString(actual), diff < 40);
	}
}

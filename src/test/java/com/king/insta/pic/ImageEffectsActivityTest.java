/*
 * Drives the effects screen on a 40x40 photo whose left and right halves differ, so each pixel
 * read shows what an effect did. The photo goes in through AppHelper.go_bitmap_for_edit and the
 * thumbnail list is checked. Effects are then applied one after another to the shown picture, and
 * Done must hand the last shown bitmap back through two static fields and finish the screen.
 */
package com.king.insta.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.king.insta.pic.classes.EffectsClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Effects: thumbnails, an effect tapped, its bar moved, a flip option, Done. */
@RunWith(RobolectricTestRunner.class)
public class ImageEffectsActivityTest {
	/**
	 * Two distinct colours, so a horizontal flip moves RIGHT to x=5 and LEFT to x=35.
	 */
	private static final int LEFT = Color.rgb(100, 150, 200), RIGHT = Color.rgb(200, 50, 0);

	@Test
	public void effectIsPickedTunedAndHandedBack() {
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(LEFT);
		for (int y = 0; y < 40; y++)
			for (int x = 20; x < 40; x++) photo.setPixel(x, y, RIGHT);
		AppHelper.go_bitmap_for_edit = photo;
		// Runs AsyncTask background work inline, so the thumbnails exist once the main looper
		// idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(ImageEffectsActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		HorizontialListView list = activity.findViewById(R.id.imageedit_effects_list);
		assertEquals(30, list.getAdapter().getCount());
		EffectsClass bw = (EffectsClass) list.getAdapter().getItem(0);
		assertEquals("BlackNWhite", bw.effect_name);
		int grey = bw.thumb.getPixel(48, 48);
		// Equal channels show that the first thumbnail is grey.
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));

		ImageView picture = activity.findViewById(R.id.imageedit_img_back);
		list.performItemClick(list.getChildAt(16), 16, 0); // Posterize, 7 levels
		// Seven evenly spaced levels step by 42.5, and each channel of LEFT lands on the nearest
		// one: 100 to 85, 150 to 170, 200 to 212.
		assertEquals(Color.rgb(85, 170, 212), shown(picture).getPixel(5, 5));

		SeekBar levels = activity.findViewById(R.id.imageedit_posterize_seekbar_level);
		levels.setProgress(12); // 12 * 16 / 100 = 1.92: two levels
		shadowOf(levels).getOnSeekBarChangeListener().onStopTrackingTouch(levels);
		// With two levels a channel becomes 0 or 255: 100 lies below 127.5, while 150 and 200 lie
		// above it.
		assertEquals(Color.rgb(0, 255, 255), shown(picture).getPixel(5, 5));

		list.performItemClick(list.getChildAt(6), 6, 0); // Flip
		activity.findViewById(R.id.imageedit_flip_horizontal).performClick();
		Bitmap flipped = shown(picture);
		assertEquals(RIGHT, flipped.getPixel(5, 5));
		assertEquals(LEFT, flipped.getPixel(35, 5));
		// The flip works on a copy; the source photo is unchanged.
		assertEquals(LEFT, photo.getPixel(5, 5));

		shadowOf(activity).clickMenuItem(R.id.action_image_edit_done);
		assertSame(flipped, AppHelper.edited_bitmap);
		assertSame(flipped, EditorActivity.selected_edit_bitmap);
		assertNotSame(photo, flipped);
		assertTrue(activity.isFinishing());
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
}

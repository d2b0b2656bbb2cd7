/*
 * Robolectric tests that drive EditorActivity through real touches on its horizontal function and
 * inner lists. Setup reports OpenGL ES 2.0 and puts a grey 600 px photo in AppHelper.edit_bitmap
 * before the editor starts. Each child screen is built from the intent the editor started, with
 * the editor paused around it and resumed after the child's Done. That mirrors the lifecycle and
 * lets the editor pick up the static AppHelper and EditorActivity bitmaps the child left. The
 * displayed result is always read from the static EditorActivity.img_edit.
 */
package com.king.insta.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** The editor: Adjust, text with font and size, background, Done to Doodle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h1000dp-mdpi")
public class EditorActivityTest {

	/**
	 * Row positions in the editor's function list, passed to tap as the position.
	 */
	static final int ADJUST = 0, EFFECTS = 1, TEXT = 2, FONT = 3, SIZE = 4, BACKGROUND = 5;
	ActivityController<EditorActivity> controller;
	EditorActivity editor;
	/**
	 * JUnit makes a new instance per test, so each test gets its own photo, which setup greys and
	 * hands to the editor.
	 */
	Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);

	@Before
	public void startEditor() {
		ConfigurationInfo ci = new ConfigurationInfo();
		// 0x20000 encodes OpenGL ES major version 2 in the upper 16 bits, for code that checks the
		// device configuration before using GL.
		ci.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(ci);
		photo.eraseColor(Color.rgb(100, 100, 100));
		AppHelper.edit_bitmap = photo;
		controller = Robolectric.buildActivity(EditorActivity.class).setup();
		editor = controller.get();
		idle();
	}

	@Test
	public void adjustTextBackgroundThenDoneOpensDoodleWithComposition() {
		tap(R.id.editor_function_list, ADJUST);
		Intent adjust_intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(AdjustmentActivity.class.getName(), adjust_intent.getComponent().getClassName());
		// The editor hands over the very photo instance, not a copy.
		assertSame(photo, AppHelper.go_bitmap_for_edit);
		controller.pause();
		Activity adjust = Robolectric.buildActivity(AdjustmentActivity.class, adjust_intent).setup().get();
		idle();
		View bar = adjust.findViewById(R.id.imageadjustment_brightness_seekbar);
		// A touch on the bar's last pixel sets the maximum progress of 255, which is +128
		// brightness, so the grey 100 comes back as red 228.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() - 1); // brightness 255: +128
		shadowOf(adjust).clickMenuItem(R.id.action_image_edit_done);
		// Resuming after the child's Done is when the editor takes the adjusted bitmap and shows
		// it.
		controller.resume();
		idle();
		assertEquals(228, Color.red(shown().getPixel(300, 300)));

		tap(R.id.editor_function_list, FONT);
		tap(R.id.editor_inner_list, 0); // the first font under assets/fonts
		assertTrue(AppHelper.current_typeface != null);
		tap(R.id.editor_function_list, SIZE);
		// Size row 4 is size 120; a text bitmap taller than 80 px tells it apart from the default
		// size 40.
		tap(R.id.editor_inner_list, 4);
		writeText("Hi");
		PhotoSorterView sorter = (PhotoSorterView) editor.findViewById(R.id.editor_photo_sorter);
		assertEquals(1, sorter.mImages.size());
		Bitmap first = sorter.mImages.get(0).getImage();
		assertTrue(first.getHeight() > 80); // size 120, not the default 40
		// A second text replaces the first rather than adding to it: there is still one image, a
		// new bitmap, and it is the one recorded as previous_text_bitmap.
		writeText("Yo");
		assertEquals(1, sorter.mImages.size());
		assertNotSame(first, sorter.mImages.get(0).getImage());
		assertSame(AppHelper.previous_text_bitmap, sorter.mImages.get(0).getImage());

		tap(R.id.editor_function_list, BACKGROUND);
		tap(R.id.editor_inner_list, 0);
		assertSame(AppHelper.background_bitmap, EditorActivity.selected_edit_bitmap);
		int background = Color.parseColor("#F44336"); // background_1
		// The chosen background replaces the photo in the view, so the centre pixel is the
		// background colour itself.
		assertEquals(background, shown().getPixel(300, 300));

		shadowOf(editor).clickMenuItem(R.id.action_image_edit_done);
		Intent doodle_intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(DoodleTextActivity.class.getName(), doodle_intent.getComponent().getClassName());
		Bitmap composed = AppHelper.go_bitmap_for_edit;
		// Done composes at 640 px, not the photo's 600; the corner keeps the background, and more
		// than 20 pixels that differ from it show the text was drawn in.
		assertEquals(640, composed.getWidth());
		assertEquals(background, composed.getPixel(5, 5));
		int[] pixels = new int[640 * 640];
		composed.getPixels(pixels, 0, 640, 0, 0, 640, 640);
		int text_pixels = 0;
		for (int pixel : pixels) {
			if (pixel != background) text_pixels++;
		}
		assertTrue(text_pixels > 20);
		Activity doodle = Robolectric.buildActivity(DoodleTextActivity.class, doodle_intent).setup().get();
		ImageView doodle_image = (ImageView) doodle.findViewById(R.id.doodletext_img_main);
		// Doodle displays the exact bitmap the editor composed.
		assertSame(composed, ((BitmapDrawable) doodle_image.getDrawable()).getBitmap());
	}

	@Test
	public void adjustDoneUntouchedKeepsThePhoto() {
		assertSame(photo, doneUntouched(ADJUST, AdjustmentActivity.class));
	}

	@Test
	public void effectsDoneUntouchedKeepsThePhoto() {
		// AsyncTask work runs inline, so the effect thumbnails are rendered before Done is tapped.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the thumbnails render first
		assertSame(photo, doneUntouched(EFFECTS, ImageEffectsActivity.class));
	}

	@Test
	public void emptyTextAddsNothingAndCancelHidesFonts() {
		// Whitespace-only text adds no image, and the selected function stays Text.
		writeText("  ");
		assertEquals(0, ((PhotoSorterView) editor.findViewById(R.id.editor_photo_sorter)).mImages.size());
		assertEquals("Text", AppHelper.selected_function);

		tap(R.id.editor_function_list, FONT);
		View fonts = editor.findViewById(R.id.editor_inner_list);
		assertEquals(View.VISIBLE, fonts.getVisibility());
		// The last row of the font list closes the list instead of choosing a font, setting it to
		// GONE.
		tap(R.id.editor_inner_list, ((HorizontialListView) fonts).getAdapter().getCount() - 1);
		assertEquals(View.GONE, fonts.getVisibility());
	}

	/** Opens the function's screen, taps its Done at once, and returns what the editor shows. */
	private Bitmap doneUntouched(int function, Class<? extends Activity> screen_class) {
		tap(R.id.editor_function_list, function);
		Intent intent = shadowOf(editor).getNextStartedActivity();
		// The started intent must name the expected screen class before that screen is built from
		// it.
		assertEquals(screen_class.getName(), intent.getComponent().getClassName());
		controller.pause();
		Activity screen = Robolectric.buildActivity(screen_class, intent).setup().get();
		idle();
		shadowOf(screen).clickMenuItem(R.id.action_image_edit_done);
		controller.resume();
		return shown();
	}

	private void writeText(String text) {
		tap(R.id.editor_function_list, TEXT);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editor_dialog_edit_text)).setText(text);
		// OK is clicked only after the text is set, and the looper is idled so the text bitmap
		// reaches the sorter.
		dialog.findViewById(R.id.editor_dialog_btn_ok).performClick();
		idle();
	}

	private Bitmap shown() {
		return ((BitmapDrawable) EditorActivity.img_edit.getDrawable()).getBitmap();
	}

	/** A finger tap on the row at position of the horizontal list. */
	private void tap(int list_id, int position) {
		View list = editor.findViewById(list_id);
		View row = ((HorizontialListView) list).getChildAt(position);
		// Child left and right are in the list's scrolled content, so the row's centre is moved
		// into view coordinates by subtracting scrollX.
		int x = (row.getLeft() + row.getRight()) / 2 - list.getScrollX();
		touch(list, MotionEvent.ACTION_DOWN, x);
		touch(list, MotionEvent.ACTION_UP, x);
		// a pause, so the next tap is not taken as a double tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private static void touch(View view, int action, int x) {
		long now = SystemClock.uptimeMillis();
		// Every touch is at half the view's height, with down time equal to event time; the event
		// is recycled after dispatch to return it to MotionEvent's pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

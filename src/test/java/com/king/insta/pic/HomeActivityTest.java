/*
 * Robolectric tests of HomeActivity backed by the local promo server, which is started once and
 * pointed at before every launch. Promo AsyncTasks run inline while their handler posts wait for
 * the looper idle after setup. The Start dialog's Camera or Gallery request is answered with
 * receiveResult. CropImage is then built from the intent HomeActivity started, and its result
 * intent is handed back as the crop's result. The tests end at the editor launch, checking that
 * the square AppHelper.edit_bitmap has the shorter side of the source picture.
 */
package com.king.insta.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.king.insta.pic.stub.PromoServer;

import image.rb.crop.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Home screen as the app joins it: promo tiles from the local promo server, and Start
 * through Gallery or Camera, CropImage, to the editor with a square picture.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Static so the promo server starts only at the first setup and is reused by every later test
	 * in the run.
	 */
	private static String base;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		if (base == null) {
			base = PromoServer.start(0);
		}
		PromoServer.pointAppAt(base);
		// The promo tasks fetch in doInBackground; run them inline, their handler posts stay queued.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Cleared before launch so a bitmap left by another test cannot pass the crop's size
		// checks.
		AppHelper.edit_bitmap = null;
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promoTilesFillFromServerAndYesOpensStore() {
		// The list also names this app, which is skipped.
		assertEquals(2, home.array_home_static_left.size());
		// The four other apps are split two to the left list and two to the right.
		assertEquals(2, home.array_home_static_right.size());
		// The expected names and package ids the promo server offers, used both to check a tile's
		// name and to build the store URL.
		Map<String, String> apps = Map.of("Sunny Notes", "com.example.sunnynotes",
				"Tiny Tides", "com.example.tinytides", "Pocket Puzzle", "com.example.pocketpuzzle",
				"Garden Clock", "com.example.gardenclock");
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_static_layout).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.homestatic_app_layout_2).getVisibility());
		String right = ((TextView) home.findViewById(R.id.homestatic_txt_app_name_2)).getText().toString();
		// The right tile must show one of the four names, without fixing which one.
		assertTrue(right, apps.containsKey(right));

		View left = home.findViewById(R.id.homestatic_app_layout_1);
		assertEquals(View.VISIBLE, left.getVisibility());
		String name = ((TextView) home.findViewById(R.id.homestatic_txt_app_name_1)).getText().toString();
		left.performClick();
		// Yes in the tile's dialog opens the market details page of that tile's package.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=" + apps.get(name)), store.getData());
	}

	@Test
	public void galleryPickIsCroppedSquareForEditor() throws Exception {
		// A 120 by 80 picture in the cache directory; its shorter side, 80, becomes the square's
		// side.
		File picked = writePicture(new File(home.getCacheDir(), "picked.jpg"), 120, 80);
		IntentForResult pick = choose(R.id.dialog_image_pick_gallery);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The gallery result carries the picture as a file Uri in the result data.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		cropAndOpenEditor(80);
	}

	@Test
	public void cameraPictureOnFreshStorageIsCroppedSquareForEditor() throws Exception {
		IntentForResult capture = choose(R.id.dialog_image_pick_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(output.getPath());
		// The camera is told to write to InstaPic/cameraphoto.jpg under external storage, so the
		// test writes the 60 by 90 picture there itself and returns null data.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "InstaPic/cameraphoto.jpg"), photo);
		writePicture(photo, 60, 90);
		shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
		cropAndOpenEditor(60);
	}

	@Test
	public void cancelledCameraShowsToast() {
		IntentForResult capture = choose(R.id.dialog_image_pick_camera);
		shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
		// A cancel shows a toast and starts no crop request.
		assertNull("no crop after a cancel", shadowOf(home).getNextStartedActivityForResult());
	}

	/** Start, then the dialog's Camera or Gallery: returns the request HomeActivity starts. */
	private IntentForResult choose(int id) {
		home.findViewById(R.id.home_btn_start).performClick();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivityForResult();
	}

	/** Runs the CropImage request HomeActivity started, hands its result back, checks the editor. */
	private void cropAndOpenEditor(int side) {
		IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// Only create is run, because CropImage sets its result there; the result code is checked
		// before the result is passed on.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).create().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// The cropper's result intent goes back to HomeActivity as the answer to its crop request,
		// which then starts the editor.
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

		Intent editor = shadowOf(home).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(side, AppHelper.edit_bitmap.getWidth());
		assertEquals(side, AppHelper.edit_bitmap.getHeight());
	}

	private static File writePicture(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A blue JPEG at quality 90.
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}

/*
 * Robolectric tests of FolderActivity over JPEG files written under external storage in
 * InstaPic/SavedPics. Setup makes the folder and runs AsyncTask work inline, and open idles the
 * main looper after launch so the loader's posted result is applied. Rows are taken straight from
 * the grid's adapter with getView, so their share and delete buttons can be clicked without a
 * layout pass. Deletes go through the confirmation dialog's Yes or No.
 */
package com.king.insta.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Folder: saved pictures listed newest first with their dates, share one, delete one after
 * confirmation, and the empty label.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

	private File saved;

	@Before
	public void setUp() {
		// The folder is created before any file is saved into it, and before FolderActivity looks
		// for it.
		saved = new File(Environment.getExternalStorageDirectory(), "InstaPic/SavedPics");
		saved.mkdirs();
		// The file loader runs inline; its handler post waits for the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void savedPicturesListShareAndDelete() throws Exception {
		// The dates shown for instapic_ files come from the milliseconds in the name, not from the
		// files' modification time, and the time 1600000000000 sorts first as newest.
		File older = save(1500000000000L), newer = save(1600000000000L);
		FolderActivity folder = open();
		GridView grid = (GridView) folder.findViewById(R.id.folder_images_gridview);
		ListAdapter rows = grid.getAdapter();
		assertEquals(2, rows.getCount());
		View first = rows.getView(0, null, grid), second = rows.getView(1, null, grid);
		// The pattern is applied in the test's default locale and time zone, so the rows are
		// expected to format the same way.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
		assertEquals(format.format(new Date(1600000000000L)), date(first));
		assertEquals(format.format(new Date(1500000000000L)), date(second));

		second.findViewById(R.id.folder_row_btn_share).performClick();
		Intent chooser = shadowOf(folder).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file:///" + older.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

		first.findViewById(R.id.folder_row_btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_no).performClick();
		assertTrue(newer.exists());
		first.findViewById(R.id.folder_row_btn_delete).performClick();
		// Rebinding the second row's view while the dialog is open checks that Yes still deletes
		// the file whose button was pressed, the newer one, and not what a view was last bound to.
		rows.getView(1, second, grid); // the grid binds another row while the dialog is open
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertFalse(newer.exists());
		assertTrue(older.exists());
		assertEquals(1, rows.getCount());
		// The one row left shows the older file's date, and since a row remains, the empty label
		// stays GONE.
		assertEquals(date(second), date(rows.getView(0, null, grid)));
		assertEquals(View.GONE, folder.findViewById(R.id.folder_txt_noimages).getVisibility());
	}

	@Test
	public void otherNamedLargePictureIsSampledToAColumnAndDeleted() throws Exception {
		// A 1280 px picture whose name lacks the instapic_ prefix.
		File photo = save(new File(saved, "photo.jpg"), 1280);
		FolderActivity folder = open();
		GridView grid = (GridView) folder.findViewById(R.id.folder_images_gridview);
		View row = grid.getAdapter().getView(0, null, grid);
		ImageView image = (ImageView) row.findViewById(R.id.folder_row_listImage);
		// The default screen is 320 px wide, so two columns make each one 160 px wide, and the
		// 1280 px picture is decoded down to that.
		assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // half the 320 px screen
		// Without the instapic_ prefix, the date falls back to the file's modification time.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mm aa").format(new Date(photo.lastModified())), date(row));
		row.findViewById(R.id.folder_row_btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertFalse(photo.exists());
	}

	@Test
	public void emptyFolderShowsLabel() {
		// With no files, the label is visible and says the folder is empty.
		TextView label = (TextView) open().findViewById(R.id.folder_txt_noimages);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertEquals("No Images in Folder", label.getText().toString());
	}

	private FolderActivity open() {
		FolderActivity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return folder;
	}

	private File save(long millis) throws Exception {
		// The name embeds millis, which gives the row its date, and an 8 px image keeps the file
		// small.
		return save(new File(saved, "instapic_" + millis + ".jpg"), 8);
	}

	private static File save(File file, int size) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The JPEG is written at quality 90, and try-with-resources closes the stream even if
			// compress throws.
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static String date(View row) {
		return ((TextView) row.findViewById(R.id.folder_row_date_time)).getText().toString();
	}
}

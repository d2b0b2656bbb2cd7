package com.bravara.editor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example use of the com.bravara.editor views: two bitmaps on a PhotoSortrView, one dragged by a
 * finger; a stroke painted on a ColorView, undone and redone.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorLibraryExample {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void dragABitmapOnPhotoSortrView() {
		PhotoSortrView sorter = new PhotoSortrView(context);
		PhotoSortrView.mImages.clear(); // the list is shared by every PhotoSortrView
		sorter.setPinchWidget(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		sorter.setPinchWidget(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));

		// Each bitmap lands at a random place and scale; the last in the list is on top.
		PhotoSortrView.Img top = PhotoSortrView.mImages.get(1);
		float x = top.getCenterX(), y = top.getCenterY();
		drag(sorter, x, y, x + 40, y + 25);

		assertEquals(top, sorter.selectedImg);
		assertEquals(x + 40, top.getCenterX(), 0.01f);
		assertEquals(y + 25, top.getCenterY(), 0.01f);
	}

	@Test
	public void paintUndoAndRedoOnColorView() {
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		ColorView colorView = new ColorView(context, photo);
		colorView.setMyPaintColor(Color.RED);
		colorView.setMyTransparency(255); // the stroke's alpha: 0 would paint it clear
		colorView.setBrushSize(10);

		drag(colorView, 10, 50, 90, 50);
		assertEquals(Color.RED, render(colorView).getPixel(50, 50));
		colorView.onClickUndo();
		assertEquals(Color.WHITE, render(colorView).getPixel(50, 50));
		colorView.onClickRedo();
		assertEquals(Color.RED, render(colorView).getPixel(50, 50));
	}

	/** ColorView paints its strokes while drawing and shows them from the next frame on. */
	private static Bitmap render(View view) {
		Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(frame));
		view.draw(new Canvas(frame));
		return frame;
	}

	private static void drag(View view, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, y2, 0));
	}
}

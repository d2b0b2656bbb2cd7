package com.king.insta.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Doodle layer: touch strokes are drawn with mPaint into a transparent bitmap, or, in erase mode,
 * wipe it along the stroke at eraserWidth (mPaint then carries the CLEAR mode). The screen sets
 * the mode and paint through the statics.
 */
public class DrawView extends View {

	public static Paint mPaint = new Paint();
	public static boolean isErase = false, isAllowDrawing = true;
	public static int eraserWidth = 25;

	private Bitmap mBitmap;
	private Canvas mCanvas;
	/** Paint of the current stroke and the curve piece drawn last */
	private Paint mStrokePaint;
	private Path mPath = new Path();
	private float mX, mY, mMidX, mMidY;

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts a new, transparent bitmap of this size. */
	public void setHeightWidth(int height, int width) {
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isErase && !isAllowDrawing) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStrokePaint = new Paint(mPaint);
			if (isErase) {
				mStrokePaint.setStrokeWidth(eraserWidth);
			}
			mMidX = x;
			mMidY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Each piece runs from the last midpoint to the new one, bending at the last point,
			// so the stroke is smooth and every pixel is painted once.
			mPath.reset();
			mPath.moveTo(mMidX, mMidY);
			mMidX = (mX + x) / 2;
			mMidY = (mY + y) / 2;
			mPath.quadTo(mX, mY, mMidX, mMidY);
			mCanvas.drawPath(mPath, mStrokePaint);
			break;
		case MotionEvent.ACTION_UP:
			mPath.reset();
			mPath.moveTo(mMidX, mMidY);
			mPath.lineTo(x, y);
			mCanvas.drawPath(mPath, mStrokePaint);
			break;
		default:
			return false;
		}
		mX = x;
		mY = y;
		invalidate();
		return true;
	}
}

/*
 * Lets the user paint freehand strokes over a bitmap. The constructor copies the given bitmap into
 * an offscreen ARGB_8888 bitmap. Touch events build one Path per stroke, and each stroke is kept
 * as a DrawPath holding that path and its own Paint. Undo moves the newest stroke from paths to
 * undonePaths, and redo moves it back. Each onDraw shows the offscreen bitmap, repaints
 * blacknWhiteBm onto it, then draws all strokes over that, so the screen shows what the previous
 * pass painted.
 */
package com.bravara.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ColorView extends View {

	public int brushSize = 60;
	int minBrushSize = 0, eraserSize = 20, strokeSize = 15;

	private boolean isEraseMode, isSaved, isZoomed;

	int brushStep = 15;
	/**
	 * One entry per stroke, in drawing order; undonePaths is the stack that redo takes from.
	 */
	private ArrayList<DrawPath> paths = new ArrayList<DrawPath>();
	private ArrayList<DrawPath> undonePaths = new ArrayList<DrawPath>();

	Bitmap blacknWhiteBm;

	private Bitmap myBitmap;
	private Canvas mCanvas;

	private Path path;
	private Paint mPaint, paint, basePaint;
	Context ctx;

	float x, y;
	/**
	 * Used directly as each new stroke's alpha (0–255), and is 0 until setMyTransparency is
	 * called.
	 */
	private int transparency = 0;

	public ColorView(Context context, Bitmap bm) {
		super(context);
		ctx = context;
		blacknWhiteBm = bm;
		initializeComponent(bm);
	}

	private void setPaintProperty() {
		// Transparent DST_IN paint clears the stroke area before it is redrawn
		mPaint = new Paint();
		mPaint.setAlpha(0);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(brushSize);

		basePaint = new Paint();
		basePaint.setColor(Color.rgb(255, 204, 153));
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeJoin(Paint.Join.ROUND);
		basePaint.setStrokeCap(Paint.Cap.ROUND);
		basePaint.setStrokeWidth(brushSize);
	}

	private void touchEnd() {
		path.lineTo(x, y);
		invalidate();
	}

	private void touchMove(float evX, float evY) {
		// Moves under 3 px on both axes add no curve but still update the last point. Otherwise a
		// quadratic curve runs from the last point to the midpoint, with the last point as
		// control: from (10,10) to (20,10) the curve ends at (15,10).
		if (Math.abs(x - evX) >= 3f || Math.abs(y - evY) >= 3f) {
			float xx = (x + evX) / 2.0f;
			float yy = (y + evY) / 2.0f;

			path.quadTo(x, y, xx, yy);
		}
		x = evX;
		y = evY;
		invalidate();
	}

	private void touchStart(float evX, float evY) {

		x = evX;
		y = evY;

		// Width and alpha are fixed per stroke at touch-down. The Paint copy keeps later color or
		// size changes from altering earlier strokes. The path is added to paths before it has any
		// points.
		mPaint.setStrokeWidth((float) brushSize);
		basePaint.setStrokeWidth((float) brushSize);

		paint = new Paint(basePaint);

		path = new Path();

		paint.setAlpha(getMyTransparency());

		paths.add(new DrawPath(path, paint));

		path.moveTo(x, y);
	}

	public int getMyPaintColor() {
		return basePaint.getColor();
	}

	public int getMyTransparency() {
		return transparency;
	}

	public void initializeComponent(Bitmap bm) {

		// Sized to the source bitmap, which is drawn onto it once.
		myBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas();

		mCanvas.setBitmap(myBitmap);

		mCanvas.drawBitmap(bm, 0, 0, null);

		setPaintProperty();

	}

	public void onClickRedo() {
		if (undonePaths.size() > 0) {
			paths.add(undonePaths.remove(undonePaths.size() - 1));
		} 
	}

	public void onClickUndo() {
		if (paths.size() > 0) {
			// With no strokes this does nothing.
			undonePaths.add(paths.remove(paths.size() - 1));

			invalidate();
		} 
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(myBitmap, 0, 0, null);
		if (blacknWhiteBm != null) {
			if (!blacknWhiteBm.isRecycled())
				mCanvas.drawBitmap(blacknWhiteBm, 0, 0, null);
		}
		for (int i = 0; i < paths.size(); i++) {
			// mPaint is shared by all strokes, so its width is reset to each stroke's own width
			// before that stroke is drawn.
			mPaint.setStrokeWidth(this.paths.get(i).getPaint().getStrokeWidth());
			mCanvas.drawPath(paths.get(i).getPath(),mPaint);
			mCanvas.drawPath(paths.get(i).getPath(),paths.get(i).getPaint());
		}
		invalidate();
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While ImageEditorClass.isApplyEffect is set, every touch is ignored and false is
		// returned.
		if (!ImageEditorClass.isApplyEffect) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				touchStart(event.getX(), event.getY());

			}
			// falls through so a new stroke also runs the move step
			case MotionEvent.ACTION_MOVE: {
				touchMove(event.getX(), event.getY());
				break;
			}
			case MotionEvent.ACTION_UP: {
				break;
			}
			default:
				return false;
			}
			// Reached after DOWN, MOVE or UP, and adds a straight segment to the current point. On
			// DOWN the fall-through move adds no curve, because the point has not changed.
			touchEnd();
			return true;
		}
		return false;

	}

	public void setBitmapAfterZoom(Bitmap bmp) {
		blacknWhiteBm = bmp;
	}

	public void setBrushSize(int _brushSize) {
		brushSize = _brushSize;
	}

	public void setMyPaintColor(int color) {
		basePaint.setColor(color);
	}

	public void setMyTransparency(int _transparency) {
		transparency = _transparency;
	}

	public void updateMyCanvas() {

		if (ImageEditorClass.currentBitmapFromView != null) {
			blacknWhiteBm = ImageEditorClass.currentBitmapFromView;
		}
		// Empties the stroke list but leaves undonePaths as is, so redo can still bring strokes
		// back.
		paths.removeAll(paths);
		invalidate();
	}

}

/*
 * Shows a stack of bitmaps that the user can drag, scale and rotate by touch. Touch events go to a
 * MultiTouchController, and this view answers through the MultiTouchObjectCanvas methods: it
 * hit-tests a point, brings the touched Img to the front, and reports and applies its position and
 * scale. The static list mImages is drawn in order, so its last element is on top. Each Img keeps
 * a center, scale, angle and axis-aligned bounds that setPos recomputes. istouch gates both
 * drawing and touch handling.
 */
package com.bravara.editor;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class PhotoSortrView extends View implements
		MultiTouchController.MultiTouchObjectCanvas<PhotoSortrView.Img> {

	/**
	 * Serialized through writeObject/readObject, which save only the size and placement numbers.
	 * The bitmap, resId and firstLoad are not saved, so a read Img has no bitmap, and draw skips
	 * it until setImage or load supplies one.
	 */
	class Img implements Serializable {

		private static final long serialVersionUID = 1L;

		private static final float SCREEN_MARGIN = 100;

		private int width, height, mDisplayWidth, mDisplayHeight;

		private boolean firstLoad;

		private Bitmap mImage;
		private float mCenterX = 0, mCenterY = 0, mScaleFactor = 1.0f,mAngle = 0.0f;
		private String resId;
		private float mMinX, mMinY, mMaxX, mMaxY;


		public Img() {
		}

		/**
		 * firstLoad makes the first load pick a random placement; the bitmap itself is only stored
		 * by load.
		 */
		public Img(Bitmap bm) {
			resId = bm.toString();
			firstLoad = true;
			getMetrics();
		}

		/**
		 * A center of 0 counts as unset and becomes the screen center. setPos reads mImage, so a
		 * bitmap must be set first.
		 */
		public void init(Resources res) {
			getMetrics();
			float cx = mCenterX == 0 ? mDisplayWidth * 0.5f : mCenterX;
			float cy = mCenterY == 0 ? mDisplayHeight * 0.5f : mCenterY;
			setPos(cx, cy, mScaleFactor, mScaleFactor, mAngle);
		}

		public void unload() {
			mImage = null;
		}

		private void getMetrics() {
			Resources res = getResources();
			DisplayMetrics metrics = res.getDisplayMetrics();
			// In landscape the larger screen side becomes the width, in portrait the smaller: a
			// 1080×1920 display in landscape gives width 1920 and height 1080.
			mDisplayWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
					.max(metrics.widthPixels, metrics.heightPixels) : Math.min(
					metrics.widthPixels, metrics.heightPixels);
			mDisplayHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
					.min(metrics.widthPixels, metrics.heightPixels) : Math.max(
					metrics.widthPixels, metrics.heightPixels);
		}

		public boolean setPos(MultiTouchController.PositionAndScale newImgPosAndScale, int uiMode,
				int uiModeAnisotropic, boolean isMultitouch) {
			float x = newImgPosAndScale.getXOff();
			float y = newImgPosAndScale.getYOff();
			// During a multi-touch gesture the center stays put, so a pinch only scales and
			// rotates the image in place.
			if (isMultitouch) {
				x = mCenterX;
				y = mCenterY;
			}
			// The anisotropic bit selects separate X and Y scales; otherwise both axes use the
			// single scale.
			return setPos(x, y,
					(uiMode & uiModeAnisotropic) != 0 ? newImgPosAndScale
							.getScaleX() : newImgPosAndScale.getScale(),
					(uiMode & uiModeAnisotropic) != 0 ? newImgPosAndScale
							.getScaleY() : newImgPosAndScale.getScale(),
					newImgPosAndScale.getAngle());
		}

		/**
		 * Bounds are the center plus or minus half the size times the scale, with the half taken
		 * by integer division. A 200×100 image at scale 1.5 centered at (300,400) spans x 150–450
		 * and y 325–475. Only scaleX is kept as mScaleFactor.
		 */
		private boolean setPos(float centerX, float centerY, float scaleX,
				float scaleY, float angle) {

			// Calculate new min/max dimensions
			float ws = (mImage.getWidth() / 2) * scaleX;
			float hs = (mImage.getHeight() / 2) * scaleY;
			float newMinX = centerX - ws;
			float newMinY = centerY - hs;
			float newMaxX = centerX + ws;
			float newMaxY = centerY + hs;

			mCenterX = centerX;
			mCenterY = centerY;
			mScaleFactor = scaleX;
			mAngle = angle;
			mMinX = newMinX;
			mMinY = newMinY;
			mMaxX = newMaxX;
			mMaxY = newMaxY;
			return true;
		}

		public boolean containsPoint(float scrnX, float scrnY) {
			// Tests the unrotated bounds, edges included, whatever mAngle is.
			return (scrnX >= mMinX && scrnX <= mMaxX && scrnY >= mMinY && scrnY <= mMaxY);
		}

		private void readObject(ObjectInputStream in) throws IOException,
				ClassNotFoundException {
			// Reads the fields in exactly the order writeObject writes them; changing one order
			// without the other scrambles the values.
			width = in.readInt();
			height = in.readInt();
			mDisplayWidth = in.readInt();
			mDisplayHeight = in.readInt();
			mCenterX = in.readFloat();
			mCenterY = in.readFloat();
			mScaleFactor = in.readFloat();
			mAngle = in.readFloat();
			mMinX = in.readFloat();
			mMinY = in.readFloat();
			mMaxX = in.readFloat();
			mMaxY = in.readFloat();
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeInt(width);
			out.writeInt(height);
			out.writeInt(mDisplayWidth);
			out.writeInt(mDisplayHeight);
			out.writeFloat(mCenterX);
			out.writeFloat(mCenterY);
			out.writeFloat(mScaleFactor);
			out.writeFloat(mAngle);
			out.writeFloat(mMinX);
			out.writeFloat(mMinY);
			out.writeFloat(mMaxX);
			out.writeFloat(mMaxY);
		}

		public void draw(Canvas canvas) {
			Paint itemPaint = new Paint();
			itemPaint.setAntiAlias(true);
			itemPaint.setFilterBitmap(true);
			float dx = (mMaxX + mMinX) / 2;
			float dy = (mMaxY + mMinY) / 2;
			canvas.save();
			canvas.translate(dx, dy);
			// The angle is stored in radians and converted to degrees here. Rotating about the
			// bounds center turns the image in place.
			canvas.rotate(mAngle * 180.0f / (float) Math.PI);
			canvas.translate(-dx, -dy);

			if (mImage != null) {
				Rect src = new Rect(0, 0, mImage.getWidth(),
						mImage.getHeight());
				// Float bounds are truncated to whole pixels for the destination rectangle.
				Rect dst = new Rect((int) mMinX, (int) mMinY, (int) mMaxX,
						(int) mMaxY);
				canvas.drawBitmap(mImage, src, dst, itemPaint);
			}
			canvas.restore();

		}

		public void load(Bitmap bit) {
			getMetrics();
			setImage(bit);
			width = bit.getWidth();
			height = bit.getHeight();
			float cx, cy, sc, angel = 0;
			if (firstLoad) {
				// random position inside the screen margins and a random scale
				cx = SCREEN_MARGIN + (float) (Math.random()
						* (mDisplayWidth - 2 * SCREEN_MARGIN));
				cy = SCREEN_MARGIN + (float) (Math.random()
						* (mDisplayHeight - 2 * SCREEN_MARGIN));
				sc = (float) ((float) Math.max(mDisplayWidth, mDisplayHeight)
						/ Math.max(width, height)
						* Math.random()
						* 0.3 + 0.2);
				firstLoad = false;
			} else {
				// Later loads keep the stored placement, but an image lying wholly beyond a screen
				// margin has its center moved onto that margin: if mMaxX is below 100, the center
				// x becomes 100.
				cx = mCenterX;
				cy = mCenterY;
				sc = mScaleFactor;
				angel = mAngle;
				if (mMaxX < SCREEN_MARGIN)
					cx = SCREEN_MARGIN;
				else if (mMinX > mDisplayWidth - SCREEN_MARGIN)
					cx = mDisplayWidth - SCREEN_MARGIN;
				if (mMaxY < SCREEN_MARGIN)
					cy = SCREEN_MARGIN;
				else if (mMinY > mDisplayHeight - SCREEN_MARGIN)
					cy = mDisplayHeight - SCREEN_MARGIN;
			}

			setPos(cx, cy, sc, sc, angel);

		}

		public void loadObject(Img obj) {
			// Copies only the size and placement numbers; the bitmap and firstLoad stay as they
			// are.
			width = obj.width;
			height = obj.height;
			mDisplayWidth = obj.mDisplayWidth;
			mDisplayHeight = obj.mDisplayHeight;
			mCenterX = obj.mCenterX;
			mCenterY = obj.mCenterY;
			mScaleFactor = obj.mScaleFactor;
			mAngle = obj.mAngle;
			mMinX = obj.mMinX;
			mMinY = obj.mMinY;
			mMaxX = obj.mMaxX;
			mMaxY = obj.mMaxY;
		}

		public void setCenterX(float mCenterX) {
			this.mCenterX = mCenterX;
		}

		public float getCenterX() {
			return mCenterX;
		}

		public float getCenterY() {
			return mCenterY;
		}

		public void setCenterY(float mCenterY) {
			this.mCenterY = mCenterY;
		}

		public float getScaleFactor() {
			return mScaleFactor;
		}

		public void setScaleFactor(float mScaleFactor) {
			this.mScaleFactor = mScaleFactor;
		}

		public float getAngle() {
			return mAngle;
		}

		public void setAngle(float mAngle) {
			this.mAngle = mAngle;
		}

		public float getMinX() {
			return mMinX;
		}

		public float getMaxX() {
			return mMaxX;
		}

		public float getMinY() {
			return mMinY;
		}

		public float getMaxY() {
			return mMaxY;
		}

		public Bitmap getImage() {
			return mImage;
		}

		public void setImage(Bitmap mImage) {
			this.mImage = mImage;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	/**
	 * Static, so every PhotoSortrView shares one list; list order is drawing order, with the last
	 * element on top.
	 */
	public static ArrayList<Img> mImages = new ArrayList<Img>();
	public static Context paramContext;
	public MultiTouchController<Img> mMultiTouchController;
	private Img mPinchWidget;

	private static final int UI_MODE_ROTATE = 1, UI_MODE_ANISOTROPIC_SCALE = 2;

	/**
	 * A bit mask of UI_MODE_ flags; the default allows rotation with uniform scaling.
	 */
	private int mUIMode = UI_MODE_ROTATE;

	private Context mContext;

	private int mWidth;

	private int mHeight;
	public Img selectedImg;

	public Boolean istouch = true;

	public PhotoSortrView(Context context) {
		this(context, null);
		paramContext = context;
	}

	public PhotoSortrView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		// currTouchPoint is created here because the select and setPositionAndScale callbacks call
		// set on it.
		mMultiTouchController = new MultiTouchController<Img>(this);
		currTouchPoint = new MultiTouchController.PointInfo();

		mLinePaintSingleTouch.setColor(0xFF00ff00);
		mLinePaintSingleTouch.setStrokeWidth(5);
		mLinePaintSingleTouch.setStyle(Paint.Style.STROKE);
		mLinePaintSingleTouch.setAntiAlias(true);
		mLinePaintMultiTouchCoords.setColor(0xFFff0000);
		mLinePaintMultiTouchCoords.setStrokeWidth(5);
		mLinePaintMultiTouchCoords.setStyle(Paint.Style.STROKE);
		mLinePaintMultiTouchCoords.setAntiAlias(true);
		mLinePaintMultiTouchCenter.setColor(0xFFffff00);
		mLinePaintMultiTouchCenter.setStrokeWidth(5);
		mLinePaintMultiTouchCenter.setStyle(Paint.Style.STROKE);
		mLinePaintMultiTouchCenter.setAntiAlias(true);
		mLinePaintCrossHairs.setColor(0xFF0000ff);
		mLinePaintCrossHairs.setStrokeWidth(5);
		mLinePaintCrossHairs.setStyle(Paint.Style.STROKE);
		mLinePaintCrossHairs.setAntiAlias(true);

	}

	/**
	 * Inserts the new image just below the current top one, or at index 0 when the list is empty.
	 * With three images it goes to index 2 and the old top moves to 3. load then gives it its
	 * bitmap and placement.
	 */
	public void setPinchWidget(Bitmap bm) {
		int i = mImages.size() - 1;
		if (i < 0)
			i = 0;
		mPinchWidget = new Img(bm);
		mImages.add(i, mPinchWidget);
		mImages.get(i).load(bm);

	}

	public void addImgObject() {
		// Added without a bitmap; draw skips it while mImage is null.
		Img img = new Img();
		mImages.add(img);

	}

	public void removeDrawable(Img img) {

		int n = mImages.size();

		for (int i = 0; i < n; i++) {
			// Img does not override equals, so this matches by identity. The loop stops after the
			// first removal because the list has shrunk.
			if (mImages.get(i).equals(img)) {
				mImages.get(i).unload();
				mImages.remove(img);
				break;
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		mHeight = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}

	public void unloadImages() {
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
		}
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		int n = mImages.size();

		// When istouch is false, nothing is drawn and no redraw is requested; when true,
		// invalidate asks for another frame after each pass.
		if (istouch) {
			for (int i = 0; i < n; i++) {
				Img img = mImages.get(i);
				img.draw(canvas);
			}

			invalidate();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return istouch ? mMultiTouchController.onTouchEvent(event) : false;
	}

	private Paint mLinePaintSingleTouch = new Paint();
	private boolean mShowDebugInfo = false;
	private Paint mLinePaintMultiTouchCoords = new Paint();
	private Paint mLinePaintMultiTouchCenter = new Paint();
	private Paint mLinePaintCrossHairs = new Paint();
	private MultiTouchController.PointInfo currTouchPoint;

	// Get the object that was touched at this point
	@Override
	public Img getDraggableObjectAtPoint(MultiTouchController.PointInfo pt) {
		float x = pt.getX();
		float y = pt.getY();
		Img img = null;
		int n = mImages.size();
		// Backwards so the top-most object is hit first
		for (int i = n - 1; i >= 0; i--) {
			img = mImages.get(i);
			if (img.containsPoint(x, y)) {
				return img;
			}
		}
		return null;
	}

	// Select a draggable object
	@Override
	public void selectObject(Img img, MultiTouchController.PointInfo touchPoint) {
		// Update UI
		currTouchPoint.set(touchPoint);
		// Removing and re-adding moves the touched image to the end of the list, which puts it on
		// top; a null img leaves the order alone.
		if (img != null) {

			mImages.remove(img);
			mImages.add(img);
		}
		invalidate();
	}

	@Override
	public void selectObjectOnFront(Img img, MultiTouchController.PointInfo touchPoint,
			boolean state) {
		// Update UI
		currTouchPoint.set(touchPoint);

		if (img != null) {
			mImages.remove(img);
			mImages.add(img);
		}

		invalidate();

		// Afterwards selectedImg is the top image, which is the touched one when img is non-null.
		// With an empty list, get(-1) throws IndexOutOfBoundsException.
		selectedImg = mImages.get(mImages.size() - 1);
	}

	// //////////////////////////////////////////////////////////////////////////////
	// Methods and constants for interface MultiTouchObjectCanvas
	// //////////////////////////////////////////////////////////////////////////////

	// Get the current position and scale of the selected image.

	@Override
	public void getPositionAndScale(Img img,
			MultiTouchController.PositionAndScale objPosAndScaleOut) {

		// The flags come from mUIMode bits. (s+s)/2 is just the stored scale, which is also passed
		// for both axes.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (img
						.getScaleFactor() + img.getScaleFactor()) / 2,
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img
						.getScaleFactor(), img.getScaleFactor(),
				(mUIMode & UI_MODE_ROTATE) != 0, img.getAngle());
	}

	// Set the position and scale of the dragged/stretched image.
	@Override
	public boolean setPositionAndScale(Img img,
			MultiTouchController.PositionAndScale newImgPosAndScale, MultiTouchController.PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		newImgPosAndScale.getXOff();
		newImgPosAndScale.getYOff();
		newImgPosAndScale.getScale();
		// Redraws only when setPos reports success, which the private setPos it calls always does.
		boolean ok = img.setPos(newImgPosAndScale, mUIMode,
				UI_MODE_ANISOTROPIC_SCALE, touchPoint.isMultiTouch());
		if (ok)
			invalidate();
		return ok;
	}

	public void setIstouch(boolean istouch) {
		this.istouch = istouch;
	}

}

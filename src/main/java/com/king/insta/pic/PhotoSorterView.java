package com.king.insta.pic;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bravara.editor.MultiTouchController;

import java.util.ArrayList;

/**
 * Draws a stack of Img objects and lets MultiTouchController drag, scale and rotate them. List
 * order is the paint order, so the last entry is drawn on top and is hit-tested first.
 */
public class PhotoSorterView extends View implements
		MultiTouchController.MultiTouchObjectCanvas<PhotoSorterView.Img> {

	private Img mPinchWidget;
	public ArrayList<Img> mImages = new ArrayList<Img>();
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	private int mUIMode = UI_MODE_ROTATE;
	public MultiTouchController<Img> mMultiTouchController;

	/** Current touch point */
	private MultiTouchController.PointInfo currTouchPoint;

	/** Paint for single-touch points */
	private Paint mLinePaintSingleTouch = new Paint();
	/** Whether to show debug info */
	private boolean mShowDebugInfo = false;

	/** Paint for multi-touch coordinates */
	private Paint mLinePaintMultiTouchCoords = new Paint();
	/** Paint for the center point between two pinch coords */
	private Paint mLinePaintMultiTouchCenter = new Paint();

	private Paint mLinePaintCrossHairs = new Paint();

	/** Measured size of the view and size of the display */
	private int mWidth, mHeight, mDisplayWidth, mDisplayHeight;

	/** Context */
	private Context mContext;

	public PhotoSorterView(Context context) {
		this(context, null);
		appContext = context;
	}

	public PhotoSorterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoSorterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		Resources res = mContext.getResources();

		mMultiTouchController = new MultiTouchController<PhotoSorterView.Img>(this,
				mContext);
		currTouchPoint = new MultiTouchController.PointInfo();
	}

	float img_x_position;
	float img_y_position;

	public void setPinchWidget(Bitmap bitmap, int disp_width, int disp_height,
			float new_img_x, float new_img_y) {

		this.mDisplayWidth = disp_width;
		this.mDisplayHeight = disp_height;

		img_x_position = new_img_x;
		img_y_position = new_img_y;

		// The new widget goes in just before the current last entry, so the topmost image stays on
		// top. With 3 images, insert_index is 2, and the old index-2 image moves to 3. An empty list gives
		// index 0.
		int insert_index = mImages.size() - 1;
		if (insert_index < 0) {
			insert_index = 0;
		}

		mPinchWidget = new Img(bitmap);

		// In text mode, the previous text bitmap is looked up by reference identity (==), not
		// equals. The matching entry is then reloaded in place instead of a new one being added.
		delete_image = null;
		if (AppHelper.is_text) {
			if (AppHelper.previous_text_bitmap != null) {
				Bitmap previous_text_bitmap = AppHelper.previous_text_bitmap;
				int mImages_size = mImages.size();

				for (int k = 0; k < mImages_size; k++) {

					if (mImages.get(k).getImage() == previous_text_bitmap) {

						delete_image = mImages.get(k);
						text_image_position = k;
						break;

					} else {
						delete_image = null;
					}

				}
			}

		} else {
			delete_image = null;
		}

		if (delete_image == null) {

			mImages.add(insert_index, mPinchWidget);
			mImages.get(insert_index).load(bitmap);

		} else {

			// The existing Img is reused at its old index. Its firstLoad is already false, so
			// load() keeps its scale and angle and takes the new position.
			mImages.set(text_image_position, delete_image);
			mImages.get(text_image_position).load(bitmap);

		}

	}

	private Img delete_image;
	int text_image_position;

	public void removeBitmap(Bitmap text_bm) {
		delete_image = new Img(text_bm);

		int Image_size = mImages.size();
		for (int i = 0; i < Image_size; i++) {
			// Entries are matched by bitmap reference identity.
			if (mImages.get(i).getImage() == text_bm) {
				mImages.get(i).unload();
				mImages.remove(i);
				break;
			}

		}

	}

	/**
	 * Only the first entry equal to widget is released and removed.
	 */
	public void removeDrawable(Img widget) {

		int size = mImages.size();
		for (int i = 0; i < size; i++) {
			if (mImages.get(i).equals(widget)) {

				mImages.get(i).unload();
				mImages.remove(widget);
				break;
			}

		}

	}

	public void toggleShowDebugInfo() {
		mShowDebugInfo = !mShowDebugInfo;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize uses the suggested minimum when the spec is UNSPECIFIED. Otherwise it fits
		// the minimum to the spec's size and mode.
		mWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		mHeight = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}

	/** Leaves the images loaded; the loop has no body */
	public void unloadImages() {
		int size = mImages.size();
		for (int i = 0; i < size; i++) {
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw all the images
		int size = mImages.size();

		// Paints in list order, so later entries cover earlier ones.
		for (int i = 0; i < size; i++) {

			Img im = mImages.get(i);
			im.draw(canvas);

		}

		// Requests another draw from inside onDraw, so the view redraws continuously.
		invalidate();
	}

	/** Pass touch events to the MT controller */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Raises this view above its siblings before the controller handles the gesture.
		PhotoSorterView.this.bringToFront();
		return mMultiTouchController.onTouchEvent(event);
	}

	/**
	 * Get the image that is under the single-touch point, or null if no image is under the point
	 */
	@Override
	public Img getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
		float x = touchPoint.getX(), y = touchPoint.getY();
		int n = mImages.size();
		// Walks from the end so the topmost image under the point wins. Hit-testing uses the
		// unrotated bounds.
		for (int i = n - 1; i >= 0; i--) {
			Img im = mImages.get(i);
			if (im.containsPoint(x, y))

				return im;
		}
		return null;
	}

	/** Get the position, scale and angle of a drawable screen object */
	@Override
	public void getPositionAndScale(Img img,
			MultiTouchController.PositionAndScale objPosAndScaleOut) {
		// Averaging the equal X and Y factors makes the uniform scale equal the stored factor.
		// With mUIMode = UI_MODE_ROTATE, scaling is isotropic and rotation is enabled.
		objPosAndScaleOut.set(img.getCenterX(),

		img.getCenterY(), (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(img.getScaleFactor() + img.getScaleFactor()) / 2.0f, (mUIMode
						& UI_MODE_ANISOTROPIC_SCALE) != 0,
				img.getScaleFactor(), img.getScaleFactor(),
				(mUIMode & UI_MODE_ROTATE) != 0, img.getAngle());

	}

	/** Set the position and scale of a dragged object in the controller */
	@Override
	public boolean setPositionAndScale(Img img,
			MultiTouchController.PositionAndScale newImgPosAndScale,
			MultiTouchController.PointInfo touchPoint) {

		currTouchPoint.set(touchPoint);

		newImgPosAndScale.getXOff();
		newImgPosAndScale.getYOff();
		newImgPosAndScale.getScale();

		// Img.setPos always returns true, so every update redraws.
		boolean ok = img.setPos(newImgPosAndScale, mUIMode,
				UI_MODE_ANISOTROPIC_SCALE, touchPoint.isMultiTouch());

		if (ok)
			invalidate();
		return ok;
	}

	/** Select an object for dragging. */
	@Override
	public void selectObject(Img img, MultiTouchController.PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		if (img != null) {
			// Move image to the top of the stack when selected
			mImages.remove(img);
			mImages.add(img);
		}

		invalidate();
	}

	public Img selectedImg;

	@Override
	public void selectObjectOnFront(Img img, MultiTouchController.PointInfo touchPoint,
			boolean isAdd) {
		currTouchPoint.set(touchPoint);
		if (img != null) {
			// Move image to the top of the stack when selected
			mImages.remove(img);
			mImages.add(img);
		}
		invalidate();

		// Requires a non-empty list; with no images, get(-1) throws IndexOutOfBoundsException.
		int last_index = mImages.size() - 1;
		selectedImg = mImages.get(last_index);

	}

	/**
	 * Non-static inner class. It reads the view's display size and img_x_position/img_y_position,
	 * and getMetrics() overwrites the view's mDisplayWidth and mDisplayHeight.
	 */
	class Img {

		private String resId;// string form of the source bitmap
		private boolean firstLoad;// is this the first time the bitmap is loaded
		private float mCenterX = 0.0f;// Where is it?
		private float mCenterY = 0.0f;
		private float mScaleFactor = 1.0f;// Scale factor applied to the bitmap
		private float mAngle = 0.0f;// Rotation angle applied to the bitmap
		private float mMinX;// object X and Y extends in scene coordinates
		private float mMinY;
		private float mMaxX;
		private float mMaxY;
		private Bitmap mImage;
		private static final float SCREEN_MARGIN = 50;
		private static final long serialVersionUID = 1L;
		private int width, height;
		int image_width, image_height;

		public Img() {
		}

		public Img(Bitmap bitmap) {
			this.resId = bitmap.toString();
			firstLoad = true;

			getMetrics();
		}

		public void init(Resources resources) {
			getMetrics();
			float cx = mCenterX, cy = mCenterY;
			// A zero coordinate counts as unset and falls back to the display centre, e.g. a width
			// of 1080 gives cx = 540.
			if (cx == 0.0f)
				cx = mDisplayWidth * 0.5f;
			if (cy == 0.0f)
				cy = mDisplayHeight * 0.5f;

			setPos(cx, cy, mScaleFactor, mScaleFactor, mAngle);
		}

		public void unload() {
			mImage = null;
		}

		private void getMetrics() {

			Resources resources = getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			// The display width follows the current orientation. For 1080x1920 metrics, portrait
			// gives 1080x1920 and landscape gives 1920x1080. This replaces the size passed to
			// setPinchWidget.
			mDisplayWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
					.max(metrics.widthPixels, metrics.heightPixels)
					: Math.min(metrics.widthPixels, metrics.heightPixels);
			mDisplayHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
					.min(metrics.widthPixels, metrics.heightPixels)
					: Math.max(metrics.widthPixels, metrics.heightPixels);
		}

		public boolean setPos(MultiTouchController.PositionAndScale newImgPosAndScale,
				int currScaleMode, int anisoScaleMode, boolean multiTouch) {
			float x, y;
			x = newImgPosAndScale.getXOff();
			y = newImgPosAndScale.getYOff();
			// A pinch keeps the current centre and ignores the drag offset, so it only scales and
			// rotates.
			if (multiTouch) {
				// Pinch zoom and rotate around whatever pixel the pinch zoom started on
				x = mCenterX;
				y = mCenterY;
			}

			return setPos(x, y, (currScaleMode & anisoScaleMode) != 0 ? newImgPosAndScale
					.getScaleX() : newImgPosAndScale.getScale(),
					(currScaleMode & anisoScaleMode) != 0 ? newImgPosAndScale.getScaleY()
							: newImgPosAndScale.getScale(),
					newImgPosAndScale.getAngle());
		}

		/**
		 * Set the position and scale of an image in screen coordinates
		 */
		private boolean setPos(float centerX, float centerY, float newScaleX,
				float newScaleY, float newAngle) {
			float ws, hs, newMinX, newMinY, newMaxX, newMaxY;
			mImage = getImage();

			if (mImage != null) {
				// The dimension is halved in integer math before scaling; a width of 101 gives 50
				// * scale. For a 200x100 bitmap at scale 0.5 centred on (300,400), the bounds are
				// x 250..350 and y 375..425. Only the X scale is stored as mScaleFactor.
				ws = (float) (mImage.getWidth() / 2) * newScaleX;
				hs = (float) (mImage.getHeight() / 2) * newScaleY;
				newMinX = centerX - ws;
				newMinY = centerY - hs;
				newMaxX = centerX + ws;
				newMaxY = centerY + hs;
				mCenterX = centerX;
				mCenterY = centerY;
				mScaleFactor = newScaleX;
				mAngle = newAngle;
				mMinX = newMinX;
				mMinY = newMinY;
				mMaxX = newMaxX;
				mMaxY = newMaxY;

				image_width = mImage.getWidth();
				image_height = mImage.getHeight();

			} else {

				Log.e("View", "Set Position Image null...");

				// Fall back to the last known image size
				ws = (float) (image_width / 2) * newScaleX;
				hs = (float) (image_height / 2) * newScaleY;
				newMinX = centerX - ws;
				newMinY = centerY - hs;
				newMaxX = centerX + ws;
				newMaxY = centerY + hs;
				mCenterX = centerX;
				mCenterY = centerY;
				mScaleFactor = newScaleX;
				mAngle = newAngle;
				mMinX = newMinX;
				mMinY = newMinY;
				mMaxX = newMaxX;
				mMaxY = newMaxY;

			}

			return true;
		}

		/**
		 * Does this object contain the point X,Y?
		 */
		public boolean containsPoint(float scrnX, float scrnY) {

			// The edges count as inside.
			return !(scrnX < mMinX || scrnX > mMaxX || scrnY < mMinY || scrnY > mMaxY);
		}

		/**
		 * Paint method
		 */
		public void draw(Canvas canvas) {
			Paint itemPaint = new Paint();
			itemPaint.setAntiAlias(true);
			itemPaint.setFilterBitmap(true);
			float imageCenterX = (mMaxX + mMinX) / 2;
			float imageCenterY = (mMaxY + mMinY) / 2;

			canvas.save();
			canvas.translate(imageCenterX, imageCenterY);
			// mAngle is in radians and Canvas.rotate takes degrees, e.g. PI/2 becomes 90. The
			// rotation pivots on the centre of the bounds.
			canvas.rotate(mAngle * 180.0f / (float) Math.PI);
			canvas.translate(-imageCenterX, -imageCenterY);
			if (mImage != null) {

				Rect srcRect = new Rect(0, 0, mImage.getWidth(), mImage.getHeight());
				// The destination bounds are truncated to whole pixels.
				Rect dstRect = new Rect((int) mMinX, (int) mMinY, (int) mMaxX, (int) mMaxY);

				canvas.drawBitmap(mImage, srcRect, dstRect, itemPaint);
			}
			canvas.restore();
		}

		/**
		 * Assigns the bitmap and places the object at the requested point
		 */

		public void load(Bitmap sample) {

			// Refreshes the display size before the initial scale is derived from it. A null
			// sample throws at getWidth().
			getMetrics();
			setImage(sample);

			width = sample.getWidth();
			height = sample.getHeight();

			float cx, cy, sc, angle;

			// Every load places the image at the point given to the last setPinchWidget call.
			cx = img_x_position;
			cy = img_y_position;
			angle = 0;

			if (firstLoad) {
				// A random scatter position is computed but not used; only the scale is random
				float scatterX = SCREEN_MARGIN
						+ (float) (Math.random() * (mDisplayWidth - 2 * SCREEN_MARGIN));
				float scatterY = SCREEN_MARGIN
						+ (float) (Math.random() * (mDisplayHeight - 2 * SCREEN_MARGIN));
				// Example: on a 1080x1920 display with an 800x600 bitmap, the factor is 1920/800 =
				// 2.4. The scale is then 2.4 * [0, 0.3) + 0.2, so it falls in [0.2, 0.92).
				float initScaleFactor = (float) Math.max(mDisplayWidth, mDisplayHeight)
						/ Math.max(width, height);
				sc = (float) (initScaleFactor * Math.random() * 0.3 + 0.2);
				firstLoad = false;
			} else {

				// Reloads keep the current scale and angle.
				sc = mScaleFactor;
				angle = mAngle;
				float right = mDisplayWidth - SCREEN_MARGIN, bottom = mDisplayHeight
						- SCREEN_MARGIN;
				if (!(mMaxX < SCREEN_MARGIN) && mMinX > right) {
					float clampedX = right;
				}
				if (!(mMaxY > SCREEN_MARGIN) && mMinY > bottom) {
					float clampedY = bottom;
				}

			}

			setPos(cx, cy, sc, sc, angle);

		}

		public void setCenterX(float centerX) {
			mCenterX = centerX;
		}

		public float getCenterX() {
			return mCenterX;
		}

		public float getCenterY() {
			return mCenterY;
		}

		public void setCenterY(float centerY) {
			mCenterY = centerY;
		}

		public float getScaleFactor() {
			return mScaleFactor;
		}

		public void setScaleFactor(float scaleFactor) {
			mScaleFactor = scaleFactor;
		}

		public float getAngle() {
			return mAngle;
		}

		public void setAngle(float angle) {
			mAngle = angle;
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

		public void setImage(Bitmap sample) {
			this.mImage = sample;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

	}

	static Context appContext;

}

/*
 * Every change of adapter or data only sets mDataChanged and requests a layout. The next onMeasure
 * then builds every row again from the adapter, with no view reuse, and measures them. onLayout
 * places the rows edge to edge from x = 0, and scrolling moves the view's own scrollX, kept in
 * range by scrollToX. A tap turns the touch x into a content x and looks for the child under it;
 * the child's index is the adapter position.
 */
package com.king.insta.pic;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * List that lays its adapter's rows out side by side and scrolls horizontally by dragging; a tap
 * on a row calls the OnItemClickListener.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Set when the adapter or its data changed, so the next measure makes the rows again */
	private boolean mDataChanged;
	private GestureDetector mGesture;

	/**
	 * Only onChanged is handled; the rows are built again during the next measure pass.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets the detector go on to report the scroll or the
				// tap.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so dragging 30 px to the left
				// adds 30 to scrollX and shows rows further right.
				scrollToX(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding scrollX turns the touch into content coordinates, the same coordinates as
				// the children's left and right edges.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						return performItemClick(child, i, mAdapter.getItemId(i));
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detached so that changes in the old adapter no longer rebuild this list.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataObserver);
		mDataChanged = true;
		// A new adapter starts scrolled back to its first row.
		scrollTo(0, 0);
		requestLayout();
	}

	/** Rows are not selectable */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			removeAllViewsInLayout();
			// getView is always given a null convertView, so each row is created anew.
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
			}
			mDataChanged = false;
		}
		// Rows take their own width and at most the list's height.
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
				heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width lets each row take its own natural width.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The width follows the parent's spec, and the height is the tallest row's height, limited
		// by the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Clamps the scroll again after layout, for example when the rows have become narrower.
		scrollToX(getScrollX());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	/** Scrolls to x, kept between the first row's left edge and the last row's right edge. */
	private void scrollToX(int x) {
		int content_width = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
		// With rows 800 px wide in a 300 px view, scrollX stays between 0 and 500. If the content
		// is narrower than the view, the upper limit is negative and max gives 0.
		scrollTo(Math.max(0, Math.min(x, content_width - getWidth())), 0);
	}
}

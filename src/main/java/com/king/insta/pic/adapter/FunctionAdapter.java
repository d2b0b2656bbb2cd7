/*
 * Feeds a grid of tool icons from FunctionsClass entries, each in a row from bottom_grid_row. It
 * highlights the one row whose position equals selectedItem. getView inflates a row only when no
 * recycled view is offered, keeps its views in a holder stored as the tag, and rebinds icon and
 * background on every call. The caller's list is held by reference, so changes to it reach
 * getCount and getView.
 */
package com.king.insta.pic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.king.insta.pic.AppHelper;
import com.king.insta.pic.R;
import com.king.insta.pic.classes.FunctionsClass;

import java.util.ArrayList;

public class FunctionAdapter extends BaseAdapter {

	private Context context;
	FunctionsClass thumb_data;
	ArrayList<FunctionsClass> array_thumb = new ArrayList<FunctionsClass>();
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedItem is called.
	 */
	int selectedItem = -1;
	Typeface font_type;
	public LayoutInflater mInflater;

	public class FunctionViewHolder {
		RelativeLayout rel_main_layout;
		ImageView img_icon;
	}

	public FunctionAdapter(Context ctx, int viewResourceId,
			ArrayList<FunctionsClass> arrayThumb) {
		try {
			this.context = ctx;
			array_thumb = arrayThumb;
			font_type = Typeface.createFromAsset(ctx.getAssets(),
					AppHelper.roboto_font_path);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return array_thumb.size();
	}

	@Override
	public FunctionsClass getItem(int index) {
		return array_thumb.get(index);
	}

	/**
	 * Every row reports id 0, so callers must identify rows by position.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Only stores the position; the highlight changes the next time getView runs for the affected
	 * rows.
	 */
	public void setSelectedItem(int position) {
		this.selectedItem = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionViewHolder function_holder;
		if (convertView == null) {
			function_holder = new FunctionViewHolder();
			convertView = mInflater.inflate(R.layout.bottom_grid_row, null);
			function_holder.rel_main_layout = (RelativeLayout) convertView
					.findViewById(R.id.bottom_row_main_layout);
			function_holder.img_icon = (ImageView) convertView
					.findViewById(R.id.bottom_row_img_icon);
			convertView.setTag(function_holder);
		} else
			function_holder = (FunctionViewHolder) convertView.getTag();

		thumb_data = getItem(position);

		RelativeLayout ActiveItem = function_holder.rel_main_layout;

		// Both branches set a color, so a recycled row that was highlighted before is reset to
		// actionbar_color. For example, after setSelectedItem(2) only position 2 gets
		// action_item_press.
		if (position == selectedItem) {
			ActiveItem.setBackgroundColor(context.getResources().getColor(
					R.color.action_item_press));
		} else {
			ActiveItem.setBackgroundColor(context.getResources().getColor(
					R.color.actionbar_color));
		}

		function_holder.img_icon.setImageBitmap(thumb_data.function_icon);

		return convertView;
	}

}

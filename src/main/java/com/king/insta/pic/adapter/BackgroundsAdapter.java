/*
 * Feeds a grid with BackgroundsClass entries, showing only each entry's thumb bitmap in a row from
 * inner_functions_grid_row. getView inflates a row only when no recycled view is offered and keeps
 * the row's views in a holder stored as its tag. The image is rebound on every call, so recycled
 * rows never keep an old thumb. The caller's list is kept by reference, so later changes to it
 * reach getCount and getView.
 */
package com.king.insta.pic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.king.insta.pic.AppHelper;
import com.king.insta.pic.R;
import com.king.insta.pic.classes.BackgroundsClass;

import java.util.ArrayList;

public class BackgroundsAdapter extends BaseAdapter {

	private Context context;
	BackgroundsClass thumb_data;
	ArrayList<BackgroundsClass> array_thumb = new ArrayList<BackgroundsClass>();
	int selectedItem = -1;
	Typeface font_type;
	public LayoutInflater mInflater;

	public class BackgroundsViewHolder {
		RelativeLayout rel_main_layout;
		ImageView img_background_thumb;
	}

	public BackgroundsAdapter(Context ctx, int viewResourceId,
			ArrayList<BackgroundsClass> arrayThumb) {
		// The font is loaded before the inflater in one try, so if the font load throws, mInflater
		// stays null.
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
	public BackgroundsClass getItem(int index) {
		return array_thumb.get(index);
	}

	/**
	 * Every row reports id 0, so rows can be told apart only by position.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public void setSelectedItem(int position) {
		this.selectedItem = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BackgroundsViewHolder background_holder;
		// A recycled view already holds its holder in the tag, so lookups by id run once per
		// inflated row.
		if (convertView == null) {
			background_holder = new BackgroundsViewHolder();
			convertView = mInflater.inflate(
					R.layout.inner_functions_grid_row, null);
			background_holder.rel_main_layout = (RelativeLayout) convertView
					.findViewById(R.id.inner_function_row_main_layout);
			background_holder.img_background_thumb = (ImageView) convertView
					.findViewById(R.id.inner_function_row_image);
			convertView.setTag(background_holder);
		} else
			background_holder = (BackgroundsViewHolder) convertView.getTag();

		// getItem reads straight from the list, so a position outside it throws
		// IndexOutOfBoundsException.
		thumb_data = getItem(position);
		Bitmap img_thumb = thumb_data.thumb;

		background_holder.img_background_thumb.setImageBitmap(img_thumb);
		return convertView;
	}
}

/*
 * Feeds a grid with FontSizeClass entries, showing only each entry's thumb bitmap in a row from
 * inner_functions_grid_row, the same row layout the background grid uses. getView inflates a row
 * only when no recycled view is offered and keeps the image view in a holder stored as the row's
 * tag. The image is set again on every call. The caller's list is held by reference, so later
 * changes to it reach getCount and getView.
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
import com.king.insta.pic.classes.FontSizeClass;

import java.util.ArrayList;

public class FontSizeAdapter extends BaseAdapter {

	private Context context;
	FontSizeClass thumb_data;
	ArrayList<FontSizeClass> array_thumb = new ArrayList<FontSizeClass>();
	int selectedItem = -1;
	Typeface font_type;
	public LayoutInflater mInflater;

	public class FontSizeViewHolder {
		RelativeLayout rel_main_layout;
		ImageView img_font_size_thumb;
	}

	public FontSizeAdapter(Context ctx, int viewResourceId,
			ArrayList<FontSizeClass> arrayThumb) {
		// If the font load throws, the inflater line after it in the same try is skipped.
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
	public FontSizeClass getItem(int index) {
		return array_thumb.get(index);
	}

	/**
	 * Every row returns id 0, so rows differ only by position.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public void setSelectedItem(int position) {
		this.selectedItem = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FontSizeViewHolder font_size_holder;
		// Recycled rows reuse the holder from their tag instead of searching for their views
		// again.
		if (convertView == null) {
			font_size_holder = new FontSizeViewHolder();
			convertView = mInflater.inflate(
					R.layout.inner_functions_grid_row, null);
			font_size_holder.rel_main_layout = (RelativeLayout) convertView
					.findViewById(R.id.inner_function_row_main_layout);
			font_size_holder.img_font_size_thumb = (ImageView) convertView
					.findViewById(R.id.inner_function_row_image);
			convertView.setTag(font_size_holder);
		} else
			font_size_holder = (FontSizeViewHolder) convertView.getTag();

		thumb_data = getItem(position);
		Bitmap img_thumb = thumb_data.thumb;

		font_size_holder.img_font_size_thumb.setImageBitmap(img_thumb);
		return convertView;
	}
}

/*
 * Feeds a list view with AdjustmentClass entries, showing each entry's thumb bitmap and trimmed
 * name in Roboto in a row from adjustment_row_layout. getView inflates a row only when no recycled
 * view is offered. It stores the row's child views in a holder set as the view's tag, then rebinds
 * the image and text on every call. The constructor keeps the caller's list itself, so later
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
import android.widget.TextView;

import com.king.insta.pic.AppHelper;
import com.king.insta.pic.R;
import com.king.insta.pic.classes.AdjustmentClass;

import java.util.ArrayList;

public class AdjustmentAdapter extends BaseAdapter {

	private Context context;
	AdjustmentClass thumb_data;
	ArrayList<AdjustmentClass> array_thumb = new ArrayList<AdjustmentClass>();
	int selectedItem = -1;
	Typeface font_type;
	public LayoutInflater mInflater;

	public class AdjustmentViewHolder {
		RelativeLayout rel_main_layout;
		ImageView img_thumb;
		TextView txt_name;
	}

	public AdjustmentAdapter(Context ctx, int viewResourceId,
			ArrayList<AdjustmentClass> arrayThumb) {
		try {
			this.context = ctx;
			array_thumb = arrayThumb;
			// The font load comes before the inflater in the same try, so if it throws, mInflater
			// is not assigned either.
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
	public AdjustmentClass getItem(int index) {
		return array_thumb.get(index);
	}

	/**
	 * Every row reports id 0, so callers must tell rows apart by position.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public void setSelectedItem(int position) {
		this.selectedItem = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AdjustmentViewHolder adjustment_holder;
		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			adjustment_holder = new AdjustmentViewHolder();
			convertView = mInflater.inflate(R.layout.adjustment_row_layout,
					null);
			adjustment_holder.rel_main_layout = (RelativeLayout) convertView
					.findViewById(R.id.adjust_row_main_layout);
			adjustment_holder.img_thumb = (ImageView) convertView
					.findViewById(R.id.adjust_row_image);
			adjustment_holder.txt_name = (TextView) convertView
					.findViewById(R.id.adjust_row_title);

			convertView.setTag(adjustment_holder);
		} else
			adjustment_holder = (AdjustmentViewHolder) convertView.getTag();

		// The field is overwritten on each call and ends up holding the item bound last.
		thumb_data = getItem(position);
		Bitmap img_thumb = thumb_data.thumb;
		// The name is trimmed before display; a null name would throw here.
		String name = thumb_data.name.trim();
		adjustment_holder.txt_name.setTypeface(font_type);

		adjustment_holder.img_thumb.setImageBitmap(img_thumb);
		adjustment_holder.txt_name.setText(name);

		return convertView;
	}

}

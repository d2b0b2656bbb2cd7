/*
 * Feeds a list view with EffectsClass entries, showing each entry's thumb bitmap and trimmed
 * effect_name in Roboto in a row from effects_row_layout. getView inflates a row only when no
 * recycled view is offered and keeps the row's child views in a holder stored as its tag. Image,
 * text and typeface are set again on every call. The constructor keeps the caller's list rather
 * than a copy, so changes to it reach getCount and getView.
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
import com.king.insta.pic.classes.EffectsClass;

import java.util.ArrayList;

public class EffectsAdapter extends BaseAdapter {

	private Context context;
	EffectsClass thumb_data;
	ArrayList<EffectsClass> array_thumb = new ArrayList<EffectsClass>();
	int selectedItem = -1;
	Typeface font_type;
	public LayoutInflater mInflater;

	public class EffectsViewHolder {
		RelativeLayout rel_main_layout;
		ImageView img_thumb;
		TextView txt_name;
	}

	public EffectsAdapter(Context ctx, int viewResourceId,
			ArrayList<EffectsClass> arrayThumb) {
		try {
			this.context = ctx;
			array_thumb = arrayThumb;
			// The font load precedes the inflater in the same try, so if it throws, mInflater is
			// left null.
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
	public EffectsClass getItem(int index) {
		return array_thumb.get(index);
	}

	/**
	 * All rows share id 0, so callers must go by position.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public void setSelectedItem(int position) {
		this.selectedItem = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		EffectsViewHolder effects_holder;
		// Only a fresh row is inflated and searched by id; a recycled row gives back its holder
		// from the tag.
		if (convertView == null) {
			effects_holder = new EffectsViewHolder();
			convertView = mInflater.inflate(R.layout.effects_row_layout, null);
			effects_holder.rel_main_layout = (RelativeLayout) convertView
					.findViewById(R.id.effcts_row_main_layout);
			effects_holder.img_thumb = (ImageView) convertView
					.findViewById(R.id.effcts_row_image);
			effects_holder.txt_name = (TextView) convertView
					.findViewById(R.id.effcts_row_title);

			convertView.setTag(effects_holder);
		} else
			effects_holder = (EffectsViewHolder) convertView.getTag();

		thumb_data = getItem(position);
		Bitmap img_thumb = thumb_data.thumb;
		// effect_name is trimmed before display, so a null name throws here.
		String name = thumb_data.effect_name.trim();
		effects_holder.txt_name.setTypeface(font_type);

		effects_holder.img_thumb.setImageBitmap(img_thumb);
		effects_holder.txt_name.setText(name);

		return convertView;
	}

}

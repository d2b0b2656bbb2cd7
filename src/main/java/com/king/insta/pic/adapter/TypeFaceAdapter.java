/*
 * Feeds a list view with one row per TypeFaceClass, each previewing the text 'ABC' in that entry's
 * own typeface. An entry whose trimmed font_name is exactly 'cancel' instead shows 'Cancel' in
 * Roboto Medium, loaded from assets again on every such call. Rows are recycled through a holder
 * kept in the view's tag.
 */
package com.king.insta.pic.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.insta.pic.AppHelper;
import com.king.insta.pic.R;
import com.king.insta.pic.classes.TypeFaceClass;

import java.util.ArrayList;

public class TypeFaceAdapter extends BaseAdapter {

	private Context context;
	ArrayList<TypeFaceClass> array_thumb = new ArrayList<TypeFaceClass>();
	TypeFaceClass thumb_data;
	/**
	 * Starts as Roboto from the constructor, but getView overwrites it with each row's typeface,
	 * so it holds the last one drawn.
	 */
	Typeface font_type;
	int selectedItem = -1;
	public LayoutInflater mInflater;

	public TypeFaceAdapter(Context context, int resource,
			ArrayList<TypeFaceClass> array_result) {
		try {
			this.context = context;
			this.array_thumb = array_result;
			font_type = Typeface.createFromAsset(context.getAssets(),
					AppHelper.roboto_font_path);

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return array_thumb.size();
	}

	public TypeFaceClass getItem(int position) {
		return array_thumb.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setSelectedItem(int position) {
		this.selectedItem = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeFaceViewHolder thumb_holder;
		// New rows are inflated and their views looked up once; reused rows take the holder from
		// the tag.
		if (convertView == null) {
			thumb_holder = new TypeFaceViewHolder();
			convertView = mInflater.inflate(R.layout.typeface_row_layout, null);

			thumb_holder.rel_main_layout = (RelativeLayout) convertView
					.findViewById(R.id.typeface_row_main_layout);
			thumb_holder.txt_name = (TextView) convertView
					.findViewById(R.id.typeface_row_txt_name);

			convertView.setTag(thumb_holder);

		} else {
			thumb_holder = (TypeFaceViewHolder) convertView.getTag();
		}

		thumb_data = getItem(position);
		
		// There is no catch in this method, so a null font_name throws out of getView.
		String font_name = thumb_data.font_name.trim();
		font_type = thumb_data.typeface;
		
		// The match is case-sensitive, so an entry named 'Cancel' gets the 'ABC' preview instead.
		if(font_name.equals("cancel")) {
			Typeface fontface;
			fontface = Typeface.createFromAsset(context.getAssets(), "fonts/ROBOTO-MEDIUM.TTF");
			
			thumb_holder.txt_name.setTypeface(fontface);
			thumb_holder.txt_name.setText("Cancel");
			
		} else {
			thumb_holder.txt_name.setTypeface(font_type);
			thumb_holder.txt_name.setText("ABC");
		}
		
		
		return convertView;
	}

	public class TypeFaceViewHolder {
		RelativeLayout rel_main_layout;
		TextView txt_name;
	}
}

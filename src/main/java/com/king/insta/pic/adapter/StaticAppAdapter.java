/*
 * Feeds a list view with rows showing an app's trimmed name in Roboto and its icon loaded from a
 * URL. The constructor must finish first: it loads the font, initialises the shared image loader
 * singleton, builds the display options and gets the inflater that getView relies on. getView
 * reuses rows through a holder kept in the view's tag, normalises the item's icon URL and hands it
 * to the loader, which fills the image view.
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
import com.king.insta.pic.classes.StaticAdClass;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class StaticAppAdapter extends BaseAdapter {

	private Context context;
	ArrayList<StaticAdClass> array_class = new ArrayList<StaticAdClass>();
	StaticAdClass class_data;
	String app_name, app_icon_url;
	int selected_position;
	Typeface font_type;
	public LayoutInflater mInflater;
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;

	public StaticAppAdapter(Context context, int resource,
			ArrayList<StaticAdClass> array_result) {
		// Any throw skips the remaining steps and only prints a trace, so a missing font asset
		// leaves the options and the inflater null.
		try {
			this.context = context;
			this.array_class = array_result;
			font_type = Typeface.createFromAsset(context.getAssets(),
					AppHelper.roboto_font_path);

			image_loader.init(ImageLoaderConfiguration
					.createDefault(this.context));
			// One loading drawable covers loading, empty URI and failure, and RGB_565 halves
			// memory per pixel compared with ARGB_8888.
			image_loader_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.exit_sample_loading)
					.showImageForEmptyUri(R.drawable.exit_sample_loading)
					.showImageOnFail(R.drawable.exit_sample_loading)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return array_class.size();
	}

	public StaticAdClass getItem(int position) {
		return array_class.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StaticAppViewHolder static_holder;
		// Only new rows are inflated and searched for their views; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			static_holder = new StaticAppViewHolder();
			convertView = mInflater.inflate(R.layout.static_listitem, null);

			static_holder.img_app_icon = (ImageView) convertView
					.findViewById(R.id.static_app_icon);
			static_holder.txt_app_name = (TextView) convertView
					.findViewById(R.id.static_app_name);

			convertView.setTag(static_holder);

		} else {
			static_holder = (StaticAppViewHolder) convertView.getTag();
		}

		class_data = getItem(position);

		try {
			app_name = class_data.app_name.trim();
			app_icon_url = class_data.app_icon_url.trim();

			// A blank URL skips the download and shows the empty-URL image, so a recycled row
			// drops the previous app's icon.
			if (app_icon_url.length() > 0) {
				app_icon_url = app_icon_url.replaceAll(" ", "%20");

				if (app_icon_url.startsWith("http://")
						|| app_icon_url.startsWith("https://")) {

				} else
					app_icon_url = "https://" + app_icon_url;
	        }
			image_loader.displayImage(app_icon_url, static_holder.img_app_icon, image_loader_options);

			static_holder.txt_app_name.setTypeface(font_type);
			static_holder.txt_app_name.setText(app_name);

		} catch (Exception e) {
			// A null name or URL lands here before the loader is called, so a recycled row keeps
			// its previous text and icon.
			e.printStackTrace();
		}
		return convertView;
	}

	public class StaticAppViewHolder {
		RelativeLayout rel_main_layout, rel_text_layout;
		ImageView img_app_icon;
		TextView txt_app_name;
	}
}

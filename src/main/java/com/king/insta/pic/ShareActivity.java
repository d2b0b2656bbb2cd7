/*
 * Shows the finished picture from AppHelper.final_bitmap with a banner ad and an interstitial that
 * starts loading at once. The share button writes the bitmap to external storage through
 * SaveImage, then passes the file to a send chooser. The home button, the back key and the toolbar
 * up arrow all go through BackPressedAd. It shows the interstitial if it is loaded and otherwise
 * calls HomeScreen directly; closing the ad also calls HomeScreen. HomeScreen finishes each
 * editing screen whose static reference is set, starts a new HomeActivity and finishes this one.
 */
package com.king.insta.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareActivity extends ActionBarActivity{

	String TAG = "ShareActivity ::";
	/**
	 * Set to this instance in setview, so other classes can reach the running share screen through
	 * a static field.
	 */
	public static Activity share_activity;
	/**
	 * Static, so the last chosen file name outlives this instance and is reused when SaveImage
	 * matches neither branch.
	 */
	public static String TEMP_PHOTO_FILE;
	ActionBar actionBar;
	Typeface font_type;
	SquareImageView img_main;
	Button btn_share, btn_home;
	private InterstitialAd admob_interstitial;
	AdView admob_banner_view;
	/**
	 * Set by the button handlers before they act; SaveImage reads it to pick the file name and to
	 * decide whether to show the success toast.
	 */
	String selected_function;

	Date current_datetime;
	SimpleDateFormat sdt, sdf, df;
	/**
	 * textgram_create_date is filled by GetDateTime and becomes the date part of a saved file
	 * name.
	 */
	String current_date,textgram_create_date, textgram_create_time,save_location,save_image_path;
	LayoutInflater toast_layout_inflater;
	View toast_layout;
	RelativeLayout custom_toast_main_layout;
	TextView txt_actionTitle,custom_toast_text;
	AdRequest banner_adRequest, interstial_adRequest;
	Toast custom_toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup is in setview, whose catch only prints the trace, so an exception there leaves
		// the screen partly built.
		setview();
	}

	private void setview(){
		try {
			setContentView(R.layout.activity_share_image);
			share_activity = ShareActivity.this;
			
			// Loaded before setupActionbar, which applies it to the toolbar title.
			font_type = Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-MEDIUM.TTF");
			setupActionbar();
			// Requesting the interstitial here gives it the time the user spends on this screen to
			// load before BackPressedAd checks isLoaded.
			LoadAd();

			img_main =(SquareImageView) findViewById(R.id.share_final_image);
			// The view shows the shared bitmap as is; SaveImage scales its own copy separately.
			img_main.setImageBitmap(AppHelper.final_bitmap);

			btn_share =(Button) findViewById(R.id.share_btn_share);
			btn_home =(Button) findViewById(R.id.share_btn_home);

			toast_layout_inflater = getLayoutInflater();
			// The toast view is built once and reused for every custom toast; SaveImage changes
			// only its text and background.
			toast_layout = toast_layout_inflater.inflate(R.layout.customtoast,(ViewGroup) findViewById(R.id.custom_toast_layout));

			custom_toast_main_layout = (RelativeLayout) toast_layout.findViewById(R.id.custom_toast_layout);
			custom_toast_text = (TextView) toast_layout.findViewById(R.id.custom_toast_message);

			custom_toast_main_layout.setBackgroundResource(R.drawable.custom_toast_background_green);

			custom_toast = new Toast(getApplicationContext());
			custom_toast.setDuration(Toast.LENGTH_LONG);
			// FILL_HORIZONTAL with BOTTOM stretches the toast across the screen width at the
			// bottom edge.
			custom_toast.setGravity(android.view.Gravity.FILL_HORIZONTAL|android.view.Gravity.BOTTOM, 0, 0);
			custom_toast.setView(toast_layout);

			btn_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Set before ShareImage so that SaveImage writes share_image.jpg and skips the
					// saved toast.
					selected_function = "share";
					ShareImage();
				}
			});
			btn_home.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selected_function = "home";
					BackPressedAd();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the banner from the layout and creates the interstitial; an exception is only printed,
	 * which can leave admob_interstitial null for BackPressedAd.
	 */
	private void LoadAd() {

		try {
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			//Interstitial Ad
			admob_interstitial = new InterstitialAd(ShareActivity.this);
			admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);

			// Both load callbacks do nothing; BackPressedAd relies on isLoaded instead. Closing a
			// shown ad is what leaves the screen, through HomeScreen.
			admob_interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
				}

				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					HomeScreen();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the final bitmap, scaled to AppHelper.save_image_width by save_image_height, as a
	 * JPEG at quality 100. "save" gives a dated name. "share" gives the fixed name
	 * share_image.jpg, which each share overwrites. Any other value keeps the previous
	 * TEMP_PHOTO_FILE. A failure is shown in a toast and leaves save_image_path null.
	 */
	protected void SaveImage() {
		try {
			Bitmap bitmap = AppHelper.final_bitmap;
			// Refreshes textgram_create_date so the name built below uses the current day.
			GetDateTime();
			String date_time = textgram_create_date;
			if(selected_function.equals("save"))
			{
				TEMP_PHOTO_FILE = "phototextgram_" + date_time + ".jpg";

			}else if(selected_function.equals("share")){
				TEMP_PHOTO_FILE = "share_image" + ".jpg";				
			}
			// mkdirs also creates missing parent folders; if the folder still cannot be made,
			// opening the stream below throws and the catch reports it.
			save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppHelper.folder_name;
			File save_location_path = new File(save_location);
			if (!save_location_path.exists()) {
				save_location_path.mkdirs();
			}

			File image_file = new File(save_location_path, TEMP_PHOTO_FILE);
			save_image_path = image_file.toString();

			// Stretches to the fixed AppHelper size whatever the source shape, so the saved size
			// never depends on the bitmap in memory.
			bitmap = Bitmap.createScaledBitmap(bitmap, AppHelper.save_image_width, AppHelper.save_image_height, true);
			OutputStream outputFileStream = new FileOutputStream(image_file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFileStream);
			outputFileStream.flush();
			outputFileStream.close();

			if(selected_function.equals("save"))
			{
				String text =  "Image Saved successfully to SD Card...";
				custom_toast_main_layout.setBackgroundResource(R.drawable.custom_toast_background_green);
				custom_toast_text.setText(text);
				custom_toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			save_image_path = null;
			Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Saving first points save_image_path at the new share_image.jpg. The chooser then gets it as
	 * a file URI built from that absolute path. A failed save shares nothing.
	 */
	protected void ShareImage() {
		SaveImage();
		if (save_image_path == null)
			return;
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		// The wildcard image type lets any app that accepts images appear in the chooser.
		sharingIntent.setType("image/*");
		Uri imageUri = Uri.parse("file:///" + save_image_path);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		// createChooser shows the picker each time, even if the user has set a default app for
		// this action.
		startActivity(Intent.createChooser(sharingIntent, "Share Image via"));
	}

	private void setupActionbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Share");
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		// The built-in title is hidden because toolbar_title, set above in Roboto, shows the text
		// instead.
		actionBar.setDisplayShowTitleEnabled(false);
		// The up arrow comes back as android.R.id.home in onOptionsItemSelected.
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up takes the same path as back, through the ad and then HomeScreen.
			BackPressedAd();
			break;
		default:
			break;	
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The ad or HomeScreen ends this screen, so the default back handling does not run.
		BackPressedAd();
	}

	/**
	 * Formats the current time with a day-month-year and 24-hour pattern, then parses it back into
	 * current_datetime. It splits that into textgram_create_date (dd-MM-yyyy) and a time. The time
	 * is then replaced by a 12-hour hh:mm string from the Android DateFormat. A ParseException can
	 * come only from df.parse and is only printed.
	 */
	private void GetDateTime() {
		try {
			Calendar c = Calendar.getInstance();
			System.out.println("Current time => " + c.getTime());
			df = new SimpleDateFormat("dd-MM-yyyy HH:mm aa");
			current_date = df.format(c.getTime());
			current_datetime = df.parse(current_date);

			sdf = new SimpleDateFormat("dd-MM-yyyy");
			sdt = new SimpleDateFormat("HH:mm aa");
			textgram_create_date = sdf.format(current_datetime);
			textgram_create_time = sdt.format(current_datetime);

			String dateTemplate = "hh:mm aaa";
			textgram_create_time = (String) DateFormat.format(dateTemplate,Calendar.getInstance().getTime());
		}catch(ParseException e){
			e.printStackTrace();
		}	
	}

	private void BackPressedAd() {

		// The null check covers LoadAd failing before it created the ad object.
		if(admob_interstitial != null){
			if(admob_interstitial.isLoaded())
				admob_interstitial.show();
			else
				HomeScreen();
		}else{
			HomeScreen();
		}
	}

	/**
	 * Each static reference is checked for null so that only screens that have registered
	 * themselves get finished. A new HomeActivity is then started so the user lands on a fresh
	 * home screen. overridePendingTransition is called after finish so that the slide animation
	 * applies to this exit.
	 */
	protected void HomeScreen() {
		if (HomeActivity.home_activity != null) 
			HomeActivity.home_activity.finish();

		if (EditorActivity.editor_activity != null)
			EditorActivity.editor_activity.finish();

		if (AdjustmentActivity.image_adjustment_activity != null)
			AdjustmentActivity.image_adjustment_activity.finish();

		if (ImageEffectsActivity.image_effects_activity != null) 
			ImageEffectsActivity.image_effects_activity.finish();

		if (FolderActivity.folder_activity != null)
			FolderActivity.folder_activity.finish();

		if (SettingActivity.setting_activity != null) 
			SettingActivity.setting_activity.finish();

		if (DoodleTextActivity.doodle_text_activity != null)
			DoodleTextActivity.doodle_text_activity.finish();

		Intent i = new Intent(ShareActivity.this, HomeActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}

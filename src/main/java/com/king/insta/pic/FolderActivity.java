/*
 * Shows the images saved in the app's folder on external storage as a grid, with share and delete
 * buttons on each row and ads around leaving the screen. setview builds the screen and starts
 * GetSDImagesTask, which decodes the folder's files into array_folder_images on a background
 * thread and then posts message 0 to listHandler. The handler, on the main thread, either shows
 * the empty-folder text or wraps that same list in a FolderImagesAdapter. Row buttons store the
 * tapped position and path in selected_position and save_image_path, which ShareImage and the
 * delete dialog then read. Back and Up both go through BackPressedAd, which shows a loaded
 * interstitial first and finishes only once it closes.
 */
package com.king.insta.pic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.king.insta.pic.classes.FolderImagesClass;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FolderActivity extends ActionBarActivity {

	String TAG = "FolderActivity ::";
	ActionBar actionBar;
	TextView txt_actionTitle;
	Typeface font_type;
	/**
	 * Set to this instance in setview so other classes can reach the running screen; it is not
	 * cleared in this class.
	 */
	public static Activity folder_activity;

	String save_location;
	GridView folder_gridview;
	FolderImagesAdapter folder_images_adapter;
	/**
	 * Set in onPreExecute from save_location and read by doInBackground; being static, it holds
	 * the last folder listed.
	 */
	public static File imagesFolder;
	FolderImagesClass folder_images_data;
	GetSDImagesTask get_sd_images_task;
	GoogleProgressBar round_progressbar;
	TextView txt_no_images;

	// ****************************** Admob Interstial Ad Declaration ************************//
	AdRequest interstial_adRequest;
	InterstitialAd admob_interstitial;

	// ****************************** Admob Banner Ond Ad Declaration ************************//
	AdView admob_banner_view;
	AdRequest banner_adRequest;

	String save_image_path;

	Dialog delete_dialog;
	Button btn_delete_yes, btn_delete_no;
	TextView txt_delete_header, txt_delete_message;
	String delete_header, delete_message;

	/**
	 * selected_position is the grid position last tapped for share or delete.
	 */
	int currentItem, selected_position;

	/**
	 * Filled by GetSDImagesTask and then handed by reference to the adapter, so a remove here
	 * shows in the grid after notifyDataSetChanged.
	 */
	ArrayList<FolderImagesClass> array_folder_images = new ArrayList<FolderImagesClass>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	private void setview() {
		try {
			// Any exception during setup is printed by the catch below and skips every later step,
			// including starting the image load.
			setContentView(R.layout.activity_folder);
			folder_activity = this;
			 // Loaded before setupActionbar and the text views because each of them applies this
			 // typeface.
			 font_type= Typeface.createFromAsset(getAssets(),"fonts/ROBOTO-MEDIUM.TTF");
			setupActionbar();
			LoadAd();

			txt_no_images = (TextView) findViewById(R.id.folder_txt_noimages);
			txt_no_images.setVisibility(View.GONE);
			txt_no_images.setTypeface(font_type);
			
			txt_no_images.setText("No Images in Folder");
			
			folder_gridview = (GridView) findViewById(R.id.folder_images_gridview);
			round_progressbar = (GoogleProgressBar) findViewById(R.id.folder_google_progress);
			// Hidden until GetSDImagesTask's onPreExecute shows it.
			DismissProgressbar();
 
			// Builds external storage root + "/" + AppHelper.folder_name + "/" +
			// AppHelper.save_folder_name as an absolute path.
			save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppHelper.folder_name + "/" + AppHelper.save_folder_name;
			get_sd_images_task = new GetSDImagesTask();
			// The listing runs off the UI thread; its result arrives through listHandler, not
			// through onPostExecute.
			get_sd_images_task.execute();

			 HomeWatcher mHomeWatcher = new HomeWatcher(this);
			 // Pressing Home sends the task back, finishes this screen and then ends the app's
			 // whole process.
			 mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			     @Override
			     public void onHomePressed() {
			    	 Log.e("Home::","On Home Called...");	 
			    	 moveTaskToBack(true);
			    	 finish();
			    	 android.os.Process.killProcess(android.os.Process.myPid());
			     }
			         @Override
			         public void onHomeLongPressed() {
			         }
			});
			mHomeWatcher.startWatch();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// *************** Setup Actionbar ********************//
	private void setupActionbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Insta Pics"); 
		// The toolbar must be installed here before getSupportActionBar can hand it back for
		// configuring.
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		// The Up arrow then arrives in onOptionsItemSelected as android.R.id.home.
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	// ****************Set Admob Interstial Ad *********************//
	private void LoadAd() {
		try {
			// ****************Set Admob Banner Ad *********************//
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			// ****************Set Admob Interstial Ad *********************//
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			// Requested up front so it can be ready when the user leaves; BackPressedAd checks
			// isLoaded before showing it.
			admob_interstitial.loadAd(interstial_adRequest);

			admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}
				// Closing a shown ad is what finishes the screen; a failed load leaves isLoaded
				// false, so BackPressedAd finishes directly instead.
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	// ************************Option Menu ***************************//
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up takes the same ad-then-finish path as the Back key.
			BackPressedAd();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// *******************09. Show ProgressBar **********************//
	private void ShowProgressBar() {
		round_progressbar.setVisibility(View.VISIBLE);
	}

	// *******************10. Dismiss ProgressBar **********************//
	private void DismissProgressbar() {
		round_progressbar.setVisibility(View.GONE);
	}

	public void onBackPressed() {
		BackPressedAd();
	}

	// ****************************11. Back Button Pressed*********************//
	private void BackPressedAd() {
		// With no ad object or an ad not yet loaded, the screen finishes at once; otherwise
		// finishing waits for onAdClosed.
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				BackScreen();
			}
		} else {
			BackScreen();
		}
	}

	// ****************************12.Go to Back Screen*********************//
	protected void BackScreen() {
		// Clears the shared flag before finishing; overridePendingTransition follows finish so the
		// slide applies to this exit.
		AppHelper.is_come_from_folder = false;
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	// ****************************5. Share TextGram Image*********************//
	protected void ShareImage() {

		// The path is read again from the list at selected_position, so the position set by the
		// share click decides which file is sent.
		save_image_path = array_folder_images.get(selected_position).image_path.trim();

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + save_image_path));
		startActivity(Intent.createChooser(share, "Share Image via"));
	}

	public void ConformDeleteImageDialog() {
		// A new dialog is built on each call; Yes acts on save_image_path and selected_position as
		// they stand when tapped, which the row's delete click sets just before opening.
		delete_dialog = new Dialog(this,R.style.TransparentBackground);
		delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		delete_dialog.setContentView(R.layout.dialog_conform_clear);
		
		btn_delete_yes = (Button) delete_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_delete_no = (Button) delete_dialog.findViewById(R.id.dialog_clear_btn_no);
		
		txt_delete_header = (TextView) delete_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_delete_message = (TextView) delete_dialog.findViewById(R.id.dialog_clear_txt_message);

		btn_delete_yes.setTypeface(font_type);
		btn_delete_no.setTypeface(font_type);
		txt_delete_header.setTypeface(font_type);
		txt_delete_message.setTypeface(font_type);

		delete_header = "Delete";
		delete_message = "Are you sure to delete this textgram image?";

		txt_delete_header.setText(delete_header);
		txt_delete_message.setText(delete_message);

		btn_delete_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File image_file = new File(save_image_path);
				image_file.delete();
				// The adapter holds this same list, so removing here and notifying refreshes the
				// grid; when the last entry goes, the empty-folder text is shown.
				array_folder_images.remove(selected_position);
				folder_images_adapter.notifyDataSetChanged();
				if(array_folder_images.size() == 0)
				txt_no_images.setVisibility(View.VISIBLE);
				
				delete_dialog.dismiss();
			}
		});

		btn_delete_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete_dialog.dismiss();
			}
		});

		delete_dialog.show();
	}

	// ****************************File Class To Load Image And Thumb Images*********************//
	public class GetSDImagesTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the spinner shows and imagesFolder
			// is set before the background listing reads it.
			ShowProgressBar();
			imagesFolder = new File(save_location);
		}

		@Override
		public String doInBackground(String... args) {
			try{
			// Cleared first so a second run of the task does not append to an earlier listing.
			array_folder_images.clear();
			
			File[] files = imagesFolder.listFiles();
			List<String> imagePaths = new ArrayList<String>();
			imagePaths.clear();
			// listFiles gives null when the folder is missing or unreadable; the list then stays
			// empty and message 0 shows the empty text.
			if(files != null){
			for (File file : files) {
				if (!file.isDirectory()) {
					imagePaths.add(file.getPath());
				}
			}

			// Sorted ascending by string and read from the end, so the greatest name comes first:
			// _200.jpg lists before _100.jpg, though by character _99.jpg would come before both.
			Collections.sort(imagePaths);
			for (int i = imagePaths.size() - 1; i >= 0; i--) {

				folder_images_data = new FolderImagesClass();

				folder_images_data.image_path = imagePaths.get(i).trim();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 takes 2 bytes per pixel instead of 4, and every decoded bitmap stays in
				// the list.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inDither = false;
				// The same bitmap serves as both the large image and the grid thumbnail, so it is
				// sampled down to about the width of one of the two grid columns: a 4000 px photo
				// on a 1080 px screen decodes at 1000 px.
				options.inJustDecodeBounds = true;
				// Fills only outWidth and outHeight, without allocating pixels.
				BitmapFactory.decodeFile(imagePaths.get(i), options);
				options.inJustDecodeBounds = false;
				// Half the screen width is the target: a 720 px screen gives 360, and a 3000 px
				// image gives 3000 / 360 = 8, decoding at 375 px. An image narrower than 360 px
				// gives 0, which max raises to 1.
				options.inSampleSize = Math.max(1, options.outWidth / (getResources().getDisplayMetrics().widthPixels / 2));
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inTempStorage = new byte[16 * 1024];

				// For a file that does not decode as an image this is null, and the row still gets
				// an entry with no picture.
				Bitmap bitmapImg = BitmapFactory.decodeFile(imagePaths.get(i), options);
				folder_images_data.big_image = bitmapImg;
				folder_images_data.thumb = bitmapImg;

				array_folder_images.add(folder_images_data);
			}
			}
			// Posted from the background thread; handleMessage runs on the main thread that
			// created listHandler, where views may be changed.
			listHandler.sendMessage(listHandler.obtainMessage(0));
			}catch(Exception e){
				e.printStackTrace();
				// A failure part way through sends 99, which only hides the spinner; no adapter is
				// set, so entries already added are not shown.
				listHandler.sendMessage(listHandler.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	// ****************************Get And Display Thumb Images*********************//

	public class FolderImagesAdapter extends BaseAdapter {

		ArrayList<FolderImagesClass> array_thumb = new ArrayList<FolderImagesClass>();
		private Context context;
		FolderImagesClass thumb_data;
		Typeface font_type;
		public LayoutInflater mInflater;

		public class ViewHolder {
			RelativeLayout rel_main_layout;
			ImageView imgView, img_share, img_delete;
			TextView txt_date_time;
		}

		public FolderImagesAdapter(Context ctx, int viewResourceId, ArrayList<FolderImagesClass> arrayThumb) {
			try {
				this.context = ctx;
				// Keeps the caller's list object itself, so changes the activity makes to it are
				// what getCount and getItem see.
				array_thumb = arrayThumb;

				font_type = Typeface.createFromAsset(context.getAssets(), AppHelper.roboto_font_path);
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
		public FolderImagesClass getItem(int index) {
			return array_thumb.get(index);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				 ViewHolder holder;
				 // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs
				 // only when a row is first inflated.
				 if (convertView == null) {
	                    holder = new ViewHolder();
				
				convertView = mInflater.inflate(R.layout.folder_image_row_layout, null);

				holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.folder_main_layout);
				holder.imgView = (ImageView) convertView.findViewById(R.id.folder_row_listImage);
				holder.txt_date_time = (TextView) convertView.findViewById(R.id.folder_row_date_time);
				
				holder.img_share = (ImageView) convertView.findViewById(R.id.folder_row_btn_share);
				holder.img_delete = (ImageView) convertView.findViewById(R.id.folder_row_btn_delete);
				convertView.setTag(holder);
				 } else {
	                    holder = (ViewHolder) convertView.getTag();
	                }
				
				// thumb_data is a single field for all rows and holds whichever row was bound
				// last.
				thumb_data = getItem(position);

				Bitmap img_thumb = thumb_data.thumb; 

				holder.imgView.setImageBitmap(img_thumb);

				holder.img_share.setBackgroundResource(R.drawable.share_selector);
				holder.img_delete.setBackgroundResource(R.drawable.delete_selector);
				  
				// A local path, so binding a row leaves the one the delete dialog acts on alone.
				String row_image_path = thumb_data.image_path.trim();
				
				// File names end in "_<millis>.<ext>"; show that timestamp as a date. Other names
				// show the file's last change.
				long currentDateTime = new File(row_image_path).lastModified();
				try {
					// Takes the text between the last '_' and the last '.': x_42.png gives "42".
					// With no '_' the start falls to 0 and parsing fails; with no '.' substring
					// throws; both are RuntimeExceptions, so lastModified stays.
					String date_time_string = row_image_path.substring(row_image_path.lastIndexOf("_") + 1, row_image_path.lastIndexOf("."));
					Log.e("Date Format :", date_time_string);
					currentDateTime = Long.parseLong(date_time_string);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				Date date = new Date(currentDateTime);
				// hh with aa gives a 12-hour clock followed by an AM/PM marker.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
				String date_time_string = sdf.format(date);
				
				holder.txt_date_time.setTypeface(font_type);
				holder.txt_date_time.setText(date_time_string.trim());
				 
				// Listeners are set on every bind because a recycled row may now show a different
				// position.
				holder.img_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selected_position = position;
						save_image_path = thumb_data.image_path.trim();
						ShareImage();
					}
				});
				holder.img_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the position and path in the activity fields that the dialog's
						// Yes button reads.
						selected_position = position;
						save_image_path = getItem(position).image_path.trim();
						ConformDeleteImageDialog();
					}
				});
				
				// Row taps outside the two buttons are taken with no action.
				holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	// *******************Handler to Load Processes *********************//
	@SuppressLint("HandlerLeak")
	private Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 0 ends the load and shows the grid or the empty text; 99 from the failure path only
			// hides the spinner.
			switch (msg.what) {
			case 0:
				Log.e("List Handler Download:-", "Download Success !");
				DismissProgressbar();
				if(array_folder_images.size() == 0) {
					txt_no_images.setVisibility(View.VISIBLE);
				} else {
				// The adapter is created only after the list is filled, and it wraps that same
				// list object.
				folder_images_adapter = new FolderImagesAdapter(FolderActivity.this, R.layout.folder_image_row_layout, array_folder_images);
				folder_gridview.setAdapter(folder_images_adapter);
				}
				break;
			case 1:
				Log.e("List Handler Download:-", "Download Failed !");
				DismissProgressbar();
				break;
			case 99:
				DismissProgressbar();
				break;
			}
		};
	};

}

/*
 * Home screen that takes the user from a chosen photo to the editor, and also shows two promoted
 * apps. The Start button offers camera or gallery. A gallery pick is copied to croppedphoto.jpg
 * and a camera shot is written to cameraphoto.jpg, both in the app folder on external storage.
 * Either file goes to CropImage, and the decoded crop is placed in AppHelper.edit_bitmap before
 * EditorActivity opens. When online, two background fetches run one after another through
 * data_handler, and each fills one slot with a random entry that opens a Play Store confirm
 * dialog.
 */
package com.king.insta.pic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.homestatic.HomeStaticLeftClass;
import com.homestatic.HomeStaticRightClass;
import com.king.insta.pic.exit.ExitListActivity;
import com.king.insta.pic.exit.KingsClass;
import com.king.insta.pic.exit.PolicyActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import image.rb.crop.CropImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The request-code constants link each startActivityForResult call to its branch in
 * onActivityResult, so the values must stay distinct.
 */
public class HomeActivity extends Activity {
	
	String TAG = "HomeActivity ::";
	/**
	 * Set in setview to this instance, so other code can reach the current home screen through
	 * this static field.
	 */
	public static Activity home_activity;
	
	Typeface font_type;
	ActionBar actionBar;
	TextView txt_actionTitle;
	
	private static final int IMAGE_PICK = 1;
	private static final int TAKE_PICTURE = 2;
	private static final int CROP_BG_IMAGE = 3;
	private static final int CROP_CAMERA_IMAGE = 4;
	
	/**
	 * Holds the full camera bitmap decoded in onActivityResult; the crop step reads the file
	 * itself, not this bitmap.
	 */
	public static Bitmap selected_user_image;
	Bitmap selected_bg_bitmap;
	
	String imagePath;
	File tempFile;
	
	public static String TEMP_PHOTO_FILE;
	/**
	 * Shared static that each capture path rewrites: CameraProcess sets cameraphoto.jpg and
	 * getBgFileTemp sets croppedphoto.jpg, so it names the file of the last source chosen.
	 */
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
	String save_location;
	Uri camera_file_uri;
	
	private File cropped_file_temp;
	String save_image_path;
	
	Intent intent;
	protected int outputX = 600;
	protected int outputY = 600;
	/**
	 * Sent to CropImage as the aspect pair; 6:6 reduces to 1:1, so the crop frame is square.
	 */
	protected int aspectX = 6;
	protected int aspectY = 6;
	protected boolean return_data = false;
	protected boolean scale = true;
	protected boolean faceDetection = true;
	protected boolean circleCrop = true;

	InputStream input = null;
	BufferedInputStream buf;
	
	String app_pakage_name;
	int width,height;
	Button btn_start,btn_folder,btn_settings,btn_rateus;
	ImageView img_btn_camera,img_btn_gallery;
	
	Animation button_push_animation;
	Animation blink_animation;
	Dialog choose_back_dialog,ad_conform_dialog;
	TextView choose_back_txt_header,txt_header,txt_message;
	Button btn_yes,btn_no;
	String choose_back_header;
	String header,message;
	
	ImageView icon_privacy_policy;
	
	Animation shake;
	DisplayImageOptions image_loader_options;
	
	private InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	
	// My Other App
	RelativeLayout rel_home_static_main,rel_home_static_left,rel_home_static_right;
	TextView txt_ads_header,txt_ads_footer,txt_home_static_left,txt_home_static_right;
	ImageView img_home_static_left,img_home_static_right;
	HomeStaticLeftClass home_static_left_data;
	HomeStaticRightClass home_static_right_data;
	GetHomeStaticLeftTask get_home_static_left_task;
	GetHomeStaticRightTask get_home_static_right_task;
	
	String static_left_app_name,static_left_app_pakage,static_left_app_icon_url;
	String static_right_app_name,static_right_app_pakage,static_right_app_icon_url;
	
	/**
	 * Filled on a background thread by the fetch tasks and read on the UI thread by data_handler;
	 * each task clears its list before refilling it.
	 */
	ArrayList <HomeStaticLeftClass> array_home_static_left =new ArrayList<HomeStaticLeftClass>();
	ArrayList <HomeStaticRightClass> array_home_static_right =new ArrayList<HomeStaticRightClass>();
	
	protected ImageLoader image_loader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which setview calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setview();
	}
	
	private void setview(){
		try {
			setContentView(R.layout.activity_home);
			// font_type is created right after this and before setupBottomView, because that
			// method applies it to the promo texts.
			home_activity = HomeActivity.this;
			
			font_type = Typeface.createFromAsset(getAssets(),
					AppHelper.roboto_font_path);
			
			setupBottomView();
			LoadAd();
			
			// Only the left fetch starts here; the right fetch starts from data_handler case 0
			// once the left list is ready.
			if(KingsClass.isOnline(HomeActivity.this)){
				get_home_static_left_task = new GetHomeStaticLeftTask();
				get_home_static_left_task.execute();
			}
			
			btn_start = (Button) findViewById(R.id.home_btn_start);
			btn_folder = (Button) findViewById(R.id.home_btn_folder);
			btn_settings = (Button) findViewById(R.id.home_btn_settings);
			btn_rateus = (Button) findViewById(R.id.home_btn_rateus);

			button_push_animation=AnimationUtils.loadAnimation(this, R.anim.viewpush);
			
			// The loader is set up here but only used in data_handler, and the first fetch is
			// async, so it is always initialised before any icon is shown.
			image_loader.init(ImageLoaderConfiguration.createDefault(HomeActivity.this));
			image_loader_options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.exit_sample_loading)
			.showImageForEmptyUri(R.drawable.exit_sample_loading)
			.showImageOnFail(R.drawable.exit_sample_loading)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			
			icon_privacy_policy = (ImageView) findViewById(R.id.icon_privacy_policy);
			icon_privacy_policy.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(HomeActivity.this, PolicyActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			
			// Setting
			btn_settings.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(button_push_animation);
					SettingScreen();
				}
			});
			
			// Choose BG
			btn_start.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(button_push_animation);
					ChooseImageDialog();
				}
			});
			
			// Folder
			btn_folder.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(button_push_animation);
					FolderScreen();
				}
			});
			
			// Rate us
			btn_rateus.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(button_push_animation);
					KingsClass.RateApp(HomeActivity.this);
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setupBottomView(){
		// My Other App
		rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);
		txt_ads_header = (TextView) findViewById(R.id.homestatic_lbl_header);
		txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);
		rel_home_static_left = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
		img_home_static_left = (ImageView) findViewById(R.id.homestatic_img_icon_1);
		txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);
		rel_home_static_right = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
		img_home_static_right = (ImageView) findViewById(R.id.homestatic_img_icon_2);
		txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);
		
		txt_ads_header.setTypeface(font_type);
		txt_ads_footer.setTypeface(font_type);
		txt_home_static_left.setTypeface(font_type);
		txt_home_static_right.setTypeface(font_type);
		
		// Every promo view starts hidden and is shown only when data_handler has an entry to fill
		// it with.
		rel_home_static_main.setVisibility(View.GONE);
		rel_home_static_left.setVisibility(View.GONE);
		rel_home_static_right.setVisibility(View.GONE);
		
		// Pulsing icon animation
		Animation anim_image_left = new ScaleAnimation( 1.0f, 0.9f,   1.0f, 0.9f,   Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
		// Scales the icon from 100% to 90% about its centre over 600 ms, then back again,
		// repeating forever to give a pulse.
		img_home_static_left.startAnimation(anim_image_left);	
		anim_image_left.setDuration(600);
		anim_image_left.setInterpolator(new LinearInterpolator()); 
		anim_image_left.setRepeatCount(Animation.INFINITE); 
		anim_image_left.setRepeatMode(Animation.REVERSE); 
		
		Animation anim_image_right = new ScaleAnimation( 1.0f, 0.9f,   1.0f, 0.9f,   Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
		img_home_static_right.startAnimation(anim_image_right);	
		anim_image_right.setDuration(600);
		anim_image_right.setInterpolator(new LinearInterpolator()); 
		anim_image_right.setRepeatCount(Animation.INFINITE); 
		anim_image_right.setRepeatMode(Animation.REVERSE); 
		
		// Click Listner
		rel_home_static_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These fields are set only in data_handler, and the slot is visible only after
				// that, so a tap never sees them unset.
				String app_name = static_left_app_name.trim();
				String app_pakage = static_left_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		
		rel_home_static_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String app_name = static_right_app_name.trim();
				String app_pakage = static_right_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		
		// footer textview
		txt_ads_footer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(HomeActivity.this, PolicyActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	
	// Load Admob Ad
	private void LoadAd(){
			// Interstial ad
			admob_interstitial = new InterstitialAd(HomeActivity.this);
			// The ad is requested once, when the screen is built; the listener below does nothing
			// extra in any callback.
			admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);

			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);

			admob_interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}
			});
		}
	
	// Setting
	protected void SettingScreen() {
		Intent i=new Intent(HomeActivity.this, SettingActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	// Editor
	protected void EditorScreen() {
		Intent i=new Intent(HomeActivity.this, EditorActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	// Folder
	protected void FolderScreen() {
		Intent i=new Intent(HomeActivity.this, FolderActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	// Choose BG dialog
	public void ChooseImageDialog() {
		// A new dialog is built on every Start tap. Each option dismisses it after starting its
		// intent.
		choose_back_dialog = new Dialog(HomeActivity.this,R.style.TransparentBackground);
		choose_back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		choose_back_dialog.setContentView(R.layout.dialog_pick_background);
		
		choose_back_txt_header = (TextView) choose_back_dialog.findViewById(R.id.dialog_image_pick_txt_header);
		img_btn_camera = (ImageView) choose_back_dialog.findViewById(R.id.dialog_image_pick_camera);
		img_btn_gallery = (ImageView) choose_back_dialog.findViewById(R.id.dialog_image_pick_gallery);
		choose_back_txt_header.setTypeface(font_type);
		
    	choose_back_header = "Choose Image";
    	choose_back_txt_header.setText(choose_back_header);
    	

		// Camera
		img_btn_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CameraProcess();
				choose_back_dialog.dismiss();
			}
		});

		// Gallery
		img_btn_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GalleryProcess();
				choose_back_dialog.dismiss();
			}
		});

		choose_back_dialog.show();
	}

	// Gallery
	protected void GalleryProcess() {
	 // The picked image comes back as a content URI under IMAGE_PICK.
	 intent = new Intent(Intent.ACTION_PICK);
	 intent.setType("image/*");
	 startActivityForResult(intent, IMAGE_PICK);
	}
	
	// Camera
	protected void CameraProcess() {
		try {
			// The camera writes the full image to cameraphoto.jpg in this folder; mkdirs makes
			// sure the folder exists first.
			save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppHelper.folder_name;
			new File(save_location).mkdirs();
			TEMP_CROPPED_PHOTO_FILE_NAME = "cameraphoto.jpg";
			File cropped_file = new File(save_location + "/" + TEMP_CROPPED_PHOTO_FILE_NAME);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cropped_file_temp = cropped_file;
			camera_file_uri = Uri.fromFile(cropped_file);
			// With EXTRA_OUTPUT set, the result is read from camera_file_uri, not from the
			// returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_file_uri);
			startActivityForResult(intent, TAKE_PICTURE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			
			// Each block checks its own request code, so at most one runs per result. A cancelled
			// gallery pick or crop does nothing.
			if (requestCode == IMAGE_PICK && resultCode == RESULT_OK) {

				getBgFileTemp();

				// The content URI is copied into cropped_file_temp, so CropImage always gets a
				// plain file path.
				InputStream inputStream = getContentResolver().openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(cropped_file_temp);
				// copyStream leaves both streams open, so they are closed here. A failed copy
				// throws, so the crop does not start on a partial file.
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();

				startBgCropImage();
			}
			
			// if request code is TAKE_PICTURE
			if (requestCode == TAKE_PICTURE) {

				// Only this request code reports a cancel or failure to the user with a toast.
				if (resultCode == RESULT_OK) {
					
					 selected_user_image = null;

							if (selected_user_image != null
									&& !selected_user_image.isRecycled()) {
								selected_user_image.recycle();
								selected_user_image = null;
							}

							// Read the captured image from the file passed as output
							input = new FileInputStream(new File(
									camera_file_uri.getPath()));

							// The stream reads the file the camera filled, whose path comes from
							// the URI built in CameraProcess.
							buf = new BufferedInputStream(input);

							selected_user_image = BitmapFactory
									.decodeStream(buf);
							buf.close();

							Log.e("Camera Image Width ::", String
									.valueOf(selected_user_image.getWidth()));
							Log.e("Camera Image Height ::", String
									.valueOf(selected_user_image.getHeight()));

							// cropped_file_temp still points at cameraphoto.jpg from
							// CameraProcess, so that file is what gets cropped.
							startCameraCropImage();

				} else if (resultCode == RESULT_CANCELED) {
					Toast.makeText(getApplicationContext(),
							"User cancelled image capture", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Sorry! Failed to capture image",
							Toast.LENGTH_SHORT).show();
				}
			}
			
			// CropImage returns the result file's path in the "image-path" extra; a missing path
			// ends the method before the editor opens.
			if (requestCode == CROP_BG_IMAGE && resultCode == RESULT_OK) {
				// get the returned data
				try {

					String imagePath = data.getStringExtra("image-path");
					if (imagePath == null) {
						return;
					}

					// inTempStorage gives the decoder a 10 * 1024 = 10240-byte scratch buffer.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDither = false; // Disable Dithering mode
					options.inPurgeable = true; // Tell to gc that whether it
												// needs free memory, the Bitmap
												// can be cleared
					options.inInputShareable = true; // Which kind of reference
														// will be used to
														// recover the Bitmap
														// data after being
														// clear, when it will
														// be used in the future
					options.inTempStorage = new byte[10 * 1024]; // Allocate some
														// temporal memory for
														// decoding

					selected_bg_bitmap = BitmapFactory.decodeFile(imagePath,
							options);

					SetCropImagtoView(selected_bg_bitmap);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			// Same decode as the gallery branch, except that a missing path skips the block
			// instead of returning.
			if (requestCode == CROP_CAMERA_IMAGE && resultCode == RESULT_OK) {
				// get the returned data
				try {

					String imagePath = data.getStringExtra("image-path");
					if (imagePath != null) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = false; // Disable Dithering mode
						options.inPurgeable = true; // Tell to gc that whether it
													// needs free memory, the
													// Bitmap can be cleared
						options.inInputShareable = true; // Which kind of
															// reference will be
															// used to recover
															// the Bitmap data
															// after being
															// clear, when it
															// will be used in
															// the future
						options.inTempStorage = new byte[10 * 1024]; // Allocate
																		// some
																		// temporal
																		// memory
																		// for
																		// decoding

						selected_bg_bitmap = BitmapFactory.decodeFile(imagePath,
								options);

						SetCropImagtoView(selected_bg_bitmap);

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Looks up the MediaStore DATA column for the URI and returns the first row, or null if the
	 * query gives no cursor.
	 */
	public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

	/**
	 * A null bitmap leaves AppHelper.edit_bitmap with whatever it held before, and the editor
	 * still opens.
	 */
	private void SetCropImagtoView(Bitmap bitmap) {
		selected_bg_bitmap = bitmap;
		if (selected_bg_bitmap != null) {
			AppHelper.edit_bitmap = selected_bg_bitmap;
		}

		// EditorActivity gets the image through AppHelper.edit_bitmap, not through an intent
		// extra.
		EditorScreen();
	}

	/**
	 * Sends the copied gallery file; the result comes back under CROP_BG_IMAGE.
	 */
	private void startBgCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		startActivityForResult(intent, CROP_BG_IMAGE);
	}
	
	/**
	 * Same setup as startBgCropImage, but the result comes back under CROP_CAMERA_IMAGE so the
	 * camera branch handles it.
	 */
	private void startCameraCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", cropped_file_temp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		startActivityForResult(intent, CROP_CAMERA_IMAGE);
	}
	
	 /**
	  * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, because
	  * the caller owns both. A read or write error goes to the caller.
	  */
	 private void copyStream(InputStream input, FileOutputStream output) throws IOException {
		        byte[] buffer = new byte[1024]; // Adjust if you want
		        int bytesRead;
		        while ((bytesRead = input.read(buffer)) != -1)
		        {
		            // Only bytesRead bytes are written, so a short last read is not padded; a
		            // 2348-byte file is written as 1024, 1024 and 300 bytes.
		            output.write(buffer, 0, bytesRead);
		        }
	}// copy

	/**
	 * Prepares croppedphoto.jpg as the target for the gallery copy, and also resets the shared
	 * file name.
	 */
	private void getBgFileTemp() {

		save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppHelper.folder_name;
		TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
		File file = new File(save_location + "/"
				+ TEMP_CROPPED_PHOTO_FILE_NAME);

		// If the file already exists then we'll delete it...
		if (file.exists()) {
			// Removes the previous gallery copy, so an older image cannot be left in its place.
			file.delete();
		}

		// Now create the app folder if it doesn't exist...
		File dir = new File(save_location);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Make sure we have a place to put the temp photo file...
		cropped_file_temp = new File(save_location, TEMP_CROPPED_PHOTO_FILE_NAME);
		
	}
	
	// Go To Appstore Confirm Dialog
		public void GotoAppStoreDialog(String app_name,final String app_pakage_name) {
			// Confirms before leaving the app. app_pakage_name is final because the Yes listener
			// uses it after this method returns.
			ad_conform_dialog = new Dialog(HomeActivity.this,
					R.style.TransparentBackground);
			ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

			btn_yes = (Button) ad_conform_dialog
					.findViewById(R.id.dialog_clear_btn_yes);
			btn_no = (Button) ad_conform_dialog
					.findViewById(R.id.dialog_clear_btn_no);
			txt_header = (TextView) ad_conform_dialog
					.findViewById(R.id.dialog_clear_txt_header);
			txt_message = (TextView) ad_conform_dialog
					.findViewById(R.id.dialog_clear_txt_message);

			
			btn_yes.setTypeface(font_type);
			btn_no.setTypeface(font_type);
			txt_header.setTypeface(font_type);
			txt_message.setTypeface(font_type);

			header = app_name;
			message = "Are you sure you want to open " + app_name + " in Play Store?";
			
			txt_header.setText(header);
			txt_message.setText(message);

			btn_yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="+app_pakage_name)));
					
					 ad_conform_dialog.dismiss();
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="+app_pakage_name)));
						 ad_conform_dialog.dismiss();
					}

				}
			});

			btn_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ad_conform_dialog.dismiss();
				}
			});

			ad_conform_dialog.show();

		}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, the exit list opens and this screen finishes, so back
		// leaves home through that list.
		super.onBackPressed();
		Intent i=new Intent(HomeActivity.this, ExitListActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Fetches the left slot's app list. Message 0 tells data_handler to show an entry and start
	 * the right fetch.
	 */
	public class GetHomeStaticLeftTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the fetch. The package name is then used to drop this
			// app from the results.
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			try {
				
				array_home_static_left.clear();
				
				RestClient client = new RestClient(AppHelper.home_static_left_url);
				
				client.execute(Urls.GET);

				String responseString = client.getResponse();

				// Logs the raw response body under this activity's tag.
				Log.e(TAG, responseString);
				
				JSONObject jsonResultObj = null;

				try {
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}
				// Message 99 falls to the default case in data_handler, which changes nothing on
				// screen.
				if (jsonResultObj == null) {
					data_handler
							.sendMessage(data_handler
									.obtainMessage(99));
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");
				if (jsonResultArr == null) {
					data_handler
							.sendMessage(data_handler
									.obtainMessage(99));
				}

				// Each element of "data" supplies app_name, package_name and app_icon. optString
				// gives an empty string for a missing key.
				for (int i = 0; i < jsonResultArr.length(); i++) {
					final JSONObject jsonObj = jsonResultArr.optJSONObject(i);

					home_static_left_data = new HomeStaticLeftClass();

					final String app_name = jsonObj.optString("app_name");
					final String pakage_name = jsonObj.optString("package_name");
					final String icon_url = jsonObj.optString("app_icon");
					
					// Skip this app itself
					if(!app_pakage_name.equals(pakage_name))
					{
						// Only entries for other packages are kept, so the list can end up empty
						// even when the response has data.
						home_static_left_data.app_name = app_name;
						home_static_left_data.app_pakage_name = pakage_name;
						home_static_left_data.app_icon_url = icon_url;
									
						array_home_static_left.add(home_static_left_data);
					}
				}
				
				// Sent once parsing ends, even if no entry was kept; case 0 handles an empty list
				// by hiding the slot.
				data_handler
						.sendMessage(data_handler.obtainMessage(0));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Same as the left task, but it reads the right URL, fills array_home_static_right and sends
	 * message 1.
	 */
	public class GetHomeStaticRightTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			try {
				
				// Cleared first so that a repeat fetch does not add to old entries.
				array_home_static_right.clear();
				
				RestClient client = new RestClient(AppHelper.home_static_right_url);
				
				client.execute(Urls.GET);

				String responseString = client.getResponse();

				Log.e(TAG, responseString);
				
				JSONObject jsonResultObj = null;

				try {
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}
				// As in the left task, message 99 reaches only the default case.
				if (jsonResultObj == null) {
					data_handler
							.sendMessage(data_handler
									.obtainMessage(99));
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");
				if (jsonResultArr == null) {
					data_handler
							.sendMessage(data_handler
									.obtainMessage(99));
				}

				for (int i = 0; i < jsonResultArr.length(); i++) {
					final JSONObject jsonObj = jsonResultArr.optJSONObject(i);

					home_static_right_data = new HomeStaticRightClass();

					final String app_name = jsonObj.optString("app_name");
					final String pakage_name = jsonObj.optString("package_name");
					final String icon_url = jsonObj.optString("app_icon");
					
					// Skip this app itself
					if(!app_pakage_name.equals(pakage_name))
					{
						home_static_right_data.app_name = app_name;
						home_static_right_data.app_pakage_name = pakage_name;
						home_static_right_data.app_icon_url = icon_url;
									
						array_home_static_right.add(home_static_right_data);
					}
				}
				
				// Message 1 lets data_handler fill the right slot; nothing runs after it.
				data_handler
						.sendMessage(data_handler.obtainMessage(1));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there. The tasks post
	 * here because they cannot touch views from the background.
	 */
	@SuppressLint("HandlerLeak")
	private Handler data_handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			// Message 0 fills the left slot, 1 fills the right slot, and anything else, such as
			// 99, is ignored.
			switch (msg.what) {

			 case 0:
				 
				 // The outer promo box is shown when either list has at least one entry.
				 if(array_home_static_left.size() > 0)
					{
						rel_home_static_main.setVisibility(View.VISIBLE);
						
						int min = 0;
						int max = array_home_static_left.size()-1;
						Random random = new Random();
						// With min 0 this is nextInt(size), a uniform index in range; for 3
						// entries, max is 2 and nextInt(3) gives 0, 1 or 2.
						int random_no = random.nextInt(max - min + 1) + min;
						Log.e("Left Random No ::", String.valueOf(random_no));
						
						static_left_app_name = array_home_static_left.get(random_no).app_name.trim();
						static_left_app_pakage = array_home_static_left.get(random_no).app_pakage_name.trim();
						static_left_app_icon_url = array_home_static_left.get(random_no).app_icon_url.trim();
						
						txt_home_static_left.setText(static_left_app_name);
						// An entry with a blank icon URL keeps its slot hidden, though its name
						// text is still set.
						if(static_left_app_icon_url.length() > 0)
						{
							rel_home_static_left.setVisibility(View.VISIBLE);
							image_loader.displayImage(static_left_app_icon_url, img_home_static_left,image_loader_options);
						}
						else
						{
							rel_home_static_left.setVisibility(View.GONE);
						}
					}
					else
					{
						rel_home_static_left.setVisibility(View.GONE);
					}
				 
					// The right fetch starts only here, so it begins once case 0 runs. If the left
					// task throws before sending 0, the right slot stays hidden.
					if(KingsClass.isOnline(HomeActivity.this)){
						get_home_static_right_task = new GetHomeStaticRightTask();
						get_home_static_right_task.execute();	
						}
					
					break;

				case 1:
					
					// Same selection as case 0, for the right slot; this case starts no further
					// task.
					if(array_home_static_right.size() > 0)
					{
						rel_home_static_main.setVisibility(View.VISIBLE);
						
						int min = 0;
						int max = array_home_static_right.size()-1;
						Random random = new Random();
						int random_no = random.nextInt(max - min + 1) + min;
						Log.e("Right Random No ::", String.valueOf(random_no));
						
						static_right_app_name = array_home_static_right.get(random_no).app_name.trim();
						static_right_app_pakage = array_home_static_right.get(random_no).app_pakage_name.trim();
						static_right_app_icon_url = array_home_static_right.get(random_no).app_icon_url.trim();
						
						txt_home_static_right.setText(static_right_app_name);
						if(static_right_app_icon_url.length() > 0)
						{
							rel_home_static_right.setVisibility(View.VISIBLE);
							image_loader.displayImage(static_right_app_icon_url, img_home_static_right,image_loader_options);
						}
						else
						{
							rel_home_static_right.setVisibility(View.GONE);
						}
					}
					else
					{
						rel_home_static_right.setVisibility(View.GONE);
					}
					break;

				// Covers message 99 and any other value; no view changes.
				default:
					break;
			}
		}
	};

}

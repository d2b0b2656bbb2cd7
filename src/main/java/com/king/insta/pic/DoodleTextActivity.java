/*
 * Provides a doodle screen where the user draws or erases over an image and then saves the
 * composited result as a JPEG before moving to the share screen. The editable image comes from
 * AppHelper, or a transparent resource when none is set. Brush, eraser, size and color buttons
 * change static state on DrawView (mPaint, isErase, isAllowDrawing, eraserWidth), and sizeClick
 * records whether the size buttons act on the brush or the eraser. Saving goes from the done menu
 * item to ConfirmSaveDialog, then SaveImage, then LoadClickAd, and finally ShareScreen, either
 * directly or after an interstitial ad is closed.
 */
package com.king.insta.pic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DoodleTextActivity extends ActionBarActivity {
	String TAG = "DoodleTextActivity ::";
    int image_width, image_height;
    TextView txt_actionTitle;
    Bitmap original_bitmap, edited_bitmap;
    /**
     * Set at the start of setview so other code can reach the running instance through this static
     * field.
     */
    public static Activity doodle_text_activity;
    ActionBar actionBar;
    SquareRelativeLayout rel_result_layout;
    SquareImageView img_main;
    Drawable drawview_drawable;

    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;
    public static int id;
    /**
     * Seeds the color picker; a selection in ColorDialog changes DrawView.mPaint but not this
     * field, so the picker always reopens on the action bar color.
     */
    public static int font_color;
    /**
     * Mode for the five size buttons: 1 means they set the brush stroke width, 2 means they set
     * DrawView.eraserWidth, and any other value makes them do nothing.
     */
    public static int sizeClick;
    Typeface font_type;
    HSVColorPickerDialog hsv_color_picker;
    
    /** Draw view Variable **/
    DrawView drawview;
    RelativeLayout rel_eraser_layout, rel_size_1_button_layout, rel_size_2_button_layout, rel_size_3_button_layout, rel_size_4_button_layout,
    		rel_size_5_button_layout, rel_size_button_layout, rel_color_button_layout, rel_eraser_size_button_layout;
    
    /** Save Dialog Variables **/
    Dialog save_dialog;
    TextView txt_save_header, txt_save_message;
    Button btn_save_yes, btn_save_no;
    String save_header, save_message;
    /**
     * Public static so the file name of the latest save stays readable after SaveImage returns;
     * each save replaces it.
     */
    public static String TEMP_PHOTO_FILE;
    String save_location, save_image_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	/**
	 * All setup runs inside one try block, so an exception is only printed and every view wired
	 * after the failing line is left without its listener.
	 */
	private void setview(){
		try{
			setContentView(R.layout.activity_image_doodle);
	        doodle_text_activity = this;
	        // The font must be loaded before setupActionbar, which applies it to the toolbar
	        // title.
	        font_type = Typeface.createFromAsset(getAssets(), AppHelper.roboto_font_path);

	        setupActionbar();
            LoadAd();
            
            rel_result_layout = (SquareRelativeLayout)findViewById(R.id.doodletext_result_layout);
	        img_main = (SquareImageView)findViewById(R.id.doodletext_img_main);
	        drawview = (DrawView)findViewById(R.id.doodletext_drawview);
	        rel_eraser_layout = (RelativeLayout) findViewById(R.id.doodletext_eraser_layout);
			rel_size_1_button_layout = (RelativeLayout) findViewById(R.id.doodletext_size_layout_1);
			rel_size_2_button_layout = (RelativeLayout) findViewById(R.id.doodletext_size_layout_2);
			rel_size_3_button_layout = (RelativeLayout) findViewById(R.id.doodletext_size_layout_3);
			rel_size_4_button_layout = (RelativeLayout) findViewById(R.id.doodletext_size_layout_4);
			rel_size_5_button_layout = (RelativeLayout) findViewById(R.id.doodletext_size_layout_5);
			rel_size_button_layout = (RelativeLayout) findViewById(R.id.doodletext_draw_size_layout);
			rel_color_button_layout = (RelativeLayout) findViewById(R.id.doodletext_color_layout);
			rel_eraser_size_button_layout = (RelativeLayout) findViewById(R.id.doodletext_eraser_size_layout);
	        
	        font_color = getResources().getColor(R.color.actionbar_color);
	        
	        // Uses the bitmap handed over through AppHelper; otherwise the transparent resource
	        // supplies the size of the drawing area.
	        if(AppHelper.go_bitmap_for_edit != null){
            	img_main.setImageBitmap(AppHelper.go_bitmap_for_edit);
            	original_bitmap = AppHelper.go_bitmap_for_edit;
            	image_width = original_bitmap.getWidth();
            	image_height = original_bitmap.getHeight();
            } else {
            	original_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.transparent_bg);
            	image_width = original_bitmap.getWidth();
            	image_height = original_bitmap.getHeight();
            }

	        // Draw view Settings //
	        
			drawview.setHeightWidth(image_height, image_width);
			
			// Sizes the draw view in pixels to match the bitmap so strokes line up with the image
			// underneath.
			drawview.getLayoutParams().height = image_height;
			drawview.getLayoutParams().width = image_width;
			
			// The paint and flags are static and outlive earlier visits to this screen, where the
			// eraser may have left a CLEAR xfermode, so brush mode is restored explicitly here.
			DrawView.isErase = false;
	        DrawView.isAllowDrawing = true;
	        DrawView.mPaint.setXfermode(null);
	        DrawView.mPaint.setAntiAlias(true);
	        DrawView.mPaint.setDither(true);
	        DrawView.mPaint.setStyle(Paint.Style.STROKE);
	        DrawView.mPaint.setStrokeJoin(Paint.Join.ROUND);
	        DrawView.mPaint.setStrokeCap(Paint.Cap.ROUND);
	        // Starts in brush mode with the size panel showing.
	        sizeClick = 1;
	        rel_eraser_layout.setVisibility(View.VISIBLE);
	        
	        // Brush button: repeats the startup paint setup, leaving any chosen color and stroke
	        // width unchanged.
	        rel_size_button_layout.setOnClickListener(new View.OnClickListener() {
	        			
				@Override
				public void onClick(View v) {
					DrawView.isErase = false;
	                DrawView.isAllowDrawing = true;
	                DrawView.mPaint.setXfermode(null);
	                DrawView.mPaint.setAntiAlias(true);
	                DrawView.mPaint.setDither(true);
	                DrawView.mPaint.setStyle(Paint.Style.STROKE);
	                DrawView.mPaint.setStrokeJoin(Paint.Join.ROUND);
	                DrawView.mPaint.setStrokeCap(Paint.Cap.ROUND);
	                
	        		sizeClick = 1;
	        		rel_eraser_layout.setVisibility(View.VISIBLE);
				}
			});
	        
	        rel_color_button_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ColorDialog leaves the xfermode and isErase as they are, so a color picked
					// while erasing only shows after the brush button is pressed.
					ColorDialog();
	        	    rel_eraser_layout.setVisibility(View.GONE);
				}
			});
	        
	        // Eraser button: a CLEAR xfermode at full alpha makes strokes wipe pixels, and the
	        // width is reset to 25, which matches size button 1 in eraser mode.
	        rel_eraser_size_button_layout.setOnClickListener(new View.OnClickListener() {
	        	    
				@Override
				public void onClick(View v) {
					
	                DrawView.eraserWidth = 25;
	                DrawView.isErase = true;
	                DrawView.isAllowDrawing = false;
	                DrawView.mPaint.setAlpha(0xFF);
	                DrawView.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	                sizeClick = 2;
	                rel_eraser_layout.setVisibility(View.VISIBLE);
				}
			});
	        
	        // Size buttons 1 to 5 map to brush widths 20, 17, 12, 10 and 5 and to eraser widths
	        // 25, 19, 14, 12 and 7. For example, after the eraser button (sizeClick 2), button 3
	        // sets eraserWidth to 14 and hides the panel.
	        rel_size_1_button_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(sizeClick==1){
						DrawView.mPaint.setStrokeWidth(20);
	        			rel_eraser_layout.setVisibility(View.GONE);
					}
					else if(sizeClick==2){
						DrawView.eraserWidth = 25;
	        			rel_eraser_layout.setVisibility(View.GONE);
					}
				}
			});
	        
	        rel_size_2_button_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(sizeClick==1){
						DrawView.mPaint.setStrokeWidth(17);
	        			rel_eraser_layout.setVisibility(View.GONE);
					}
					else if(sizeClick==2){
						DrawView.eraserWidth = 19;
	        			rel_eraser_layout.setVisibility(View.GONE);
					}
				}
			});
	        
	        rel_size_3_button_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(sizeClick==1){
						DrawView.mPaint.setStrokeWidth(12);
	        			rel_eraser_layout.setVisibility(View.GONE);
					}
					else if(sizeClick==2){
						DrawView.eraserWidth = 14;
	        			rel_eraser_layout.setVisibility(View.GONE);
					}
				}
			});
	        
	        rel_size_4_button_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(sizeClick==1){
						DrawView.mPaint.setStrokeWidth(10);
	        			rel_eraser_layout.setVisibility(View.GONE);
					}
					else if(sizeClick==2){
						DrawView.eraserWidth = 12;
	        			rel_eraser_layout.setVisibility(View.GONE);
					}
				}
			});
	        
	        rel_size_5_button_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(sizeClick==1){
						DrawView.mPaint.setStrokeWidth(5);
	        			rel_eraser_layout.setVisibility(View.GONE);
					}
					else if(sizeClick==2){
						DrawView.eraserWidth = 7;
	        			rel_eraser_layout.setVisibility(View.GONE);
					}
				}
			});
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts loading the interstitial when the screen opens so it can be ready by the time the
	 * user saves; a failure is only printed and leaves the field possibly unloaded.
	 */
	private void LoadAd(){
		try{
    		admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
            interstial_adRequest = new AdRequest.Builder().build();
            admob_interstitial.loadAd(interstial_adRequest);
            admob_interstitial.setAdListener(new AdListener(){
    			@Override
    			public void onAdLoaded() {
    			}

    			@Override
    			public void onAdFailedToLoad(int errorCode) {
    			}

    			// Closing the ad is how ShareScreen is reached whenever LoadClickAd shows the ad
    			// instead of calling ShareScreen itself.
    			@Override
    			public void onAdClosed() {
    				super.onAdClosed();
    				ShareScreen();
    			}
    		});
		} catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	/**
	 * A new picker is built on every call; its callback writes the chosen color straight into the
	 * shared DrawView paint.
	 */
	protected void ColorDialog(){
		hsv_color_picker = new HSVColorPickerDialog(DoodleTextActivity.this, font_color, new HSVColorPickerDialog.OnColorSelectedListener() {

			@Override
			public void colorSelected(Integer selected_color) {
				Log.e("Text Selected Color ::", String.valueOf(selected_color));
				// A zero color falls back to a fixed default paint color
				if(selected_color == 0){
					DrawView.mPaint.setColor(-6619392);
				} else {
					DrawView.mPaint.setColor(selected_color);
				}
			}
		});
		
		hsv_color_picker.setTitle("Pick a color");
		hsv_color_picker.show();
	}
	
	/**
	 * Replaces the default title with a custom TextView so the loaded font can be used, and shows
	 * the up arrow that onOptionsItemSelected routes to BackScreen.
	 */
	private void setupActionbar(){
		// Action bar Setup
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Doodle");
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.done_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes the screen and the done item asks before saving; any other item falls through
		// to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			BackScreen();
			break;
		case R.id.action_image_edit_done:
			ConfirmSaveDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reuses the clear-confirmation layout with save wording; nothing is written until the yes
	 * button is pressed.
	 */
	public void ConfirmSaveDialog() {

		save_dialog = new Dialog(DoodleTextActivity.this, R.style.TransparentBackground);
		save_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		save_dialog.setContentView(R.layout.dialog_conform_clear);
		btn_save_yes = (Button) save_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_save_no = (Button) save_dialog.findViewById(R.id.dialog_clear_btn_no);
		txt_save_header = (TextView) save_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_save_message = (TextView) save_dialog.findViewById(R.id.dialog_clear_txt_message);
		btn_save_yes.setTypeface(font_type);
		btn_save_no.setTypeface(font_type);
		txt_save_header.setTypeface(font_type);
        txt_save_message.setTypeface(font_type);
        
        save_header = "Save";
		save_message = "Do you want to save this image & ready to share?";
		txt_save_header.setText(save_header);
        txt_save_message.setText(save_message);
		
		btn_save_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving runs before the dismiss, and it may already have started ShareActivity or
				// shown the ad.
				SaveImage();
				save_dialog.dismiss();
			}
		});

		btn_save_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save_dialog.dismiss();
			}
		});

		save_dialog.show();
	}
	
	/**
	 * Captures the composited result layout, writes it as a JPEG under external storage, then
	 * moves on to the share screen, possibly after an interstitial. A failed save is shown in a
	 * toast and leaves the user on this screen.
	 */
	protected void SaveImage(){
		try {
			if(rel_result_layout != null) {
				// Clearing and rebuilding the drawing cache makes the capture reflect the strokes
				// drawn since any earlier save.
				rel_result_layout.buildDrawingCache(false);
				rel_result_layout.setDrawingCacheEnabled(false);
			}
			rel_result_layout.setDrawingCacheEnabled(true);
			rel_result_layout.buildDrawingCache(true);
			
			edited_bitmap = rel_result_layout.getDrawingCache();
			// Hidden only after the capture, so the panel does not appear in the saved image.
			rel_eraser_layout.setVisibility(View.GONE);
			
			Bitmap bitmap = edited_bitmap;
			
			OutputStream output;
			// The millisecond timestamp gives each save a new file name, so earlier saves are
			// kept.
			TEMP_PHOTO_FILE = "instapic_" + String.valueOf(System.currentTimeMillis()) + ".jpg";

			save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppHelper.folder_name + "/" + AppHelper.save_folder_name;

			File dir = new File(save_location);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(dir, TEMP_PHOTO_FILE);
			save_image_path = file.toString();
			// Scaled to fixed AppHelper dimensions whatever the on-screen size, then written as
			// JPEG, which has no alpha channel, at quality 100.
			bitmap = Bitmap.createScaledBitmap(bitmap, AppHelper.save_image_width, AppHelper.save_image_height, true);
			output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.flush();
			output.close();
			
			// The scaled bitmap is kept in AppHelper so later screens can use it without reading
			// the file back.
			AppHelper.final_bitmap = bitmap;

			LoadClickAd();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * When the ad is loaded it is shown and ShareScreen waits for onAdClosed; otherwise, including
	 * when the field is null, ShareScreen opens at once.
	 */
	protected void LoadClickAd(){
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
				return;
			} else {
				ShareScreen();
			}
		} else {
			ShareScreen();
		}
	}
	
	/**
	 * This activity is not finished here, so pressing back on the share screen returns to the
	 * doodle.
	 */
	private void ShareScreen(){
		Intent i = new Intent(DoodleTextActivity.this,ShareActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	
	/**
	 * Both the superclass and BackScreen finish the activity; BackScreen also adds the reverse
	 * slide animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BackScreen();
	}
	
	/**
	 * Slides opposite to ShareScreen's transition so moving back is shown as going back.
	 */
	private void BackScreen(){
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
}

/*
 * Shows the picture left in AppHelper.go_bitmap_for_edit and lets the user change its brightness,
 * contrast, saturation or tint, one at a time. A horizontal list picks the adjustment and shows
 * its single slider panel. Each slider only stores its value while it moves, and the matching
 * Apply method runs when the touch is released. Every Apply method redraws original_bitmap into a
 * fresh bitmap, keeps it in edited_bitmap and shows it in the GPUImageView, so moves within one
 * adjustment replace each other, while choosing a different adjustment makes the latest result the
 * new base. Done copies the result into shared statics that EditorActivity reads and closes the
 * screen.
 */
package com.king.insta.pic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.king.insta.pic.adapter.AdjustmentAdapter;
import com.king.insta.pic.classes.AdjustmentClass;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class AdjustmentActivity extends ActionBarActivity {

    String TAG = "AdjustmentActivity ::";

    //---------------Object initilization---------------
    ActionBar actionBar;
    Typeface font_type;
    TextView txt_actionTitle;
    /**
     * Static handle to the live instance. It is set during setup and cleared in onDestroy only
     * while it still points at this instance, so an older screen being destroyed does not wipe a
     * newer screen's handle.
     */
    public static Activity image_adjustment_activity = null;
    /**
     * original_bitmap is the base that every Apply method reads. edited_bitmap is the latest
     * output and stays null until an adjustment has run.
     */
    Bitmap original_bitmap, edited_bitmap;

    AdjustmentAdapter adjustment_adapter;
    ArrayList<AdjustmentClass> array_adjustments = new ArrayList<AdjustmentClass>();
    AdjustmentClass adjustment_class;
    /**
     * These names feed the list labels, the drawable lookup in FillAdjustment and, lowercased, the
     * string matches in the click handler, so a renamed entry must still match all three.
     */
    private String array_adjustment_name[] = {"Brightness", "Contrast", "Saturation", "Tint"};

    //---------------Layout initilization---------------
    HorizontialListView adjustment_list;
    SquareImageView img_main;
    GPUImageView img_edit;

    RelativeLayout rel_brightness_layout, rel_contrast_layout, rel_saturation_layout, rel_tint_layout;
    SeekBar brightness_seekbar, contrast_seekbar, saturation_seekbar, tint_seekbar;
    //----------------Interstitial ads----------------------
    private InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;

    //-----------------Local variables------------------------
    int brightness = 127;
    /**
     * Starting values: brightness 127 gives an offset of 0 in ApplyBrightness and saturation 100
     * gives a factor of 1.0. Contrast 63 gives (63 + 64) / 128 ≈ 0.99, slightly below the 64 that
     * the click handler resets it to.
     */
    float contrast = 63, saturation = 100, vignette = 0.2f, exposure = 127, warmth = 10, tint = 10;
    int image_width, image_height;
    /**
     * Starts as brightness to match the panel shown first, so the first tap on Brightness does not
     * rebase the image.
     */
    String current_adjustment = "brightness";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    private void setview() {
        try {
            setContentView(R.layout.activity_image_adjust);
            image_adjustment_activity = this;

            // Loaded before setupActionbar, which applies this font to the title view.
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.roboto_font_path);
            setupActionbar();
            LoadAd();
            adjustment_list = (HorizontialListView) findViewById(R.id.imageadjustment_list);
            img_main = (SquareImageView) findViewById(R.id.imageadjustment_img_back);
            img_edit = (GPUImageView) findViewById(R.id.imageadjustment_img_edit);

            rel_brightness_layout = (RelativeLayout) findViewById(R.id.imageadjustment_brightness_layout);
            rel_contrast_layout = (RelativeLayout) findViewById(R.id.imageadjustment_contrast_layout);
            rel_saturation_layout = (RelativeLayout) findViewById(R.id.imageadjustment_saturation_layout);
            rel_tint_layout = (RelativeLayout) findViewById(R.id.imageadjustment_tint_layout);

            brightness_seekbar = (SeekBar) findViewById(R.id.imageadjustment_brightness_seekbar);
            contrast_seekbar = (SeekBar) findViewById(R.id.imageadjustment_contrast_seekbar);
            saturation_seekbar = (SeekBar) findViewById(R.id.imageadjustment_saturation_seekbar);
            tint_seekbar = (SeekBar) findViewById(R.id.imageadjustment_tint_seekbar);

            rel_brightness_layout.setVisibility(View.VISIBLE);
            rel_contrast_layout.setVisibility(View.GONE);
            rel_saturation_layout.setVisibility(View.GONE);
            rel_tint_layout.setVisibility(View.GONE);

            // The Apply methods all read original_bitmap, and it is set only here; the try block
            // below covers setup, not the later listener calls that run those methods.
            if (AppHelper.go_bitmap_for_edit != null) {
                img_main.setImageBitmap(AppHelper.go_bitmap_for_edit);
                img_edit.setImage(AppHelper.go_bitmap_for_edit);
                original_bitmap = AppHelper.go_bitmap_for_edit;
                image_width = original_bitmap.getWidth();
                image_height = original_bitmap.getHeight();
            }

            // Runs after adjustment_list has been found, because FillAdjustment sets that list's
            // adapter.
            FillAdjustment();


            adjustment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Log.e(TAG, "Position :: " + position);
                    // The tapped row plays the push animation as feedback before the adjustment
                    // runs.
                    RelativeLayout current_layout = (RelativeLayout) view.findViewById(R.id.adjust_row_main_layout);
                    Animation push_animation = AnimationUtils.loadAnimation(AdjustmentActivity.this, R.anim.viewpush);
                    current_layout.startAnimation(push_animation);

                    // Position indexes array_adjustments, the same list the adapter shows, and the
                    // lowercased name picks the branch. A name that matches no branch only updates
                    // current_adjustment.
                    String function_name = array_adjustments.get(position).name.trim().toLowerCase();

                    if (function_name.equals("brightness")) {
                        rel_brightness_layout.setVisibility(View.VISIBLE);
                        rel_contrast_layout.setVisibility(View.GONE);
                        rel_saturation_layout.setVisibility(View.GONE);
                        rel_tint_layout.setVisibility(View.GONE);

                        // Switching to another adjustment makes the last result the new base, and
                        // its slider starts again from the neutral point on that base. Within one
                        // adjustment, a second tap included, each Apply starts again from this
                        // base, so repeated slider moves replace each other instead of stacking.
                        if (edited_bitmap != null && !function_name.equals(current_adjustment)) {
                            original_bitmap = edited_bitmap;
                            // When the position changes, setProgress reaches the brightness field
                            // through onProgressChanged, so ApplyBrightness below redraws the new
                            // base at offset 0.
                            brightness_seekbar.setProgress(127);
                        }

                        ApplyBrightness();
                    } else if (function_name.equals("contrast")) {
                        rel_brightness_layout.setVisibility(View.GONE);
                        rel_contrast_layout.setVisibility(View.VISIBLE);
                        rel_saturation_layout.setVisibility(View.GONE);
                        rel_tint_layout.setVisibility(View.GONE);

                        if (edited_bitmap != null && !function_name.equals(current_adjustment)) {
                            original_bitmap = edited_bitmap;
                            // 64 is the neutral contrast position: (64 + 64) / 128 = 1.0.
                            contrast_seekbar.setProgress(64);
                        }

                        ApplyContrast();
                    } else if (function_name.equals("saturation")) {
                        rel_brightness_layout.setVisibility(View.GONE);
                        rel_contrast_layout.setVisibility(View.GONE);
                        rel_saturation_layout.setVisibility(View.VISIBLE);
                        rel_tint_layout.setVisibility(View.GONE);

                        if (edited_bitmap != null && !function_name.equals(current_adjustment)) {
                            original_bitmap = edited_bitmap;
                            // 100 / 100.0 = 1.0, which leaves saturation unchanged.
                            saturation_seekbar.setProgress(100);
                        }

                        ApplySaturation();
                    } else if (function_name.equals("tint")) {
                        rel_brightness_layout.setVisibility(View.GONE);
                        rel_contrast_layout.setVisibility(View.GONE);
                        rel_saturation_layout.setVisibility(View.GONE);
                        rel_tint_layout.setVisibility(View.VISIBLE);

                        if (edited_bitmap != null && !function_name.equals(current_adjustment)) {
                            original_bitmap = edited_bitmap;
                            // At 0 the rotation angle in applyTintEffect is 0, so colours stay as
                            // they are apart from integer rounding.
                            tint_seekbar.setProgress(0);
                        }

                        ApplyTintEffect();
                    }
                    // Recorded after the branch so the next tap can tell a switch from a repeat.
                    current_adjustment = function_name;

                }
            });

            brightness_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    ApplyBrightness();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Only stores the value; the full-bitmap redraw waits for onStopTrackingTouch,
                    // so a drag costs one redraw rather than one per step.
                    brightness = progress;
                }
            });

            contrast_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    ApplyContrast();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Same pattern as brightness: stored while dragging, applied on release.
                    contrast = progress;
                }
            });

            saturation_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    ApplySaturation();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    saturation = progress;
                }
            });

            tint_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    ApplyTintEffect();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tint = progress;
                }
            });

        } catch (Exception e) {
            // An exception stops setup at the failing step, so views and listeners after that step
            // stay unset.
            e.printStackTrace();
        }
    }

    //-------------------Load Admob Intrestrial Ads-------------------
    private void LoadAd() {

        // Requested during setup so the ad has time to arrive before Done calls show.
        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);

        interstial_adRequest = new AdRequest.Builder().build();

        admob_interstitial.loadAd(interstial_adRequest);


        // The callbacks do nothing, so a failed load or a closed ad does not change this screen's
        // flow.
        admob_interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int error) {

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    /**
     * Adds brightness - 127 to red, green and blue through a colour matrix and leaves alpha alone.
     * Progress 150 gives +23 on each channel and progress 100 gives -27, with channels clamped to
     * 0..255 by the filter. Each call makes a new ARGB_8888 bitmap the size of the base.
     */
    protected void ApplyBrightness() {

        image_width = original_bitmap.getWidth();
        image_height = original_bitmap.getHeight();
        Bitmap bmp = Bitmap.createBitmap(image_width, image_height, Bitmap.Config.ARGB_8888);
        int brightnessValue = brightness - 127;
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[]{1, 0, 0, 0, brightnessValue,
                0, 1, 0, 0, brightnessValue,
                0, 0, 1, 0, brightnessValue,
                0, 0, 0, 1, 0});

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(original_bitmap, 0, 0, paint);
        edited_bitmap = bmp;
        img_edit.setImage(edited_bitmap);
    }

    /**
     * Per-pixel form of the brightness shift: adds value - 255 to each colour channel, clamps to
     * 0..255 and keeps alpha. For example, value 300 gives +45 and value 200 gives -55. It reads
     * and writes one pixel at a time, and the output takes the source's config.
     */
    public Bitmap SetBrightness(Bitmap src, float value) {
        // original image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());

        // brightness offset added to each channel
        int factor = (int) (value - 255);
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                // get pixel color
                int pixel = src.getPixel(x, y);
                int A = Color.alpha(pixel);
                int R = Color.red(pixel);
                int G = Color.green(pixel);
                int B = Color.blue(pixel);

                // increase/decrease each channel
                R += factor;
                if (R > 255) {
                    R = 255;
                } else if (R < 0) {
                    R = 0;
                }

                G += factor;
                if (G > 255) {
                    G = 255;
                } else if (G < 0) {
                    G = 0;
                }

                B += factor;
                if (B > 255) {
                    B = 255;
                } else if (B < 0) {
                    B = 0;
                }

                // apply new pixel color to output bitmap
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        // return final image
        return bmOut;
    }

    /**
     * Multiplies red, green and blue by (contrast + 64) / 128 with no offset: 0 gives 0.5, 64
     * gives 1.0 and 192 gives 2.0. The scaling is about zero, so dark pixels move least and bright
     * ones clamp at 255 first.
     */
    protected void ApplyContrast() {
        image_width = original_bitmap.getWidth();
        image_height = original_bitmap.getHeight();
        Bitmap bmp = Bitmap.createBitmap(image_width, image_height,
                Bitmap.Config.ARGB_8888);
        float contrastValue = (float) ((this.contrast + 64) / 128.0);
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[]{
                contrastValue, 0, 0, 0, 0,
                0, contrastValue, 0, 0, 0,
                0, 0, contrastValue, 0, 0,
                0, 0, 0, 1, 0});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(original_bitmap, 0, 0, paint);
        edited_bitmap = bmp;
        img_edit.setImage(edited_bitmap);
    }

    /**
     * Scales each colour channel by the exposure field directly. Unlike the other Apply methods,
     * it also makes its result the new base, so each call compounds on the last.
     */
    protected void ApplyExposure() {
        image_width = original_bitmap.getWidth();
        image_height = original_bitmap.getHeight();
        Bitmap bmp = Bitmap.createBitmap(image_width, image_height,
                Bitmap.Config.ARGB_8888);

        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[]{
                exposure, 0, 0, 0, 0,
                0, exposure, 0, 0, 0,
                0, 0, exposure, 0, 0,
                0, 0, 0, 1, 0});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(original_bitmap, 0, 0, paint);
        edited_bitmap = bmp;
        original_bitmap = edited_bitmap;
        img_edit.setImage(edited_bitmap);

    }

    /**
     * Uses setSaturation(saturation / 100): 100 leaves colours as they are, 0 gives greyscale and
     * 150 boosts colour by half.
     */
    protected void ApplySaturation() {
        image_width = original_bitmap.getWidth();
        image_height = original_bitmap.getHeight();
        Bitmap bmp = Bitmap.createBitmap(image_width, image_height,
                Bitmap.Config.ARGB_8888);
        ColorMatrix cMatrix = new ColorMatrix();

        cMatrix.setSaturation((float) (saturation / 100.0));
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(original_bitmap, 0, 0, paint);
        edited_bitmap = bmp;
        img_edit.setImage(edited_bitmap);

    }

    /**
     * Sets a GPU filter on the image view instead of drawing a bitmap, so edited_bitmap and
     * original_bitmap stay as they were and Done does not include the effect.
     */
    protected void ApplyVignette() {
        PointF centerPoint = new PointF();
        centerPoint.x = 0.2f;
        centerPoint.y = 0.2f;
        GPUImageFilter vigneteeImage = new GPUImageVignetteFilter(centerPoint,
                new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);

        img_edit.setFilter(vigneteeImage);
    }

    /**
     * Unlike the matrix-based methods, this one goes through the per-pixel hue rotation in
     * applyTintEffect.
     */
    protected void ApplyTintEffect() {
        image_width = original_bitmap.getWidth();
        image_height = original_bitmap.getHeight();
        edited_bitmap = applyTintEffect(original_bitmap, tint);
        img_edit.setImage(edited_bitmap);
    }

    /**
     * An unmeasured view (height 0 or less) is measured, laid out at the origin at its measured
     * size and then drawn; a measured view is drawn at its current size. Bitmap.createBitmap
     * rejects a zero width or height, so the view must end up with a positive size.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap;
        if (view.getMeasuredHeight() <= 0) {
            view.measure(-2, -2);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
        } else {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(canvas);
        }
        return bitmap;
    }

    public static final double HALF_CIRCLE_DEGREE = 180.0;
    public static final double FULL_CIRCLE_DEGREE = 360.0;
    /**
     * Fixed-point scale for the sine and cosine below; the per-pixel step divides by 256 to undo
     * it.
     */
    public static final double RANGE = 256;
    /**
     * Approximation of pi, used to turn degrees into radians.
     */
    public static final double PI = 3.14159;

    /**
     * Rotates each pixel's hue by tint degrees while keeping its brightness. It splits the colour
     * into luma Y (30, 59 and 11 percent of r, g and b) and the differences R-Y and B-Y, rotates
     * that pair, rebuilds G-Y from them, then adds Y back and clamps. Grey pixels have zero
     * differences, so they never change, and output alpha is always fully opaque.
     */
    public Bitmap applyTintEffect(Bitmap src, float tint) {
        int m_Width = src.getWidth();
        int m_Height = src.getHeight();

        int[] _InPixels = new int[m_Width * m_Height];
        src.getPixels(_InPixels, 0, m_Width, 0, 0, m_Width, m_Height);

        // Degrees become radians; S and C are the sine and cosine times 256, so tint 0 gives S = 0
        // and C = 256.
        double angle = PI * tint / HALF_CIRCLE_DEGREE;
        int S = (int) (RANGE * Math.sin(angle));
        int C = (int) (RANGE * Math.cos(angle));

        for (int y = 0, index = 0; y < m_Height; y++) {
            for (int x = 0; x < m_Width; x++, index++) {
                int r = (_InPixels[index] >> 16) & 0xff;
                int g = (_InPixels[index] >> 8) & 0xff;
                int b = _InPixels[index] & 0xff;

                // RY and BY equal r - Y and b - Y in integer percent form; GY is not used further.
                int RY = (70 * r - 59 * g - 11 * b) / 100;
                int GY = (-30 * r + 41 * g - 11 * b) / 100;
                int BY = (-30 * r - 59 * g + 89 * b) / 100;
                int Y = (30 * r + 59 * g + 11 * b) / 100;

                // Worked case, tint 0, pixel (200, 100, 50): Y = 124, RY = 75, BY = -74, so RYY =
                // 75, BYY = -74 and GYY = (-3825 + 1406) / 100 = -24. The result is (199, 100,
                // 50), the input up to truncation.
                int RYY = (S * BY + C * RY) / 256;
                int BYY = (C * BY - S * RY) / 256;
                int GYY = (-51 * RYY - 19 * BYY) / 100;

                int R = Y + RYY;
                R = (R < 0) ? 0 : ((R > 255) ? 255 : R);
                int G = Y + GYY;
                G = (G < 0) ? 0 : ((G > 255) ? 255 : G);
                int B = Y + BYY;
                B = (B < 0) ? 0 : ((B > 255) ? 255 : B);
                // The alpha bits are forced to 0xff here, dropping any source transparency.
                _InPixels[index] = 0xff000000 | (R << 16) | (G << 8) | B;
            }
        }

        Bitmap outBitmap = Bitmap.createBitmap(m_Width, m_Height, src.getConfig());
        outBitmap.setPixels(_InPixels, 0, m_Width, 0, 0, m_Width, m_Height);

        return outBitmap;
    }

    //-----------------Fill adjustment list---------------
    private void FillAdjustment() {
        // Cleared first so a second call does not duplicate the entries.
        array_adjustments.clear();

        for (int i = 0; i < array_adjustment_name.length; i++) {

            adjustment_class = new AdjustmentClass();
            adjustment_class.name = array_adjustment_name[i].trim();
            String name = array_adjustment_name[i].trim().toLowerCase();
            String thumb_name = "icon_" + name;
            // The drawable is looked up by name at run time, so each adjustment needs a drawable
            // named "icon_" plus its lowercase name.
            int thumb_res_id = getResources().getIdentifier(thumb_name, "drawable", getPackageName());
            adjustment_class.thumb = BitmapFactory.decodeResource(getResources(), thumb_res_id);
            array_adjustments.add(adjustment_class);
        }

        adjustment_adapter = new AdjustmentAdapter(this, R.layout.adjustment_row_layout, array_adjustments);
        adjustment_list.setAdapter(adjustment_adapter);
    }

    //-----------------------Setup Actionbar----------------------
    private void setupActionbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Image Edit");
        //-------------------------Setting Actionbar--------------------------

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The toolbar's own title is hidden, and the custom TextView shows the text in the loaded
        // font instead.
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
        switch (item.getItemId()) {
            case android.R.id.home:
                BackScreen();
                break;
            case R.id.action_image_edit_done:
                Done();
                break;
            default:
                break;
        }
        // Returns the super result even after handling home or done.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial loaded in setup, then publishes the result through
     * AppHelper.edited_bitmap and EditorActivity.selected_edit_bitmap. If EditorActivity's image
     * view exists, it shows the result there at once, before this screen closes.
     */
    private void Done() {
        if (admob_interstitial != null) {
            admob_interstitial.show();
        }

        // edited_bitmap is null until some adjustment has run; then the given picture goes back.
        AppHelper.edited_bitmap = edited_bitmap != null ? edited_bitmap : AppHelper.go_bitmap_for_edit;
        EditorActivity.selected_edit_bitmap = AppHelper.edited_bitmap;

        if (EditorActivity.img_edit != null) {
            EditorActivity.img_edit.setImageBitmap(AppHelper.edited_bitmap);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, BackScreen calls finish and sets the slide-right
        // transition.
        BackScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (image_adjustment_activity == this)
            image_adjustment_activity = null;
    }

    private void BackScreen() {
        // overridePendingTransition has to follow finish to apply to this screen's exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

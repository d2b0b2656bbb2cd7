/*
 * Lets the user preview and pick one of thirty image effects for the picture in
 * AppHelper.go_bitmap_for_edit, then hands the chosen result back to EditorActivity. setview looks
 * up the views, registers the listeners and starts GetEffectsTask, which renders one thumbnail per
 * effect name into array_effects for the horizontal list. Tapping a list item switches the source
 * to the given picture, sets effectID and shows that effect's parameter panel. Slider, checkbox
 * and flip callbacks write parameter fields and call getFilterImage, which switches on effectID
 * and stores its output in filterBitmap. Done, back and up may show an interstitial ad, and
 * closing that ad finishes the screen.
 */
package com.king.insta.pic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.king.insta.pic.adapter.EffectsAdapter;
import com.king.insta.pic.classes.EffectsClass;
import com.king.insta.pic.effectsclass.ApplyEffects;

import java.util.ArrayList;

/**
 * Every effect parameter lives in a mutable field rather than being passed along. getFilterImage
 * reads whichever fields the current effectID needs, so each listener must write its parameter and
 * set effectID before it asks for a render. The fields keep their values for the life of the
 * screen: a slider moved in one panel still affects that effect when it is picked again from the
 * list later.
 */
public class ImageEffectsActivity extends ActionBarActivity {
    /**
     * Assigned to the running instance early in setview. Nothing in this class clears it, so it
     * keeps pointing at the most recently created instance even after that screen has finished.
     */
    public static Activity image_effects_activity;
    String TAG = "ImageEditActivity ::";
    boolean is_effect_grid_open = false;
    /**
     * The order of this array defines the effect IDs. GetEffectsTask renders the name at index i
     * with effectID i + 1, and a list tap at position p selects effectID p + 1. The switches in
     * getFilterImage and setLayoutVisibility therefore have to follow the same order, or
     * thumbnails and panels end up under the wrong label. For example, index 6, Flip, is case 7,
     * and index 29, Water, is case 30.
     */
    private String[] array_effects_name = {"BlackNWhite", "Curves", "Dissolve", "Dog", "Diffuse", "Edge", "Flip", "Glow", "High Pass",
            "Lapalace", "Lomo", "Motion Blur", "Noise", "Oil", "Old", "Opacity", "Posterize", "Reflection", "Ripple",
            "Solaries", "Shear", "Sepia1", "Sepia2", "Sepia3", "Sepia4", "Sepia5", "Sepia6", "Sepia7",
            "Tritone", "Water"};

    String imagePath;
    String imageFinalPath;
    /**
     * Width and height of scaledBitmap, cached because most effect calls take them as arguments,
     * with height passed before width. They must be refreshed whenever scaledBitmap is replaced,
     * as the list click listener does.
     */
    int imgWidth;
    int imgHeight;
    // List Effects
    SquareRelativeLayout rel_image_layout;
    SquareImageView img_main;
    HorizontialListView list_effects;
    EffectsClass effects_class;
    /**
     * Holds one entry per effect name, filled by GetEffectsTask in name order. Both effect-list
     * buttons take an empty list as the signal to render the thumbnails again instead of only
     * rebinding the adapter.
     */
    ArrayList<EffectsClass> array_effects = new ArrayList<EffectsClass>();
    EffectsAdapter effect_adapter;
    RelativeLayout rel_main_layout,rel_image_close_layout;
    RelativeLayout rel_effects_layout;
    SquareImageView square_image;
    /**
     * Each of the sixteen adjustable effects owns exactly one of these panels. GoneAllInnerLayout
     * and every case of setLayoutVisibility name each panel explicitly, so adding a panel means
     * adding it to both places.
     */
    RelativeLayout rel_curve_layout, rel_dissolve_layout, rel_dog_layout, rel_diffuse_layout, rel_flip_layout,
            rel_glow_layout, rel_highpass_layout, rel_motionblur_layout, rel_noise_layout, rel_oil_layout, rel_opacity_layout,
            rel_posterize_layout, rel_ripple_layout, rel_shear_layout, rel_tritone_layout, rel_water_layout;

    CheckBox dog_chk_invert, dog_chk_normalize;
    LinearLayout filp_horizontal, filp_vertical, filp_horizontal_verticle, filp_horizontal_ninty, filp_horizontal_minus_ninty, filp_org;
    SeekBar curve_seekbar_x1, curve_seekbar_y1, dissolve_seekbar_softness, dog_seekbar_radius;
    SeekBar diffuse_seekbar_edge, diffuse_seekbar_scale, glow_seekbar_amount, highpass_seekbar_edge, highpass_seekbar_radius;
    SeekBar motionblur_seekbar_angle, motionblur_seekbar_distance, noise_seekbar_amount, noise_seekbar_density;
    SeekBar oil_seekbar_level, opacity_seekbar_opacity, posterize_seekbar_level, ripple_seekbar_xamplitude, ripple_seekbar_yamplitude;
    SeekBar ripple_seekbar_xwavelength, ripple_seekbar_ywavelength, shear_seekbar_xangle, shear_seekbar_yangle, tritone_seekbar_highcolor;
    SeekBar tritone_seekbar_midcolor, tritone_seekbar_shadowcolor, water_seekbar_centerx, water_seekbar_centery, water_seekbar_radius;
    /**
     * Outer container for all parameter panels. It is hidden at start, and setLayoutVisibility
     * makes it visible for every effect before it decides which inner panel, if any, to show.
     */
    RelativeLayout rel_seekbar_layout;
    ImageView img_open_effects, img_close_effects;
    /**
     * Visible only while GetEffectsTask is working: it is shown in onPreExecute and hidden in
     * onPostExecute.
     */
    GoogleProgressBar round_progessbar;
    ActionBar actionBar;
    TextView txt_actionTitle;
    Typeface font_type;
    /**
     * Selects the branch in getFilterImage, from 1 to 30 in name order; any other value leaves
     * filterBitmap as it was. GetEffectsTask steps it through every value and leaves it at 30.
     * Each slider and checkbox callback sets it to its own effect before rendering, which is why
     * those callbacks assign it again even while their panel is already showing.
     */
    int effectID;

    // Result Image
    Bitmap scaledBitmap = null;
    /**
     * Latest rendered result. Done hands this back to the editor once an effect is picked.
     */
    Bitmap filterBitmap = null;
    Bitmap imgTemp = null;
    /**
     * Tag string of the last tapped flip option, read by flipangle. While it is null, the flip
     * effect returns the source unchanged. The code FLIP6 restarts from the source; every other
     * code is applied on top of the previous result.
     */
    String flipNo;
    /**
     * A new task is created each time thumbnails are needed, because an AsyncTask instance can be
     * executed only once.
     */
    GetEffectsTask get_effects_task;
    /**
     * Dog options toggled by the two checkboxes and passed straight into applyDogEffect. Both
     * start false.
     */
    Boolean invert = false;
    Boolean normalize = false;

    Boolean galleryOpen = false;
    Boolean enableSaveDialog = false;
    /**
     * Dog radii. radius1 follows the raw progress of the radius slider; radius2 stays at 1 because
     * no control writes it.
     */
    float radius1 = 50f, radius2 = 1f;
    /**
     * Glow strength. It is set from the slider's progress divided by 1000 when the finger lifts,
     * so progress 250 gives 0.25.
     */
    float glowAmt = 0.1f;
    /**
     * Created in setview before the thumbnail task starts and before any listener can fire.
     * getFilterImage dereferences it for most effects.
     */
    ApplyEffects objeffcts;

    /**
     * Number of posterize levels, 7 until the slider is first released. The slider maps progress p
     * to p * 16 / 100f, so progress 50 gives 8.0.
     */
    float posterizeValue = 7f;
    /**
     * Noise amount and density on a 0 to 100 scale, matching the slider maximums set in setview.
     * The amount is cast to int when it is passed to the effect.
     */
    float noiseAmt = 40;
    float noiseDensity = 25;
    /**
     * Water centre as fractions of the picture, taken from progress / 100f, so progress 40 gives
     * 0.4. The radius follows raw progress, up to the slider maximum of 400.
     */
    float waterCenterX = 0.5f;
    float waterCenterY = 0.4f;
    float waterRadius = 185f;
    /**
     * Tritone colours, kept as floats. Releasing a tritone slider sets its field to progress minus
     * 16777216, so the slider range 0 to 16777215 maps onto -16777216 to -1.
     */
    float tritoneHigh = -734003f;
    float tritoneMid = -8688202f;
    float tritoneShadow = -1.35565f;

    /**
     * Dissolve density stays at 0.5 because no control writes it. Only softness changes, through
     * progress / 5 with integer division, so progress 23 gives 4.0.
     */
    float fdensity = 0.5f;
    float fsoftness = 50f;
    /**
     * Shear angles. The sliders compute progress * 100 / 180 in integer math before storing, so
     * progress 90 gives 50, and progress 0 or 1 gives 0.
     */
    float xangle = 0.1f;
    float yangle = 0.1f;
    /**
     * Ripple amplitudes and wavelengths. Amplitudes take progress / 10 with integer division.
     * Wavelengths use the same division but never drop below 1, so progress 9 gives an amplitude
     * of 0 and a wavelength of 1.
     */
    float xamp = 2.2f;
    float xwave = 2.4f;
    float yamp = 2.2f;
    float ywave = 1.2f;
    /**
     * Diffuse scale, set from progress / 3. The division is done on ints before the float store,
     * so progress 10 gives 3.0, not 3.33.
     */
    float diffScale = 0f;

    /**
     * High pass radius; it follows the radius slider's raw progress. The high pass edge value,
     * highEdge, is set to progress * 2 by the other slider.
     */
    float highRadius = 6.9f;

    /**
     * Motion blur parameters. The angle is progress * 100 / 360 in integer math, so progress 90
     * gives 25. The distance is raw progress. The rotation stays at 7.1 because no control writes
     * it.
     */
    float motionAngle = 2.2f;
    float motionDistance = 1.2f;
    float motionRotation = 7.1f;

    /**
     * Curve control points. cx1 and cy1 follow the two curve sliders, each raised to at least 0.1.
     * applyCurves pairs them with a second point whose x is cx2 and whose y is a literal 0.
     */
    float cx1 = 1f;
    float cy1 = 0.5f;
    float cx2 = 0.5f;
    float cy2 = 0;

    float zoom = 0.1f;

    /**
     * Opacity on a 0 to 255 scale, computed as progress * 255 / 100, so progress 40 gives 102.
     */
    int imgopacity = 255;
    /**
     * Oil level, set to progress * 2 and sent to the effect plus one, so the default of 9 is
     * passed as 10.
     */
    int level = 9;
    /**
     * Fixed options for the oil, shear, ripple and diffuse effects. No control on this screen
     * changes range, shearedge, shInterpolation, rippleWave, rippleEdge or diffInterpolation.
     * highEdge and diffedge below them are written by sliders.
     */
    int range = 1;
    int shearedge = 1;
    int shInterpolation = 1;
    int rippleWave = 1;
    int rippleEdge = 1;
    int highEdge = 3;
    int diffedge = 0;
    int diffInterpolation = 0;

    /* Ad Variables */
    private InterstitialAd admob_interstitial;
    /**
     * Built once in LoadAd and used for the single load of the interstitial.
     */
    AdRequest interstial_adRequest;

    /**
     * All setup happens in setview, which catches and prints any exception. If one step throws,
     * the steps after it in setview do not run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    /**
     * Order matters here. The layout is inflated first, then views are looked up and slider ranges
     * seeded, then the thumbnail source is decoded and GetEffectsTask started. The listeners are
     * registered last.
     */
    private void setview() {
        try {
            setContentView(R.layout.activity_image_effects);
            // Set before any step that can throw, so the static handle is in place even if setup
            // fails later.
            image_effects_activity = this;
            // Loaded before setupActionbar, which applies this typeface to the toolbar title.
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.roboto_font_path);

            setupActionbar();
            // Starts loading the interstitial now. BackPressedAd shows it only if the load has
            // finished by the time the user leaves.
            LoadAd();
            objeffcts = new ApplyEffects();

			/* Declaration */
            rel_main_layout = (RelativeLayout) findViewById(R.id.imageedit_main_layout);
            rel_seekbar_layout = (RelativeLayout) findViewById(R.id.imageedit1_inner_layout);
            rel_image_close_layout = (RelativeLayout) findViewById(R.id.imageedit_close_layout);
            square_image = (SquareImageView) findViewById(R.id.imageedit_img_back);
            list_effects = (HorizontialListView) findViewById(R.id.imageedit_effects_list);
            img_open_effects = (ImageView) findViewById(R.id.img_open_effect);
            img_close_effects = (ImageView) findViewById(R.id.img_close_effects);

            round_progessbar = (GoogleProgressBar) findViewById(R.id.google_progress);
            // These start hidden. The progress bar waits for the task's onPreExecute, and the open
            // button and close row wait for setLayoutVisibility. The slider container also waits
            // until an effect is picked.
            round_progessbar.setVisibility(View.GONE);
            img_open_effects.setVisibility(View.GONE);
            rel_image_close_layout.setVisibility(View.GONE);
            rel_seekbar_layout.setVisibility(View.GONE);

            rel_effects_layout = (RelativeLayout) findViewById(R.id.imageedit_effects_layout);
            rel_curve_layout = (RelativeLayout) findViewById(R.id.imageedit_curve_layout);
            rel_dissolve_layout = (RelativeLayout) findViewById(R.id.imageedit_dissolve_layout);
            rel_dog_layout = (RelativeLayout) findViewById(R.id.imageedit_dog_layout);
            rel_diffuse_layout = (RelativeLayout) findViewById(R.id.imageedit_diffuse_layout);
            rel_flip_layout = (RelativeLayout) findViewById(R.id.imageedit_flip_layout);
            rel_glow_layout = (RelativeLayout) findViewById(R.id.imageedit_glow_layout);
            rel_highpass_layout = (RelativeLayout) findViewById(R.id.imageedit_highpass_layout);
            rel_motionblur_layout = (RelativeLayout) findViewById(R.id.imageedit_motionblur_layout);
            rel_noise_layout = (RelativeLayout) findViewById(R.id.imageedit_noise_layout);

            rel_oil_layout = (RelativeLayout) findViewById(R.id.imageedit_oil_layout);
            rel_opacity_layout = (RelativeLayout) findViewById(R.id.imageedit_opacity_layout);
            rel_posterize_layout = (RelativeLayout) findViewById(R.id.imageedit_posterize_layout);
            rel_ripple_layout = (RelativeLayout) findViewById(R.id.imageedit_ripple_layout);
            rel_shear_layout = (RelativeLayout) findViewById(R.id.imageedit_shear_layout);

            rel_tritone_layout = (RelativeLayout) findViewById(R.id.imageedit_tritone_layout);
            rel_water_layout = (RelativeLayout) findViewById(R.id.imageedit_water_layout);

            curve_seekbar_x1 = (SeekBar) findViewById(R.id.imageedit_curve_seekbar_x1);
            curve_seekbar_y1 = (SeekBar) findViewById(R.id.imageedit_curve_seekbar_y1);

            dissolve_seekbar_softness = (SeekBar) findViewById(R.id.imageedit_dissolve_seekbar_softness);
            dog_chk_invert = (CheckBox) findViewById(R.id.imageedit_dog_chk_invert);
            dog_chk_normalize = (CheckBox) findViewById(R.id.imageedit_dog_chk_normalize);

            dog_seekbar_radius = (SeekBar) findViewById(R.id.imageedit_dog_seekbar_redius);

            diffuse_seekbar_edge = (SeekBar) findViewById(R.id.imageedit_diffuse_seekbar_edge);
            diffuse_seekbar_scale = (SeekBar) findViewById(R.id.imageedit_diffuse_seekbar_scale);

            filp_horizontal = (LinearLayout) findViewById(R.id.imageedit_flip_horizontal);
            filp_vertical = (LinearLayout) findViewById(R.id.imageedit_flip_verticle);
            filp_horizontal_verticle = (LinearLayout) findViewById(R.id.imageedit_flip_horizontal_verticle);
            filp_horizontal_ninty = (LinearLayout) findViewById(R.id.imageedit_flip_horizontal_ninty);
            filp_horizontal_minus_ninty = (LinearLayout) findViewById(R.id.imageedit_flip_horizontal_minus_ninty);
            filp_org = (LinearLayout) findViewById(R.id.imageedit_flip_org);

            glow_seekbar_amount = (SeekBar) findViewById(R.id.imageedit_glow_seekbar_amount);

            highpass_seekbar_edge = (SeekBar) findViewById(R.id.imageedit_highpass_seekbar_edge);
            highpass_seekbar_radius = (SeekBar) findViewById(R.id.imageedit_highpass_seekbar_radius);

            motionblur_seekbar_angle = (SeekBar) findViewById(R.id.imageedit_motionblur_seekbar_angle);
            motionblur_seekbar_distance = (SeekBar) findViewById(R.id.imageedit_motionblur_seekbar_distance);

            noise_seekbar_amount = (SeekBar) findViewById(R.id.imageedit_noise_seekbar_amount);
            noise_seekbar_density = (SeekBar) findViewById(R.id.imageedit_noise_seekbar_density);

            oil_seekbar_level = (SeekBar) findViewById(R.id.imageedit_oil_seekbar_level);
            opacity_seekbar_opacity = (SeekBar) findViewById(R.id.imageedit_opacity_seekbar_opacity);
            posterize_seekbar_level = (SeekBar) findViewById(R.id.imageedit_posterize_seekbar_level);

            ripple_seekbar_xamplitude = (SeekBar) findViewById(R.id.imageedit_ripple_seekbar_xamplitude);
            ripple_seekbar_yamplitude = (SeekBar) findViewById(R.id.imageedit_ripple_seekbar_yamplitude);
            ripple_seekbar_xwavelength = (SeekBar) findViewById(R.id.imageedit_ripple_seekbar_xwavelength);
            ripple_seekbar_ywavelength = (SeekBar) findViewById(R.id.imageedit_ripple_seekbar_ywavelength);

            shear_seekbar_xangle = (SeekBar) findViewById(R.id.imageedit_shear_seekbar_xangle);
            shear_seekbar_yangle = (SeekBar) findViewById(R.id.imageedit_shear_seekbar_yangle);

            tritone_seekbar_highcolor = (SeekBar) findViewById(R.id.imageedit_tritone_highcolor);
            tritone_seekbar_midcolor = (SeekBar) findViewById(R.id.imageedit_tritone_seekbar_midcolor);
            tritone_seekbar_shadowcolor = (SeekBar) findViewById(R.id.imageedit_tritone_seekbar_shadowcolor);

            water_seekbar_centerx = (SeekBar) findViewById(R.id.imageedit_water_centerx);
            water_seekbar_centery = (SeekBar) findViewById(R.id.imageedit_water_seekbar_centery);
            water_seekbar_radius = (SeekBar) findViewById(R.id.imageedit_water_seekbar_radius);

            // Set Seekbar Values

            noise_seekbar_amount.setMax(100);
            // The noise sliders and the water radius slider are seeded with the same values their
            // fields hold, so the slider positions match the defaults used by the first render.
            // The other sliders keep whatever the layout gives them.
            noise_seekbar_amount.setProgress((int) noiseAmt);
            noise_seekbar_density.setMax(100);
            noise_seekbar_density.setProgress((int) noiseDensity);

            // 16777215 is 2^24 - 1, so each colour slider covers every 24-bit value. Their
            // progress is not seeded, so the tritone defaults stay in force until each slider is
            // first released.
            tritone_seekbar_highcolor.setMax(16777215);
            tritone_seekbar_midcolor.setMax(16777215);
            tritone_seekbar_shadowcolor.setMax(16777215);

            // The centre sliders run from 0 to 100 and are read as hundredths. Their progress is
            // not seeded, so the defaults 0.5 and 0.4 hold until a centre slider is released.
            water_seekbar_centerx.setMax(100);
            water_seekbar_centery.setMax(100);
            water_seekbar_radius.setMax(400);
            water_seekbar_radius.setProgress((int) waterRadius);


            // The given picture is shown only if the caller set it. The thumbnail source below is
            // the bundled drawable either way.
            if (AppHelper.go_bitmap_for_edit != null) {
                square_image.setImageBitmap(AppHelper.go_bitmap_for_edit);
            }

            // Thumbnails are rendered from this drawable, not from the given picture. The list
            // click listener later replaces scaledBitmap with AppHelper.go_bitmap_for_edit.
            scaledBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.baby);
            // Until an effect is rendered, the result is the source itself.
            filterBitmap = scaledBitmap;

            // Taken from the drawable for the thumbnail run. The list click listener refreshes
            // them, because the given picture can have a different size.
            imgWidth = scaledBitmap.getWidth();
            imgHeight = scaledBitmap.getHeight();

            // Builds all thirty thumbnails off the UI thread. Each one goes through
            // getFilterImage, so when the task finishes, effectID is 30 and filterBitmap holds the
            // last thumbnail.
            get_effects_task = new GetEffectsTask();
            get_effects_task.execute();


            // Returns from a panel to the effect list. It shows the list, hides the open button,
            // the close row and all panels, and then rebinds a new adapter to the cached
            // thumbnails. If no thumbnails exist, it runs GetEffectsTask again instead.
            img_open_effects.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        rel_effects_layout.setVisibility(View.VISIBLE);
                        img_open_effects.setVisibility(View.GONE);
                        rel_image_close_layout.setVisibility(View.GONE);
                        GoneAllInnerLayout();

                        // The adapter is rebuilt, but the thumbnails themselves are not rendered
                        // again, so they still show whatever source the task used.
                        if (!array_effects.isEmpty()) {

                            effect_adapter = new EffectsAdapter(ImageEffectsActivity.this,
                                    R.layout.effects_row_layout, array_effects);
                            list_effects.setAdapter(effect_adapter);
                        } else {
                            // A fresh task is needed because an AsyncTask that has already run
                            // cannot be executed again.
                            get_effects_task = new GetEffectsTask();
                            get_effects_task.execute();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });


            // Runs the same steps as the open button, so closing a panel brings back the effect
            // list rather than leaving the screen.
            img_close_effects.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        rel_effects_layout.setVisibility(View.VISIBLE);
                        img_open_effects.setVisibility(View.GONE);
                        rel_image_close_layout.setVisibility(View.GONE);

                        GoneAllInnerLayout();

                        if (!array_effects.isEmpty()) {

                            effect_adapter = new EffectsAdapter(ImageEffectsActivity.this,
                                    R.layout.effects_row_layout, array_effects);
                            list_effects.setAdapter(effect_adapter);
                        } else {
                            get_effects_task = new GetEffectsTask();
                            get_effects_task.execute();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
			/* Grid onClick listner */
            list_effects.setOnItemClickListener(new OnItemClickListener() {

                // Switches the source from the bundled drawable to the given picture, then renders
                // the chosen effect on it. AppHelper.go_bitmap_for_edit must be set, because its
                // width is read immediately.
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {

                    // Both are reset so each pick starts from the untouched picture. This also
                    // discards flips stacked by earlier taps.
                    filterBitmap = AppHelper.go_bitmap_for_edit;
                    scaledBitmap = AppHelper.go_bitmap_for_edit;

                    // Refreshed from the new source, since every later effect call passes these
                    // sizes.
                    imgWidth = scaledBitmap.getWidth();
                    imgHeight = scaledBitmap.getHeight();

                    // INVISIBLE rather than GONE hides the list but keeps its space in the layout
                    // while a panel is shown.
                    rel_effects_layout.setVisibility(View.INVISIBLE);
                    // Position p selects effect p + 1, matching the thumbnail order. For example,
                    // position 12 is Noise, case 13, which shows rel_noise_layout.
                    setLayoutVisibility(position + 1);
                    effectID = position + 1;


                    // Rendered with the parameter fields as they stand. Values set during an
                    // earlier visit to the same effect carry over instead of going back to the
                    // defaults.
                    filterBitmap = getFilterImage();
                    square_image.setImageBitmap(filterBitmap);
                }
            });

            // Like most sliders here, this one stores its value in onProgressChanged and renders
            // only in onStopTrackingTouch, so dragging does not run the effect on every step.
            // effectID is set again on release because the thumbnail task or another panel may
            // have changed it.
            curve_seekbar_x1
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 2;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Raw progress becomes the x value. Progress 0 is raised to 0.1, while
                            // progress 5 gives 5.0.
                            cx1 = progress;
                            if (cx1 <= .1)
                                cx1 = 0.1f;
                        }
                    });
            curve_seekbar_y1
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 2;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Integer math runs before the float store: progress 50 gives 12750 /
                            // 100 = 127. Progress 0 gives 0, which is raised to 0.1.
                            cy1 = progress * 255 / 100;
                            if (cy1 <= .1)
                                cy1 = 0.1f;
                        }
                    });

            dissolve_seekbar_softness
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 3;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Integer division: progress 23 gives 4, and progress 0 to 4 all give
                            // 0.
                            fsoftness = progress / 5;
                        }
                    });
            dog_seekbar_radius.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    effectID = 4;
                    filterBitmap = getFilterImage();
                    square_image.setImageBitmap(filterBitmap);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
                    // Raw progress becomes radius1. The new value is used only after the finger
                    // lifts and the effect is re-rendered.
                    radius1 = progress;
                }
            });
            diffuse_seekbar_edge.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    effectID = 5;
                    filterBitmap = getFilterImage();
                    square_image.setImageBitmap(filterBitmap);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Integer division: progress 37 gives 3, and progress 0 to 9 all give 0.
                    diffedge = progress / 10;
                }
            });
            diffuse_seekbar_scale
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 5;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            diffScale = (progress / 3);
                        }
                    });


            glow_seekbar_amount.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    effectID = 8;
                    // Unlike most sliders here, glow reads its value when the finger lifts, and
                    // its onProgressChanged is empty. Progress 250 gives 0.25.
                    glowAmt = (glow_seekbar_amount.getProgress()) / 1000.0f;
                    filterBitmap = getFilterImage();
                    square_image.setImageBitmap(filterBitmap);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar,
                                              int progress, boolean fromUser) {

                }
            });

            highpass_seekbar_edge
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 9;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Doubles raw progress, so progress 3 gives an edge value of 6.
                            highEdge = progress * 2;
                        }
                    });
            highpass_seekbar_radius
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 9;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            highRadius = progress;
                        }
                    });

            motionblur_seekbar_angle
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 12;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Integer math before the float store: progress 90 gives 9000 / 360 =
                            // 25, and progress below 4 gives 0.
                            motionAngle = (progress * 100 / 360);
                        }
                    });
            motionblur_seekbar_distance
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 12;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Raw progress becomes the blur distance.
                            motionDistance = progress;
                        }
                    });

            noise_seekbar_amount.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    effectID = 13;
                    // Read on release; progress 0 to 100 is used directly, matching the maximum
                    // set in setview.
                    noiseAmt = noise_seekbar_amount.getProgress();
                    filterBitmap = getFilterImage();
                    square_image.setImageBitmap(filterBitmap);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar,
                                              int progress, boolean fromUser) {

                }
            });
            noise_seekbar_density.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    effectID = 13;
                    // Read on release, like the amount slider, and passed as a float.
                    noiseDensity = noise_seekbar_density.getProgress();
                    filterBitmap = getFilterImage();
                    square_image.setImageBitmap(filterBitmap);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar,
                                              int progress, boolean fromUser) {

                }
            });

            oil_seekbar_level
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 14;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Doubles raw progress, and applyOil then adds one, so progress 4
                            // gives level 8 and the effect receives 9.
                            level = progress * 2;
                        }
                    });

            opacity_seekbar_opacity
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 16;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Scales 0 to 100 onto 0 to 255 in integer math: progress 40 gives
                            // 10200 / 100 = 102, and progress 100 gives 255.
                            imgopacity = progress * 255 / 100;
                        }
                    });

            posterize_seekbar_level
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 17;
                            // progress * 16 is computed as an int and then divided by 100f:
                            // progress 50 gives 8.0, and progress 3 gives 0.48.
                            posterizeValue = (posterize_seekbar_level.getProgress()
                                    * 16 / 100f);
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                        }
                    });

            ripple_seekbar_xamplitude
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 19;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Integer division before the float store: progress 25 gives an
                            // amplitude of 2.0, and progress 9 gives 0.
                            xamp = progress / 10;
                        }
                    });
            ripple_seekbar_yamplitude
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 19;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            yamp = progress / 10;
                        }
                    });
            ripple_seekbar_xwavelength
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 19;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Below 10 the wavelength is held at 1, so it never reaches 0. From 10
                            // up it is progress / 10 with integer division, so progress 25 gives
                            // 2.
                            if (progress >= 10) {
                                xwave = progress / 10;
                            } else {
                                xwave = 1;
                            }
                        }
                    });
            ripple_seekbar_ywavelength
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 19;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Same rule as the x wavelength: progress 9 gives 1, and progress 30
                            // gives 3.
                            if (progress >= 10) {
                                ywave = progress / 10;
                            } else {
                                ywave = 1;
                            }
                        }
                    });

            shear_seekbar_xangle
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 21;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Integer math: progress 90 gives 9000 / 180 = 50, and progress 1
                            // gives 0.
                            xangle = progress * 100 / 180;
                        }
                    });
            shear_seekbar_yangle
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 21;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            yangle = progress * 100 / 180;
                        }
                    });


            tritone_seekbar_highcolor
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 29;
                            // Progress p becomes p - 16777216, so progress 0 gives -16777216 and
                            // progress 16777215 gives -1. A float holds every integer of this size
                            // exactly, so the stored value loses nothing.
                            tritoneHigh = tritone_seekbar_highcolor.getProgress()
                                    + -16777216;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                        }
                    });

            tritone_seekbar_highcolor
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 29;
                            tritoneHigh = tritone_seekbar_highcolor.getProgress()
                                    + -16777216;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                        }
                    });

            tritone_seekbar_midcolor
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 29;
                            // Same mapping as the high colour: progress p becomes p - 16777216,
                            // stored in tritoneMid.
                            tritoneMid = tritone_seekbar_midcolor.getProgress()
                                    + -16777216;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                        }
                    });

            tritone_seekbar_shadowcolor
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 29;
                            // Same mapping again, stored in tritoneShadow.
                            tritoneShadow = tritone_seekbar_shadowcolor.getProgress()
                                    + -16777216;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                        }
                    });

            water_seekbar_centerx
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 30;
                            // Hundredths of the width: progress 25 gives 0.25.
                            waterCenterX = water_seekbar_centerx.getProgress() / 100f;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                        }
                    });


            water_seekbar_centery
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 30;
                            // Hundredths of the height: progress 40 gives 0.4.
                            waterCenterY = water_seekbar_centery.getProgress() / 100f;
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                        }
                    });


            water_seekbar_radius
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            effectID = 30;
                            // Raw progress up to the maximum of 400, so the radius is in the same
                            // units as the default of 185.
                            waterRadius = water_seekbar_radius.getProgress();
                            filterBitmap = getFilterImage();
                            square_image.setImageBitmap(filterBitmap);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                        }
                    });


            dog_chk_invert
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // Both branches set effectID to 4 and render, so toggling either box
                            // shows the Dog effect with the new flag whatever effect was last
                            // rendered.
                            if (isChecked) {
                                invert = true;
                                effectID = 4;
                                filterBitmap = getFilterImage();
                            } else {
                                invert = false;
                                effectID = 4;
                                filterBitmap = getFilterImage();
                            }
                            square_image.setImageBitmap(filterBitmap);
                        }
                    });

            dog_chk_normalize
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // Same pattern as the invert box: only the flag differs, and the Dog
                            // effect is rendered again.
                            if (isChecked) {
                                normalize = true;
                                effectID = 4;
                                filterBitmap = getFilterImage();
                            } else {
                                normalize = false;
                                effectID = 4;
                                filterBitmap = getFilterImage();
                            }
                            square_image.setImageBitmap(filterBitmap);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one interstitial load. The close callback finishes the screen, so dismissing a shown
     * ad is what ends it. Load results are ignored; after a failed load isLoaded stays false, and
     * BackPressedAd finishes directly.
     */
    private void LoadAd() {
        admob_interstitial = new InterstitialAd(this);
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
                // Finishing on close means every path that shows the ad relies on this callback to
                // leave the screen.
                BackScreen();
            }
        });
    }

    /* Gone Inner Layout */
    protected void GoneAllInnerLayout() {
        // Hides all sixteen parameter panels. It leaves the slider container, the open button and
        // the close row for the caller to set.
        rel_dissolve_layout.setVisibility(View.GONE);
        rel_opacity_layout.setVisibility(View.GONE);
        rel_dog_layout.setVisibility(View.GONE);
        rel_oil_layout.setVisibility(View.GONE);
        rel_flip_layout.setVisibility(View.GONE);
        rel_shear_layout.setVisibility(View.GONE);
        rel_ripple_layout.setVisibility(View.GONE);
        rel_highpass_layout.setVisibility(View.GONE);
        rel_diffuse_layout.setVisibility(View.GONE);
        rel_curve_layout.setVisibility(View.GONE);
        rel_motionblur_layout.setVisibility(View.GONE);
        rel_glow_layout.setVisibility(View.GONE);
        rel_posterize_layout.setVisibility(View.GONE);
        rel_noise_layout.setVisibility(View.GONE);
        rel_water_layout.setVisibility(View.GONE);
        rel_tritone_layout.setVisibility(View.GONE);
    }

    /* Set Visible inner Layout*/
    public void setLayoutVisibility(int id) {
        // Starts by assuming the effect has a panel: the container is shown, the close row is
        // shown and the open button is hidden. Each panel case then shows its own panel and hides
        // the other fifteen. The cases without parameters (1, 6, 10, 11, 15, 18, 20 and 22 to 28)
        // instead show the open button, hide the close row and hide all sixteen panels. Any other
        // id changes nothing beyond these first three lines.
        rel_seekbar_layout.setVisibility(View.VISIBLE);
        img_open_effects.setVisibility(View.GONE);
        rel_image_close_layout.setVisibility(View.VISIBLE);
        switch (id) {
            // Black and white has no parameters, so the open button is offered instead of a panel.
            case 1:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            // Curves shows the two curve sliders, whose release renders effect 2.
            case 2:
                rel_curve_layout.setVisibility(View.VISIBLE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 3:
                rel_dissolve_layout.setVisibility(View.VISIBLE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 4:
                rel_dog_layout.setVisibility(View.VISIBLE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 5:
                rel_diffuse_layout.setVisibility(View.VISIBLE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            // Edge takes no parameters, so it uses the no-panel path like case 1.
            case 6:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            // The flip panel holds the flip options; tapping one goes through flipangle rather
            // than a slider callback.
            case 7:
                rel_flip_layout.setVisibility(View.VISIBLE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 8:
                rel_glow_layout.setVisibility(View.VISIBLE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 9:
                rel_highpass_layout.setVisibility(View.VISIBLE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            // Cases 10 and 11 take no parameters and use the no-panel path.
            case 10:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 11:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 12:
                rel_motionblur_layout.setVisibility(View.VISIBLE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 13:
                rel_noise_layout.setVisibility(View.VISIBLE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 14:
                rel_oil_layout.setVisibility(View.VISIBLE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            // Old takes no parameters, so no panel is shown.
            case 15:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 16:
                rel_opacity_layout.setVisibility(View.VISIBLE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 17:
                rel_posterize_layout.setVisibility(View.VISIBLE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            // Reflection takes no parameters, so no panel is shown.
            case 18:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 19:
                rel_ripple_layout.setVisibility(View.VISIBLE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            // Solaries takes no parameters, so no panel is shown.
            case 20:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 21:
                rel_shear_layout.setVisibility(View.VISIBLE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            // Cases 22 to 28 are the seven sepia variants, which take no adjustable parameters and
            // all use this same no-panel path.
            case 22:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 23:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 24:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 25:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 26:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            case 27:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;

            case 28:
                img_open_effects.setVisibility(View.VISIBLE);
                rel_image_close_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                rel_tritone_layout.setVisibility(View.GONE);
                break;
            // Tritone shows its three colour sliders. Each release renders effect 29 with all
            // three colours.
            case 29:
                rel_tritone_layout.setVisibility(View.VISIBLE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                rel_water_layout.setVisibility(View.GONE);
                break;
            // Water shows its centre and radius sliders. Each release renders effect 30.
            case 30:
                rel_water_layout.setVisibility(View.VISIBLE);
                rel_tritone_layout.setVisibility(View.GONE);
                rel_shear_layout.setVisibility(View.GONE);
                rel_ripple_layout.setVisibility(View.GONE);
                rel_posterize_layout.setVisibility(View.GONE);
                rel_opacity_layout.setVisibility(View.GONE);
                rel_oil_layout.setVisibility(View.GONE);
                rel_noise_layout.setVisibility(View.GONE);
                rel_motionblur_layout.setVisibility(View.GONE);
                rel_highpass_layout.setVisibility(View.GONE);
                rel_glow_layout.setVisibility(View.GONE);
                rel_flip_layout.setVisibility(View.GONE);
                rel_diffuse_layout.setVisibility(View.GONE);
                rel_dissolve_layout.setVisibility(View.GONE);
                rel_dog_layout.setVisibility(View.GONE);
                rel_curve_layout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /* Flip Angle */
    public void flipangle(View view) {

        // Reads the tapped option's tag as the flip code and renders. The tag must be a String for
        // this cast. effectID is not changed here, so the new code is applied only while effectID
        // is 7; otherwise the current effect is simply rendered again.
        LinearLayout optionLayout = (LinearLayout) view;
        flipNo = (String) optionLayout.getTag();

        filterBitmap = getFilterImage();
        square_image.setImageBitmap(filterBitmap);

    }

    /* Get Effects */
    public Bitmap getFilterImage() {
        // Dispatches on effectID. Every branch works from scaledBitmap except flip, which can
        // build on filterBitmap. The result is stored in filterBitmap and returned. If a direct
        // effect call throws, the exception is printed and the previous filterBitmap comes back
        // unchanged. The apply helpers catch their own exceptions and fall back to scaledBitmap.
        try {
            switch (effectID) {
                case 1:
                    filterBitmap = objeffcts.blackAndWhiteEffect(scaledBitmap);
                    break;
                case 2:
                    filterBitmap = applyCurves();
                    break;
                case 3:
                    // Like most effect calls here, this one takes height before width.
                    filterBitmap = objeffcts.applyDissoveEffect(scaledBitmap, fdensity, fsoftness, imgHeight, imgWidth);
                    break;
                case 4:
                    filterBitmap = applyDog();
                    break;
                case 5:
                    filterBitmap = applyDiffuse();
                    break;
                case 6:
                    filterBitmap = objeffcts.applyEdgeEffect(scaledBitmap, imgHeight, imgWidth);
                    break;
                case 7:
                    // With no flip chosen yet, the source is returned. FLIP6 starts again from the
                    // source; any other code is applied to the last result, so tapping a
                    // horizontal flip and then a vertical one stacks both. The list click resets
                    // filterBitmap, so the stacking starts over when Flip is picked again.
                    if (flipNo != null) {
                        if (flipNo.equals("FLIP6")) {
                            filterBitmap = scaledBitmap;
                        }
                        filterBitmap = objeffcts.applyFlipEffect(filterBitmap, flipNo, imgHeight, imgWidth);
                    } else {
                        filterBitmap = scaledBitmap;
                    }
                    break;
                case 8:
                    // glowAmt is updated only when the glow slider is released, so until then the
                    // default 0.1 is used.
                    filterBitmap = objeffcts.applyGlowEffect(scaledBitmap, imgHeight, imgWidth, glowAmt);
                    break;
                case 9:
                    filterBitmap = applyHighPass();
                    break;
                case 10:
                    filterBitmap = objeffcts.applyLapalaceEffect(scaledBitmap, imgHeight, imgWidth);
                    break;
                case 11:
                    filterBitmap = objeffcts.applyLomoEffect(scaledBitmap);
                    break;
                case 12:
                    filterBitmap = applyMotionBlur();
                    break;
                case 13:
                    // noiseAmt is a float field but the effect takes an int amount, hence the
                    // cast.
                    filterBitmap = objeffcts.applyNoiseEffect(scaledBitmap, imgHeight, imgWidth, (int) noiseAmt, noiseDensity);
                    break;
                case 14:
                    filterBitmap = applyOil();
                    break;
                case 15:
                    filterBitmap = objeffcts.oldFilter(scaledBitmap);
                    break;
                case 16:
                    filterBitmap = applyOpacity();
                    break;
                case 17:
                    filterBitmap = objeffcts.applyPosterizeEffect(scaledBitmap, imgHeight, imgWidth, posterizeValue);
                    break;
                case 18:
                    filterBitmap = objeffcts.reflectionEffect(scaledBitmap);
                    break;
                case 19:
                    filterBitmap = applyRipple();
                    break;
                case 20:
                    filterBitmap = objeffcts.applySolariesEffect(scaledBitmap, imgHeight, imgWidth);
                    break;
                case 21:
                    filterBitmap = applyShear();
                    break;
                case 22:
                    // The seven sepia cases pass the same first two arguments and differ only in
                    // the last three; case 25 passes all three as 0.0.
                    filterBitmap = EffectToImage.createSepiaToningEffect(scaledBitmap, 12, 12.0, 0.0, 0.0);
                    break;
                case 23:
                    filterBitmap = EffectToImage.createSepiaToningEffect(scaledBitmap, 12, 0.0, 9.0, 0.0);
                    break;
                case 24:
                    filterBitmap = EffectToImage.createSepiaToningEffect(scaledBitmap, 12, 0.0, 0.0, 12.0);
                    break;
                case 25:
                    filterBitmap = EffectToImage.createSepiaToningEffect(scaledBitmap, 12, 0.0, 0.0, 0.0);
                    break;
                case 26:
                    filterBitmap = EffectToImage.createSepiaToningEffect(scaledBitmap, 12, 5.0, 0.0, 2.0);
                    break;
                case 27:
                    filterBitmap = EffectToImage.createSepiaToningEffect(scaledBitmap, 12, 9.0, 9.0, 0.0);
                    break;
                case 28:
                    filterBitmap = EffectToImage.createSepiaToningEffect(scaledBitmap, 12, 0.0, 0.0, 9.0);
                    break;
                case 29:
                    // The tritone colours are passed as the floats produced by the slider mapping
                    // or the field defaults.
                    filterBitmap = objeffcts.applyTritoneEffect(scaledBitmap, imgHeight, imgWidth, tritoneHigh, tritoneMid, tritoneShadow);
                    break;
                case 30:
                    filterBitmap = objeffcts.applyWaterEffect(scaledBitmap, imgHeight, imgWidth, waterCenterX, waterCenterY, waterRadius);
                    break;

                default:
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns the field itself, so callers that also assign filterBitmap end up storing the
        // same object.
        return filterBitmap;
    }

    /**
     * Each apply helper sets filterBitmap as a side effect and returns it. On an exception it
     * returns scaledBitmap without touching filterBitmap, and getFilterImage then stores that
     * source in filterBitmap, so a failed effect shows the untouched picture.
     */
    public Bitmap applyDog() {
        Bitmap result;
        try {
            filterBitmap = objeffcts.applyDogEffect(scaledBitmap, invert, normalize, radius1, radius2, imgHeight, imgWidth);
            result = filterBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            result = scaledBitmap;
        }
        return result;
    }

    /**
     * Passes the 0 to 255 opacity value; the default of 255 is used until the slider is released.
     */
    public Bitmap applyOpacity() {
        Bitmap result;
        try {
            filterBitmap = objeffcts.applyOpacityEffect(scaledBitmap, imgopacity, imgHeight, imgWidth);
            result = filterBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            result = scaledBitmap;
        }
        return result;
    }

    public Bitmap applyOil() {
        Bitmap result;
        try {
            // level + 1 keeps the value passed to the effect above zero: slider progress 0 gives
            // level 0, and the effect receives 1.
            filterBitmap = objeffcts.applyOilEffect(scaledBitmap, level + 1, range, imgHeight, imgWidth);
            result = filterBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            result = scaledBitmap;
        }
        return result;
    }

    public Bitmap applyShear() {
        Bitmap result;
        try {
            // The x and y angles come from the sliders; the edge and interpolation options are
            // fixed at 1.
            filterBitmap = objeffcts.applyShearEffect(scaledBitmap, xangle, yangle, shearedge, shInterpolation, imgHeight, imgWidth);
            result = filterBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            result = scaledBitmap;
        }
        return result;
    }

    public Bitmap applyRipple() {
        Bitmap result;
        try {
            // The wave and edge options are fixed at 1. The amplitudes may be 0, while the
            // wavelengths are held at 1 or more by their sliders.
            filterBitmap = objeffcts.applyRippleEffect(scaledBitmap, rippleWave, rippleEdge, xamp, yamp, xwave, ywave, imgHeight, imgWidth);
            result = filterBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            result = scaledBitmap;
        }
        return result;
    }

    public Bitmap applyCurves() {
        Bitmap result;
        try {
            // Builds two control points. The first is the slider-driven (cx1, cy1); the second is
            // (cx2, 0) with cx2 fixed at 0.5.
            float[] x = {cx1, cx2};
            float[] y = {cy1, 0};
            filterBitmap = objeffcts.applyCurvesEffect(scaledBitmap, x, y, imgHeight, imgWidth);
            result = filterBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            result = scaledBitmap;
        }
        return result;
    }

    public Bitmap applyDiffuse() {
        Bitmap result;
        try {
            // The edge comes from the edge slider, the scale from the scale slider, and the
            // interpolation option stays at 0.
            filterBitmap = objeffcts.applyDiffuseEffect(scaledBitmap, diffedge, diffInterpolation, diffScale, imgHeight, imgWidth);
            result = filterBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            result = scaledBitmap;
        }
        return result;
    }

    public Bitmap applyHighPass() {
        Bitmap result;
        try {
            // The radius is raw slider progress and the edge is double the edge slider's progress.
            filterBitmap = objeffcts.applyHighPassEffect(scaledBitmap, highRadius, highEdge, imgHeight, imgWidth);
            result = filterBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            result = scaledBitmap;
        }
        return result;
    }

    public Bitmap applyMotionBlur() {
        Bitmap result;
        try {
            // The angle and distance come from the sliders; the rotation stays at its default of
            // 7.1.
            filterBitmap = objeffcts.applyMotionBlurEffect(scaledBitmap, motionAngle, motionDistance, motionRotation, imgHeight, imgWidth);
            result = filterBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            result = scaledBitmap;
        }
        return result;
    }

    /* Action Bar */
    private void setupActionbar() {
        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // The custom TextView carries the title in the loaded typeface, so the action bar's own
        // title is turned off to avoid showing two. The up arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Image Edit");

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Adds the menu that holds the done action handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //  Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflate = getMenuInflater();
        inflate.inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back and goes straight to BackPressedAd. The done action publishes the
        // result before leaving.
        switch (item.getItemId()) {
            case android.R.id.home:
                BackPressedAd();
                break;
            case R.id.action_image_edit_done:
                Done();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /* On Save Screen */
    private void Done() {
        if (admob_interstitial != null) {
            admob_interstitial.show();
        }

        // The result is published before BackPressedAd, because that call may finish the activity.
        // filterBitmap is whatever was last rendered. Until an effect is picked from the grid,
        // scaledBitmap is still the bundled drawable, and the given picture goes back unchanged.
        AppHelper.edited_bitmap = scaledBitmap == AppHelper.go_bitmap_for_edit ? filterBitmap : AppHelper.go_bitmap_for_edit;
        // The result is written to EditorActivity's static field as well, and is set on
        // EditorActivity.img_edit when that view exists.
        EditorActivity.selected_edit_bitmap = AppHelper.edited_bitmap;
        if (EditorActivity.img_edit != null) {
            EditorActivity.img_edit.setImageBitmap(AppHelper.edited_bitmap);
        }

        // Leaves through BackPressedAd: the screen finishes at once, or, if an ad is loaded, when
        // that ad is closed.
        BackPressedAd();
    }

    /**
     * super.onBackPressed is not called, so back presses take the same path as up: the ad may be
     * shown, and finishing happens in BackScreen with its slide animation.
     */
    @Override
    public void onBackPressed() {
        BackPressedAd();
    }

    /**
     * When an interstitial is loaded it is shown, and the screen stays open until the AdListener's
     * onAdClosed calls BackScreen. Otherwise, including when the ad is null or still loading,
     * BackScreen runs at once.
     */
    private void BackPressedAd() {
        // Show ad then finish or else just finish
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

    protected void BackScreen() {

        // overridePendingTransition is called right after finish so that this exit uses the slide
        // animations instead of the default transition.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /* Get Effects Background Task */
    public class GetEffectsTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on the UI thread before doInBackground, so the progress bar can be shown from here.
         */
        @Override
        protected void onPreExecute() {
            showProgessbar();
        }

        /**
         * Runs off the UI thread and rebuilds array_effects, one thumbnail per name. It drives
         * getFilterImage through the shared effectID and filterBitmap fields, so those fields keep
         * changing while the task runs and end at 30 and the last thumbnail. An exception stops
         * the loop and keeps the thumbnails made so far.
         */
        @Override
        public String doInBackground(String... args) {
            try {

                // Cleared first, so a rerun started from the effect buttons replaces the list
                // instead of adding a second set.
                array_effects.clear();

                for (int i = 0; i < array_effects_name.length; i++) {
                    // Setting effectID to i + 1 pairs each name with its switch case; for example,
                    // index 0, BlackNWhite, is rendered by case 1.
                    effectID = i + 1;
                    effects_class = new EffectsClass();
                    effects_class.effect_name = array_effects_name[i].trim();
                    // Thumbnails come from whatever scaledBitmap holds while the task runs. When a
                    // direct effect throws, the entry repeats the previous thumbnail; when an
                    // apply helper fails, the entry gets the source.
                    effects_class.thumb = getFilterImage();

		 			/* Add Into ArrayList */
                    array_effects.add(effects_class);

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                hideProgressbar();
            }

            // The String result is not used; onPostExecute reads array_effects instead.
            return null;
        }

        /**
         * Back on the UI thread, this hides the progress bar and binds the list only if at least
         * one thumbnail was made.
         */
        @Override
        protected void onPostExecute(String result) {

            hideProgressbar();

            if (array_effects.size() > 0) {
                effect_adapter = new EffectsAdapter(ImageEffectsActivity.this,
                        R.layout.effects_row_layout, array_effects);
                list_effects.setAdapter(effect_adapter);
            }

        }
    }

    /**
     * Called from onPreExecute on the UI thread.
     */
    private void showProgessbar() {

        round_progessbar.setVisibility(View.VISIBLE);

    }

    /**
     * Called from onPostExecute on the UI thread. It is also called from doInBackground's catch
     * block.
     */
    private void hideProgressbar() {

        round_progessbar.setVisibility(View.GONE);

    }

}

/*
 * Setup runs once from onCreate: it builds both lists, and both click listeners read shared state
 * in AppHelper statics. A tap on the bottom list stores the function name in
 * AppHelper.selected_function, and the inner list listener reads that name to decide what its
 * positions mean. Adjust and Effects get the base image through AppHelper.go_bitmap_for_edit, and
 * onResume shows whatever selected_edit_bitmap holds afterwards. The text's content, font, size
 * and colour persist in AppHelper, and DrawText renders all of them again whenever any one
 * changes.
 */
package com.king.insta.pic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.king.insta.pic.adapter.BackgroundsAdapter;
import com.king.insta.pic.adapter.FontSizeAdapter;
import com.king.insta.pic.adapter.FunctionAdapter;
import com.king.insta.pic.adapter.TypeFaceAdapter;
import com.king.insta.pic.classes.BackgroundsClass;
import com.king.insta.pic.classes.FontSizeClass;
import com.king.insta.pic.classes.FunctionsClass;
import com.king.insta.pic.classes.TypeFaceClass;

import java.util.ArrayList;

/**
 * Editor screen: shows the cropped photo, opens Adjust and Effects on it, lays one text (font,
 * size, colour) over it, swaps in a bundled background, and hands the composition to
 * DoodleTextActivity on Done.
 */
public class EditorActivity extends ActionBarActivity {

    //---------------Object initilization---------------
    ActionBar actionBar;
    Typeface font_type;
    TextView txt_actionTitle;
    /**
     * Set to this activity in setview.
     */
    public static Activity editor_activity;
    /**
     * The current base image. Adjust and Effects replace it on Done, and a background replaces it.
     */
    public static Bitmap selected_edit_bitmap;

    FunctionAdapter function_adapter;
    TypeFaceAdapter typeface_adapter;
    FontSizeAdapter font_size_adapter;
    BackgroundsAdapter backgrounds_adapter;
    ArrayList<FunctionsClass> array_functions = new ArrayList<FunctionsClass>();
    ArrayList<TypeFaceClass> array_typefaces = new ArrayList<TypeFaceClass>();
    ArrayList<FontSizeClass> array_font_sizes = new ArrayList<FontSizeClass>();
    ArrayList<BackgroundsClass> array_backgrounds = new ArrayList<BackgroundsClass>();
    /**
     * Entry i is paired with AppHelper.function_images[i] in FillFunctions, and the click switch
     * matches these exact strings, so renaming or reordering an entry changes which case runs and
     * which icon it shows.
     */
    private String array_function_name[] = {"Adjust", "Effects", "Text", "Font", "Size", "Background"};
    /**
     * A Size tap uses its position as an index here, and the size thumbnails are built from this
     * array in the same order, so the third thumb gives 80. The first entry, 40, is the default
     * size.
     */
    private int array_text_size[] = {40, 60, 80, 100, 120};
    /**
     * Backgrounds are drawn square at the crop output size; thumbnails at the thumb size.
     */
    int background_size = 600, thumb_size = 120;

    //---------------Layout initilization---------------
    public static SquareImageView img_edit;
    SquareRelativeLayout rel_edit_layout;
    PhotoSorterView photo_sorter;
    HorizontialListView function_list, inner_list;
    Dialog text_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    private void setview() {
        // FillInnerLists declares Exception because listing the assets can throw; anything thrown
        // during setup is only printed.
        try {
            setContentView(R.layout.activity_editor);
            editor_activity = this;

            // Must come before setupActionbar, which applies font_type to the toolbar title.
            font_type = Typeface.createFromAsset(getAssets(), AppHelper.roboto_font_path);
            setupActionbar();
            rel_edit_layout = (SquareRelativeLayout) findViewById(R.id.editor_edit_layout);
            img_edit = (SquareImageView) findViewById(R.id.editor_img_edit);
            photo_sorter = (PhotoSorterView) findViewById(R.id.editor_photo_sorter);
            function_list = (HorizontialListView) findViewById(R.id.editor_function_list);
            inner_list = (HorizontialListView) findViewById(R.id.editor_inner_list);

            selected_edit_bitmap = AppHelper.edit_bitmap;
            img_edit.setImageBitmap(selected_edit_bitmap);

            // Text defaults until a size or colour is chosen.
            if (AppHelper.current_text_size == 0) {
                AppHelper.current_text_size = array_text_size[0];
            }
            // A colour of 0 counts as unset. HSVColorPickerDialog builds its colours with
            // Color.HSVToColor, which gives an opaque colour, so a picked colour never reads as 0.
            if (AppHelper.current_text_selected_color == 0) {
                AppHelper.current_text_selected_color = getResources().getColor(R.color.actionbar_color);
            }

            // Both lists are filled before the listeners are set, so the adapters that
            // ShowInnerList needs already exist on the first tap.
            FillFunctions();
            FillInnerLists();

            function_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    function_adapter.setSelectedItem(position);
                    function_adapter.notifyDataSetChanged();
                    // The inner list listener reads this value later to know whether a position is
                    // a font, a size or a background.
                    AppHelper.selected_function = array_functions.get(position).function_title;
                    // The inner list is hidden on every tap; Font, Size and Background show it
                    // again with their own adapter.
                    inner_list.setVisibility(View.GONE);

                    switch (AppHelper.selected_function) {
                        case "Adjust":
                            // Adjust gets the current base image, so any background or effect
                            // already applied carries into it.
                            AppHelper.go_bitmap_for_edit = selected_edit_bitmap;
                            NextScreen(AdjustmentActivity.class);
                            break;
                        case "Effects":
                            AppHelper.go_bitmap_for_edit = selected_edit_bitmap;
                            NextScreen(ImageEffectsActivity.class);
                            break;
                        case "Text":
                            TextDialog();
                            break;
                        case "Font":
                            ShowInnerList(typeface_adapter);
                            break;
                        case "Size":
                            ShowInnerList(font_size_adapter);
                            break;
                        case "Background":
                            ShowInnerList(backgrounds_adapter);
                            break;
                    }
                }
            });

            // The inner list serves Font, Size and Background; the selected function says which.
            inner_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppHelper.selected_function.equals("Font")) {
                        // The "cancel" entry has no typeface and is matched by name, so it only
                        // hides the list.
                        if (array_typefaces.get(position).font_name.equals("cancel")) {
                            inner_list.setVisibility(View.GONE);
                        } else {
                            // If no text has been entered yet, DrawText returns without drawing,
                            // but the font stays stored for the next text.
                            AppHelper.current_typeface = array_typefaces.get(position).typeface;
                            DrawText();
                        }
                    } else if (AppHelper.selected_function.equals("Size")) {
                        AppHelper.current_text_size = array_text_size[position];
                        DrawText();
                    } else if (AppHelper.selected_function.equals("Background")) {
                        // Thumbnails were built starting from background_1, so position 0 loads
                        // background_1, here drawn at 600x600. It replaces the base image,
                        // including any Adjust or Effects result; the text on photo_sorter is a
                        // separate layer and stays.
                        AppHelper.background_bitmap = BackgroundBitmap(position + 1, background_size);
                        selected_edit_bitmap = AppHelper.background_bitmap;
                        img_edit.setImageBitmap(selected_edit_bitmap);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adjust and Effects set selected_edit_bitmap on Done.
        img_edit.setImageBitmap(selected_edit_bitmap);
    }

    //-----------------Fill function list---------------
    private void FillFunctions() {
        // Clearing the list first keeps a second fill from duplicating the six functions.
        array_functions.clear();
        for (int i = 0; i < array_function_name.length; i++) {
            FunctionsClass function_class = new FunctionsClass();
            function_class.function_title = array_function_name[i];
            function_class.function_icon = BitmapFactory.decodeResource(getResources(), AppHelper.function_images[i]);
            array_functions.add(function_class);
        }
        function_adapter = new FunctionAdapter(this, R.layout.bottom_grid_row, array_functions);
        function_list.setAdapter(function_adapter);
    }

    //-----------------Fill font, size and background lists---------------
    private void FillInnerLists() throws Exception {
        // One entry per font under assets/fonts, then "cancel".
        for (String font_file : getAssets().list("fonts")) {
            TypeFaceClass typeface_class = new TypeFaceClass();
            typeface_class.font_name = font_file;
            // The asset path is the folder that was listed plus the file name.
            typeface_class.typeface = Typeface.createFromAsset(getAssets(), "fonts/" + font_file);
            array_typefaces.add(typeface_class);
        }
        TypeFaceClass cancel_class = new TypeFaceClass();
        cancel_class.font_name = "cancel";
        // This entry has no typeface; the listener matches it by name, not by position.
        array_typefaces.add(cancel_class);
        typeface_adapter = new TypeFaceAdapter(this, R.layout.typeface_row_layout, array_typefaces);

        // A sample letter at each size, centred on a square thumb.
        for (int size : array_text_size) {
            FontSizeClass font_size_class = new FontSizeClass();
            font_size_class.thumb = Bitmap.createBitmap(thumb_size, thumb_size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.CENTER);
            // The letter is centred at x = 60, and the baseline sits at (thumb + 0.7 * size) / 2,
            // so that a capital about 0.7 * size tall is centred vertically. For size 40 the
            // baseline is (120 + 28) / 2 = 74; for size 120 it is 102, and the wider letter is
            // clipped at the thumb's edges.
            new Canvas(font_size_class.thumb).drawText("A", thumb_size / 2, (thumb_size + size * 0.7f) / 2, paint);
            array_font_sizes.add(font_size_class);
        }
        font_size_adapter = new FontSizeAdapter(this, R.layout.inner_functions_grid_row, array_font_sizes);

        // Backgrounds are numbered from 1 up to background_count, matching the drawables named
        // background_1, background_2 and so on.
        for (int i = 1; i <= AppHelper.background_count; i++) {
            BackgroundsClass backgrounds_class = new BackgroundsClass();
            backgrounds_class.thumb = BackgroundBitmap(i, thumb_size);
            array_backgrounds.add(backgrounds_class);
        }
        backgrounds_adapter = new BackgroundsAdapter(this, R.layout.inner_functions_grid_row, array_backgrounds);
    }

    private void ShowInnerList(ListAdapter adapter) {
        inner_list.setAdapter(adapter);
        inner_list.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the bundled drawable background_&lt;number&gt; into a square bitmap of the given size.
     */
    private Bitmap BackgroundBitmap(int number, int size) {
        // A number with no matching drawable gives id 0, and getDrawable then throws
        // Resources.NotFoundException.
        int res_id = getResources().getIdentifier("background_" + number, "drawable", getPackageName());
        Drawable drawable = getResources().getDrawable(res_id);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The bounds stretch the drawable to fill the whole square, whatever its own size.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    //-----------------Text dialog---------------
    protected void TextDialog() {
        // A new dialog is built each time Text is tapped, so the edit box starts empty.
        text_dialog = new Dialog(this);
        text_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        text_dialog.setContentView(R.layout.editor_text_dialog);
        final EditText edit_text = (EditText) text_dialog.findViewById(R.id.editor_dialog_edit_text);
        Button btn_color = (Button) text_dialog.findViewById(R.id.editor_dialog_btn_color);
        Button btn_ok = (Button) text_dialog.findViewById(R.id.editor_dialog_btn_ok);

        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the current text colour. A picked colour is only stored:
                // it shows on the next DrawText, for example when OK is pressed.
                HSVColorPickerDialog hsv_color_picker = new HSVColorPickerDialog(EditorActivity.this, AppHelper.current_text_selected_color,
                        new HSVColorPickerDialog.OnColorSelectedListener() {
                            @Override
                            public void colorSelected(Integer selected_color) {
                                AppHelper.current_text_selected_color = selected_color;
                            }
                        });
                hsv_color_picker.setTitle("Pick a color");
                hsv_color_picker.show();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so that later font and size taps can render the same text again.
                AppHelper.wrting_text = edit_text.getText().toString();
                DrawText();
                text_dialog.dismiss();
            }
        });
        text_dialog.show();
    }

    /**
     * Draws AppHelper.wrting_text in the current font, size and colour into a bitmap the size of
     * its bounds and puts it on the PhotoSorterView. Through is_text and previous_text_bitmap the
     * view reloads the earlier text entry with it instead of adding another one.
     */
    private void DrawText() {
        // Null or blank text draws nothing, so font and size taps made before any text do nothing
        // visible.
        if (AppHelper.wrting_text == null || AppHelper.wrting_text.trim().length() == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppHelper.current_typeface);
        paint.setTextSize(AppHelper.current_text_size);
        paint.setColor(AppHelper.current_text_selected_color);
        Rect bounds = new Rect();
        // The bounds are measured from the baseline at the origin, so top is negative. For
        // example, left 2, top -30, right 100 and bottom 8 give a 98x38 bitmap, and drawing at
        // (-2, 30) puts the glyphs' box at its corner.
        paint.getTextBounds(AppHelper.wrting_text, 0, AppHelper.wrting_text.length(), bounds);
        Bitmap text_bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        new Canvas(text_bitmap).drawText(AppHelper.wrting_text, -bounds.left, -bounds.top, paint);

        AppHelper.is_text = true;
        // The text is placed at the centre of the square layout, with the layout's size as its
        // area; this needs the layout to have been measured already, which it has by the time a
        // list item is tapped.
        photo_sorter.setPinchWidget(text_bitmap, rel_edit_layout.getWidth(), rel_edit_layout.getHeight(),
                rel_edit_layout.getWidth() / 2, rel_edit_layout.getHeight() / 2);
        // Assigned only after setPinchWidget, so during that call previous_text_bitmap still
        // refers to the earlier text.
        AppHelper.previous_text_bitmap = text_bitmap;
        photo_sorter.invalidate();
    }

    private void NextScreen(Class<?> screen) {
        startActivity(new Intent(EditorActivity.this, screen));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    //-----------------------Setup Actionbar----------------------
    private void setupActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        // The title uses a custom TextView with the Roboto font, so the bar's own title is turned
        // off below.
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Editor");

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes the screen the same way Back does.
            case android.R.id.home:
                BackScreen();
                break;
            case R.id.action_image_edit_done:
                Done();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Captures the square layout (base image with the text) the way DoodleTextActivity.SaveImage
     * does, copied because the drawing cache is recycled with the view, and opens Doodle on it.
     */
    private void Done() {
        // Switching the cache off and on again throws away any older cache, so the capture shows
        // the current image and text.
        rel_edit_layout.setDrawingCacheEnabled(false);
        rel_edit_layout.setDrawingCacheEnabled(true);
        rel_edit_layout.buildDrawingCache(true);
        AppHelper.go_bitmap_for_edit = Bitmap.createBitmap(rel_edit_layout.getDrawingCache());
        NextScreen(DoodleTextActivity.class);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; BackScreen then sets the reverse slide
        // animation for leaving.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

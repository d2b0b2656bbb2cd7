/*
 * Holds process-wide static state shared between screens: configuration strings, the font path,
 * folder and size settings, and the bitmaps, text settings and flags that activities hand to one
 * another. The class has no methods. Values change only when other code assigns them, and they
 * last as long as the process.
 */
package com.king.insta.pic;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;

public class AppHelper extends Application {

    //----------------Static variable----------------
    public static String roboto_font_path = "Roboto-Regular.ttf";
    public static String staticlink = "http://static.example/apps/static.php";
    /**
     * Six drawable ids that alternate between two icons.
     */
    public static int[] function_images = {R.drawable.icon_bg_color, R.drawable.icon_pattern, R.drawable.icon_bg_color, R.drawable.icon_pattern, R.drawable.icon_bg_color, R.drawable.icon_pattern};
    public static int background_count = 12;
    public static String admob_interstial_ad_unit = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String home_static_left_url = "http://static.example/app/home_static_left.php";
    public static String home_static_right_url = "http://static.example/app/home_static_right.php";

    //--------------Folder Location--------------
    public static String folder_name = "InstaPic";
    public static String save_folder_name = "SavedPics";
    public static int save_image_width = 640, save_image_height = 640;
    //--------------Global Resources--------------
    public static Resources mResources;

    //--------------Text color variables---------------
    public static Typeface current_typeface;
    /**
     * go_bitmap_for_edit is the picture AdjustmentActivity loads during setup, and edited_bitmap
     * is what its Done writes back. Because these fields are static, each bitmap stays referenced
     * until it is reassigned.
     */
    public static Bitmap edited_bitmap, final_bitmap, edit_bitmap, go_bitmap_for_edit;
    public static int current_text_size, current_text_shadow_color, current_reflaction_opacity, current_text_selected_color, current_text_opacity;

    public static String wrting_text, home_wrting_text;
    public static Bitmap home_edittext_cache_bitmap;
    public static Bitmap background_bitmap;

    public static boolean isAllowText = false;
    public static boolean is_text_draw = false, is_text = false;
    public static Bitmap previous_text_bitmap = null;
    public static float text_x_position, text_y_position;
    public static boolean is_come_from_folder = false;
    public static String selected_function = "";

}

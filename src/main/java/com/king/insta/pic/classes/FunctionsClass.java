/*
 * Plain data holder pairing a title string with an icon bitmap.
 */
package com.king.insta.pic.classes;

import android.graphics.Bitmap;

public class FunctionsClass {
	public String function_title = "";
	public Bitmap function_icon = null;
}

/*
 * Row data for TypeFaceAdapter: the typeface to preview and its name, where 'cancel' is special.
 */
package com.king.insta.pic.classes;

import android.graphics.Typeface;

public class TypeFaceClass {
	public Typeface typeface = null;
	public String font_name = "";
}

/*
 * Plain data holder for one thumbnail bitmap, null until assigned.
 */
package com.king.insta.pic.classes;

import android.graphics.Bitmap;

public class FontSizeClass {
	public Bitmap thumb = null;
}

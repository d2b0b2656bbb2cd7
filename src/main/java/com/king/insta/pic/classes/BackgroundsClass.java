/*
 * Plain data holder for a single thumbnail bitmap, null until set.
 */
package com.king.insta.pic.classes;

import android.graphics.Bitmap;

public class BackgroundsClass {
	public Bitmap thumb = null;
}

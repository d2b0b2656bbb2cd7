/*
 * Plain data holder pairing a name string with a thumbnail bitmap.
 */
package com.king.insta.pic.classes;

import android.graphics.Bitmap;

public class AdjustmentClass {
	public String name = "";
	public Bitmap thumb = null;
}

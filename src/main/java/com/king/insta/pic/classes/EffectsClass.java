/*
 * Plain data holder pairing an effect name with its thumbnail bitmap.
 */
package com.king.insta.pic.classes;

import android.graphics.Bitmap;

public class EffectsClass {
	public String effect_name = "";
	public Bitmap thumb = null;
}

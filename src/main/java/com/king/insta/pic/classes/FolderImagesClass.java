/*
 * Plain data holder for an image path plus thumbnail and full-size bitmaps.
 */
package com.king.insta.pic.classes;

import android.graphics.Bitmap;

public class FolderImagesClass {
	public String image_path = "";
	public Bitmap thumb = null, big_image = null;
}

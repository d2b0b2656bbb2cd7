package com.bravara.editor;

import android.graphics.Bitmap;

/**
 * Editor state shared with ColorView: while isApplyEffect is set it ignores touches, and
 * currentBitmapFromView is the bitmap updateMyCanvas paints over.
 */
public class ImageEditorClass {
	public static boolean isApplyEffect = false;
	public static Bitmap currentBitmapFromView;
}

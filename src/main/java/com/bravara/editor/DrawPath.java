/*
 * Pairs a stroke's Path with the Paint it is drawn with; ColorView keeps one per stroke and reads
 * both back in onDraw.
 */
package com.bravara.editor;

import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

public class DrawPath {
	 Paint paint;
	 Path path;

	DrawPath(Path p, Paint pa) {
		paint = pa;
		path = p;
	}

	public Paint getPaint() {
		return paint;
	}

	public Path getPath() {
		return path;
	}

	public void setPaint(Paint p) {
		paint = p;
		
		Log.i("check", "set paint");
	}

	public void setPath(Path p) {
		path = p;
	}
}

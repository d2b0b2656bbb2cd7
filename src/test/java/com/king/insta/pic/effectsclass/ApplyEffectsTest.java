/*
 * Checks filters of ApplyEffects and EffectToImage on small bitmaps built from known pixels. The
 * flip test gives each pixel a distinct low byte, so codes can read back where each pixel went.
 * The tone test feeds a 256-pixel ramp and checks posterize level counts, grey luminance, the
 * sepia channel offsets and opacity. It then checks that the ramp bitmap itself is unchanged.
 */
package com.king.insta.pic.effectsclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.king.insta.pic.EffectToImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

/** Pixel rules of the filters: flip codes, tone mappings, alpha; inputs stay untouched. */
@RunWith(RobolectricTestRunner.class)
public class ApplyEffectsTest {
	private final ApplyEffects effects = new ApplyEffects();

	@Test
	public void flipCodesMirrorAndTurn() {
		// 3 wide, 2 tall: a b c / d e f
		Bitmap src = image(3, 2, 0xff000001, 0xff000002, 0xff000003, 0xff000004, 0xff000005, 0xff000006);
		// FLIP1 mirrors left to right, FLIP2 top to bottom, and FLIP3 both.
		assertArrayEquals(new int[]{3, 2, 1, 6, 5, 4}, codes(effects.applyFlipEffect(src, "FLIP1", 2, 3)));
		assertArrayEquals(new int[]{4, 5, 6, 1, 2, 3}, codes(effects.applyFlipEffect(src, "FLIP2", 2, 3)));
		assertArrayEquals(new int[]{6, 5, 4, 3, 2, 1}, codes(effects.applyFlipEffect(src, "FLIP3", 2, 3)));
		Bitmap right = effects.applyFlipEffect(src, "FLIP4", 2, 3);
		assertEquals(2, right.getWidth());
		// FLIP4 turns the image clockwise into 2 wide by 3 tall, so the top row is d a.
		assertArrayEquals(new int[]{4, 1, 5, 2, 6, 3}, codes(right));
		// FLIP5 turns it the other way, and FLIP6 keeps the original order.
		assertArrayEquals(new int[]{3, 6, 2, 5, 1, 4}, codes(effects.applyFlipEffect(src, "FLIP5", 2, 3)));
		assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6}, codes(effects.applyFlipEffect(src, "FLIP6", 2, 3)));
	}

	@Test
	public void toneRules() {
		int[] ramp = new int[256];
		// Red runs from 0 to 255 along the ramp, so posterize sees every red value.
		for (int v = 0; v < 256; v++) ramp[v] = Color.rgb(v, 255 - v, v / 2);
		Bitmap src = image(256, 1, ramp);

		for (float levels : new float[]{7f, 1.12f}) {
			TreeSet<Integer> values = new TreeSet<>();
			for (int c : pixels(effects.applyPosterizeEffect(src, 1, 256, levels))) values.add(Color.red(c));
			// Fractional levels truncate and never drop below two: 1.12 gives 2 distinct reds, and
			// 7 gives 7.
			int n = Math.max(2, (int) levels);
			assertEquals(n, values.size());
			assertEquals(0, (int) values.first());
			assertEquals(255, (int) values.last());
		}

		int[] grey = pixels(effects.blackAndWhiteEffect(src));
		int[] toned = pixels(EffectToImage.createSepiaToningEffect(src, 12, 5.0, 0.0, 2.0));
		for (int v = 0; v < 256; v++) {
			// Integer luminance with weights of 299, 587 and 114 per thousand; at v=0 it is
			// 587*255/1000 = 149.
			int l = (299 * v + 587 * (255 - v) + 114 * (v / 2)) / 1000;
			assertEquals(Color.rgb(l, l, l), grey[v]);
			int g = Color.green(toned[v]);
			// Sepia red is green plus 60 and blue is green plus 24, each capped at 255.
			assertEquals(Math.min(255, g + 60), Color.red(toned[v]));
			assertEquals(Math.min(255, g + 24), Color.blue(toned[v]));
			assertTrue(Math.abs(g - l) <= 1);
		}

		int[] half = pixels(effects.applyOpacityEffect(src, 127, 1, 256));
		int[] full = pixels(effects.applyOpacityEffect(src, 255, 1, 256));
		assertArrayEquals(ramp, full);
		for (int v = 0; v < 256; v += 51) {
			assertEquals(127, Color.alpha(half[v]));
			// Samples v = 0, 51, ..., 255: alpha becomes 127 while red stays within 2 of v.
			assertTrue(Math.abs(Color.red(half[v]) - v) <= 2);
		}
		assertArrayEquals(ramp, pixels(src));
	}

	private static Bitmap image(int w, int h, int... p) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setPixels(p, 0, w, 0, 0, w, h);
		return b;
	}

	private static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	/**
	 * Keeps only the low byte of each pixel, which is the code it was built with.
	 */
	private static int[] codes(Bitmap b) {
		int[] p = pixels(b);
		for (int i = 0; i < p.length; i++) p[i] &= 0xff;
		return p;
	}
}

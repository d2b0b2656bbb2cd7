package com.king.insta.pic.effectsclass;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * The filters of the Effects screen, done in plain Java on the pixel array of a bitmap. Each method
 * returns a new ARGB_8888 bitmap and leaves its input untouched; h and w are the input's height
 * and width. Edge codes: 0 transparent outside, 2 wrap around, any other clamp to the border.
 * Interpolation codes: 0 nearest pixel, any other bilinear.
 */
public class ApplyEffects {
    private final Random random = new Random();

    /** Grey by luminance. */
    public Bitmap blackAndWhiteEffect(Bitmap src) {
        return map(src, src.getHeight(), src.getWidth(), (c, x, y) -> {
            int l = lum(c);
            return argb(c >>> 24, l, l, l);
        });
    }

    /** Makes about density of the pixels transparent at random; softness (percent) turns the cut into partial alpha. */
    public Bitmap applyDissoveEffect(Bitmap src, float density, float softness, int h, int w) {
        float lo = density - softness / 100f, hi = density + softness / 100f;
        return map(src, h, w, (c, x, y) -> {
            float r = random.nextFloat(), t = r < lo ? 0 : r >= hi ? 1 : (r - lo) / (hi - lo);
            return (int) ((c >>> 24) * t * t * (3 - 2 * t)) << 24 | c & 0xffffff;
        });
    }

    /** Sobel edge strength per channel. */
    public Bitmap applyEdgeEffect(Bitmap src, int h, int w) {
        return kernel3(src, h, w, true);
    }

    /** FLIP1 horizontal, FLIP2 vertical, FLIP3 both, FLIP4 rotate 90 clockwise, FLIP5 rotate 90 anticlockwise, other codes unchanged. */
    public Bitmap applyFlipEffect(Bitmap src, String code, int h, int w) {
        int[] p = pixels(src, h, w), out = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int c = p[y * w + x];
                switch (code) {
                    case "FLIP1": out[y * w + w - 1 - x] = c; break;
                    case "FLIP2": out[(h - 1 - y) * w + x] = c; break;
                    case "FLIP3": out[(h - 1 - y) * w + w - 1 - x] = c; break;
                    case "FLIP4": out[x * h + h - 1 - y] = c; break;
                    case "FLIP5": out[(w - 1 - x) * h + y] = c; break;
                    default: out[y * w + x] = c;
                }
            }
        return code.equals("FLIP4") || code.equals("FLIP5") ? bitmap(out, w, h) : bitmap(out, h, w);
    }

    /** Adds a blurred copy scaled by four times amount, so bright parts bleed light. */
    public Bitmap applyGlowEffect(Bitmap src, int h, int w, float amount) {
        int[] p = pixels(src, h, w), b = blur(p, h, w, 10, 1);
        for (int i = 0; i < p.length; i++) p[i] = combine(p[i], b[i], 4 * amount, 0);
        return bitmap(p, h, w);
    }

    /** Absolute Laplacian per channel. */
    public Bitmap applyLapalaceEffect(Bitmap src, int h, int w) {
        return kernel3(src, h, w, false);
    }

    /** Stronger contrast (smoothstep curve) and a dark vignette. */
    public Bitmap applyLomoEffect(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float cx = w / 2f, cy = h / 2f, far = cx * cx + cy * cy;
        return map(src, h, w, (c, x, y) -> {
            float v = 1 - 0.7f * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / far;
            return argb(c >>> 24, contrast(c, 16) * v, contrast(c, 8) * v, contrast(c, 0) * v);
        });
    }

    /** Gaussian noise of strength amount on about density percent of the pixels. */
    public Bitmap applyNoiseEffect(Bitmap src, int h, int w, int amount, float density) {
        return map(src, h, w, (c, x, y) -> random.nextFloat() * 100 >= density ? c
                : argb(c >>> 24, ch(c, 16) + amount * (float) random.nextGaussian(),
                ch(c, 8) + amount * (float) random.nextGaussian(), ch(c, 0) + amount * (float) random.nextGaussian()));
    }

    /** Faded sepia with film grain. */
    public Bitmap oldFilter(Bitmap src) {
        return map(src, src.getHeight(), src.getWidth(), (c, x, y) -> {
            int r = ch(c, 16), g = ch(c, 8), b = ch(c, 0);
            float n = 30 + 12 * (float) random.nextGaussian();
            return argb(c >>> 24, 0.8f * (.393f * r + .769f * g + .189f * b) + n,
                    0.8f * (.349f * r + .686f * g + .168f * b) + n, 0.8f * (.272f * r + .534f * g + .131f * b) + n);
        });
    }

    /** Each channel cut to levels evenly spaced values from 0 to 255 (at least two). */
    public Bitmap applyPosterizeEffect(Bitmap src, int h, int w, float levels) {
        int n = Math.max(2, (int) levels);
        int[] lut = new int[256];
        for (int v = 0; v < 256; v++) lut[v] = v * n / 256 * 255 / (n - 1);
        return perChannel(src, h, w, lut);
    }

    /** The image with its lower half mirrored below it, fading from half opacity to clear. */
    public Bitmap reflectionEffect(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight(), rh = h / 2;
        int[] p = pixels(src, h, w), out = new int[w * (h + rh)];
        System.arraycopy(p, 0, out, 0, p.length);
        for (int y = 0; y < rh; y++)
            for (int x = 0; x < w; x++) {
                int c = p[(h - 1 - y) * w + x];
                out[(h + y) * w + x] = (int) ((c >>> 24) * 0.5f * (rh - y) / rh) << 24 | c & 0xffffff;
            }
        return bitmap(out, h + rh, w);
    }

    /** Inverts every channel value above the middle. */
    public Bitmap applySolariesEffect(Bitmap src, int h, int w) {
        int[] lut = new int[256];
        for (int v = 0; v < 256; v++) lut[v] = v < 128 ? v : 255 - v;
        return perChannel(src, h, w, lut);
    }

    /** Maps luminance onto the colour ramp shadow, mid, high (ARGB ints carried in floats). */
    public Bitmap applyTritoneEffect(Bitmap src, int h, int w, float high, float mid, float shadow) {
        int[] lut = new int[256];
        for (int v = 0; v < 256; v++)
            lut[v] = v < 128 ? lerp((int) shadow, (int) mid, v / 127.5f) : lerp((int) mid, (int) high, v / 127.5f - 1);
        return map(src, h, w, (c, x, y) -> c & 0xff000000 | lut[lum(c)] & 0xffffff);
    }

    /** Circular ripples of 10 pixels amplitude and 16 wavelength around the centre (fractions of the size), dying out at radius. */
    public Bitmap applyWaterEffect(Bitmap src, int h, int w, float centreX, float centreY, float radius) {
        float cx = centreX * w, cy = centreY * h;
        return displace(src, h, w, 1, 1, (x, y, o) -> {
            float dx = x - cx, dy = y - cy, d = (float) Math.sqrt(dx * dx + dy * dy);
            float a = d > 0 && d < radius ? 10 * (float) Math.sin(d / 16 * 2 * Math.PI) * (radius - d) / radius / d : 0;
            o[0] = x + dx * a;
            o[1] = y + dy * a;
        });
    }

    /** Difference of Gaussians: blur(radius2) minus blur(radius1), optionally stretched to full range and inverted. */
    public Bitmap applyDogEffect(Bitmap src, Boolean invert, Boolean normalize, float radius1, float radius2, int h, int w) {
        int[] p = pixels(src, h, w), b1 = blur(p, h, w, radius1, 1), b2 = blur(p, h, w, radius2, 1);
        int max = 1;
        for (int i = 0; i < p.length; i++) {
            p[i] = p[i] & 0xff000000 | combine(b2[i], b1[i], -1, 0) & 0xffffff;
            max = Math.max(max, Math.max(ch(p[i], 16), Math.max(ch(p[i], 8), ch(p[i], 0))));
        }
        float k = normalize ? 255f / max : 1;
        int flip = invert ? 255 : 0;
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            p[i] = argb(c >>> 24, Math.abs(flip - ch(c, 16) * k), Math.abs(flip - ch(c, 8) * k), Math.abs(flip - ch(c, 0) * k));
        }
        return bitmap(p, h, w);
    }

    /** Scales each pixel's alpha by alpha / 255. */
    public Bitmap applyOpacityEffect(Bitmap src, int alpha, int h, int w) {
        return map(src, h, w, (c, x, y) -> (c >>> 24) * alpha / 255 << 24 | c & 0xffffff);
    }

    /** Oil paint: each pixel becomes the mean colour of the most common of level intensity bins within range pixels. */
    public Bitmap applyOilEffect(Bitmap src, int level, int range, int h, int w) {
        int[] p = pixels(src, h, w), out = new int[w * h], count = new int[level], touched = new int[(2 * range + 1) * (2 * range + 1)];
        int[][] sum = new int[level][3];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int n = 0, best = 0;
                for (int j = -range; j <= range; j++)
                    for (int i = -range; i <= range; i++) {
                        int c = pixel(p, h, w, x + i, y + j, 1), bin = lum(c) * level / 256;
                        if (count[bin]++ == 0) touched[n++] = bin;
                        sum[bin][0] += ch(c, 16);
                        sum[bin][1] += ch(c, 8);
                        sum[bin][2] += ch(c, 0);
                        if (count[bin] > count[best]) best = bin;
                    }
                int k = count[best];
                out[y * w + x] = p[y * w + x] & 0xff000000 | sum[best][0] / k << 16 | sum[best][1] / k << 8 | sum[best][2] / k;
                for (int t = 0; t < n; t++) {
                    count[touched[t]] = 0;
                    sum[touched[t]][0] = sum[touched[t]][1] = sum[touched[t]][2] = 0;
                }
            }
        return bitmap(out, h, w);
    }

    /** Shears about the centre by the sines of xangle and yangle (radians). */
    public Bitmap applyShearEffect(Bitmap src, float xangle, float yangle, int edge, int interpolation, int h, int w) {
        float sx = (float) Math.sin(xangle), sy = (float) Math.sin(yangle);
        return displace(src, h, w, edge, interpolation, (x, y, o) -> {
            o[0] = x + (y - h / 2f) * sx;
            o[1] = y + (x - w / 2f) * sy;
        });
    }

    /** Shifts x by xamp times a wave of y / xwave and y by yamp times a wave of x / ywave; wave 0 sine, 1 sawtooth, 2 triangle. */
    public Bitmap applyRippleEffect(Bitmap src, int wave, int edge, float xamp, float yamp, float xwave, float ywave, int h, int w) {
        return displace(src, h, w, edge, 1, (x, y, o) -> {
            o[0] = x + xamp * wave(wave, y / xwave);
            o[1] = y + yamp * wave(wave, x / ywave);
        });
    }

    /** Tone curve through the points (x[i], y[i]) on a 0..1 scale, linear between them and flat beyond. */
    public Bitmap applyCurvesEffect(Bitmap src, float[] x, float[] y, int h, int w) {
        int[] lut = new int[256];
        for (int v = 0; v < 256; v++) {
            float t = v / 255f;
            int lo = -1, hi = -1;
            for (int i = 0; i < x.length; i++) {
                if (x[i] <= t && (lo < 0 || x[i] > x[lo])) lo = i;
                if (x[i] >= t && (hi < 0 || x[i] < x[hi])) hi = i;
            }
            float out = lo < 0 ? y[hi] : hi < 0 || x[hi] == x[lo] ? y[lo] : y[lo] + (y[hi] - y[lo]) * (t - x[lo]) / (x[hi] - x[lo]);
            lut[v] = clamp(out * 255);
        }
        return perChannel(src, h, w, lut);
    }

    /** Moves each pixel by a random offset of up to 2 + scale pixels. */
    public Bitmap applyDiffuseEffect(Bitmap src, int edge, int interpolation, float scale, int h, int w) {
        return displace(src, h, w, edge, interpolation, (x, y, o) -> {
            double a = random.nextDouble() * 2 * Math.PI, d = random.nextDouble() * (2 + scale);
            o[0] = x + (float) (d * Math.cos(a));
            o[1] = y + (float) (d * Math.sin(a));
        });
    }

    /** The image minus its Gaussian blur of radius (blurred with the edge code), on mid grey. */
    public Bitmap applyHighPassEffect(Bitmap src, float radius, int edge, int h, int w) {
        int[] p = pixels(src, h, w), b = blur(p, h, w, radius, edge);
        for (int i = 0; i < p.length; i++) p[i] = combine(p[i], b[i], -1, 128);
        return bitmap(p, h, w);
    }

    /** Averages each pixel along its path while moving distance pixels at angle and turning rotation about the centre (degrees). */
    public Bitmap applyMotionBlurEffect(Bitmap src, float angle, float distance, float rotation, int h, int w) {
        int[] p = pixels(src, h, w), out = new int[w * h];
        double a = Math.toRadians(angle), rot = Math.toRadians(rotation);
        float cx = w / 2f, cy = h / 2f;
        int n = 1 + (int) Math.min(64, Math.max(Math.abs(distance), Math.abs(rot) * Math.hypot(cx, cy)));
        float[] cos = new float[n], sin = new float[n], mx = new float[n], my = new float[n];
        for (int k = 0; k < n; k++) {
            float t = n == 1 ? 0 : k / (n - 1f);
            cos[k] = (float) Math.cos(rot * t);
            sin[k] = (float) Math.sin(rot * t);
            mx[k] = (float) (distance * t * Math.cos(a));
            my[k] = (float) (distance * t * Math.sin(a));
        }
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int[] s = new int[4];
                float dx = x - cx, dy = y - cy;
                for (int k = 0; k < n; k++)
                    add(s, sample(p, h, w, cx + dx * cos[k] - dy * sin[k] + mx[k], cy + dx * sin[k] + dy * cos[k] + my[k], 1, 0));
                out[y * w + x] = s[3] / n << 24 | s[2] / n << 16 | s[1] / n << 8 | s[0] / n;
            }
        return bitmap(out, h, w);
    }

    private interface Rule { int at(int c, int x, int y); }

    private interface Warp { void at(float x, float y, float[] source); }

    private static Bitmap map(Bitmap src, int h, int w, Rule rule) {
        int[] p = pixels(src, h, w);
        for (int i = 0; i < p.length; i++) p[i] = rule.at(p[i], i % w, i / w);
        return bitmap(p, h, w);
    }

    private static Bitmap perChannel(Bitmap src, int h, int w, int[] lut) {
        return map(src, h, w, (c, x, y) -> c & 0xff000000 | lut[ch(c, 16)] << 16 | lut[ch(c, 8)] << 8 | lut[ch(c, 0)]);
    }

    /** Each output pixel is sampled where warp says it comes from. */
    private static Bitmap displace(Bitmap src, int h, int w, int edge, int interpolation, Warp warp) {
        int[] p = pixels(src, h, w), out = new int[w * h];
        float[] o = new float[2];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                warp.at(x, y, o);
                out[y * w + x] = sample(p, h, w, o[0], o[1], edge, interpolation);
            }
        return bitmap(out, h, w);
    }

    private static Bitmap kernel3(Bitmap src, int h, int w, boolean sobel) {
        int[] p = pixels(src, h, w), out = new int[w * h], n = new int[9];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                for (int k = 0; k < 9; k++) n[k] = pixel(p, h, w, x + k % 3 - 1, y + k / 3 - 1, 1);
                int c = n[4] & 0xff000000;
                for (int s = 0; s <= 16; s += 8) {
                    int v;
                    if (sobel) {
                        int gx = ch(n[2], s) + 2 * ch(n[5], s) + ch(n[8], s) - ch(n[0], s) - 2 * ch(n[3], s) - ch(n[6], s);
                        int gy = ch(n[6], s) + 2 * ch(n[7], s) + ch(n[8], s) - ch(n[0], s) - 2 * ch(n[1], s) - ch(n[2], s);
                        v = (int) Math.sqrt(gx * gx + gy * gy);
                    } else {
                        v = Math.abs(ch(n[1], s) + ch(n[3], s) + ch(n[5], s) + ch(n[7], s) - 4 * ch(n[4], s));
                    }
                    c |= clamp(v) << s;
                }
                out[y * w + x] = c;
            }
        return bitmap(out, h, w);
    }

    /** Gaussian blur of the given radius (sigma radius / 3) as three box blurs each way: linear in the radius. */
    private static int[] blur(int[] p, int h, int w, float radius, int edge) {
        float sigma = radius / 3;
        int r = Math.round((float) (Math.sqrt(1 + 4 * sigma * sigma) - 1) / 2);
        int[] a = p.clone(), b = new int[p.length];
        for (int pass = 0; pass < 3; pass++) {
            box(a, b, h, w, r, edge);
            box(b, a, w, h, r, edge);
        }
        return a;
    }

    /** Box-blurs each row of in (w wide) and writes it transposed into out. */
    private static void box(int[] in, int[] out, int h, int w, int r, int edge) {
        int d = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int[] s = new int[4];
            for (int i = -r; i <= r; i++) add(s, pixel(in, h, w, i, y, edge));
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (s[3] + d / 2) / d << 24 | (s[2] + d / 2) / d << 16 | (s[1] + d / 2) / d << 8 | (s[0] + d / 2) / d;
                add(s, pixel(in, h, w, x + r + 1, y, edge));
                int c = pixel(in, h, w, x - r, y, edge);
                for (int k = 0; k < 4; k++) s[k] -= ch(c, 8 * k);
            }
        }
    }

    private static void add(int[] s, int c) {
        for (int k = 0; k < 4; k++) s[k] += ch(c, 8 * k);
    }

    private static int pixel(int[] p, int h, int w, int x, int y, int edge) {
        if (edge == 0 && (x < 0 || y < 0 || x >= w || y >= h)) return 0;
        return edge == 2 ? p[Math.floorMod(y, h) * w + Math.floorMod(x, w)]
                : p[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }

    private static int sample(int[] p, int h, int w, float x, float y, int edge, int interpolation) {
        if (interpolation == 0) return pixel(p, h, w, Math.round(x), Math.round(y), edge);
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), out = 0;
        float fx = x - x0, fy = y - y0;
        int c00 = pixel(p, h, w, x0, y0, edge), c10 = pixel(p, h, w, x0 + 1, y0, edge);
        int c01 = pixel(p, h, w, x0, y0 + 1, edge), c11 = pixel(p, h, w, x0 + 1, y0 + 1, edge);
        for (int s = 0; s < 32; s += 8) {
            float top = ch(c00, s) + (ch(c10, s) - ch(c00, s)) * fx, bottom = ch(c01, s) + (ch(c11, s) - ch(c01, s)) * fx;
            out |= Math.round(top + (bottom - top) * fy) << s;
        }
        return out;
    }

    private static float wave(int type, float t) {
        float f = (float) (t / (2 * Math.PI) - Math.floor(t / (2 * Math.PI)));
        return type == 1 ? 2 * f - 1 : type == 2 ? 1 - 4 * Math.abs(f - 0.5f) : (float) Math.sin(t);
    }

    /** c plus k times d per colour channel, plus add; alpha from c. */
    private static int combine(int c, int d, float k, int add) {
        return argb(c >>> 24, ch(c, 16) + k * ch(d, 16) + add, ch(c, 8) + k * ch(d, 8) + add, ch(c, 0) + k * ch(d, 0) + add);
    }

    private static int lerp(int a, int b, float t) {
        return argb(255, ch(a, 16) + (ch(b, 16) - ch(a, 16)) * t, ch(a, 8) + (ch(b, 8) - ch(a, 8)) * t, ch(a, 0) + (ch(b, 0) - ch(a, 0)) * t);
    }

    private static float contrast(int c, int shift) {
        float t = ch(c, shift) / 255f;
        return 255 * t * t * (3 - 2 * t);
    }

    private static int lum(int c) {
        return (299 * ch(c, 16) + 587 * ch(c, 8) + 114 * ch(c, 0)) / 1000;
    }

    private static int ch(int c, int shift) {
        return c >>> shift & 0xff;
    }

    private static int clamp(float v) {
        return (int) Math.max(0, Math.min(255, v + 0.5f));
    }

    private static int argb(int a, float r, float g, float b) {
        return a << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int[] pixels(Bitmap src, int h, int w) {
        int[] p = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        return p;
    }

    private static Bitmap bitmap(int[] p, int h, int w) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(p, 0, w, 0, 0, w, h);
        return b;
    }
}

package com.velvotro.style.girls.fashion.selfie.photo.indian.sari.sarhi.free;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Effects on a picture; each returns a new bitmap and leaves its source as it was.
 */
public class PhotoEffects {

	/** Adds value to red, green and blue. */
	public static Bitmap doBrightness(Bitmap src, int value) {
		// A scale of 1 keeps each channel and only value is added, so 230 + 50 clamps to 255.
		return adjust(src, new float[] { 1, 1, 1 }, value);
	}

	/** Raises channel type (1 red, 2 green, 3 blue) by percent. */
	public static Bitmap boost(Bitmap src, int type, float percent) {
		float[] scale = { 1, 1, 1 };
		// Type 1 to 3 picks red, green or blue; percent 50 makes that scale 1.5, so green 20
		// becomes 30.
		scale[type - 1] += percent / 100;
		return adjust(src, scale, 0);
	}

	public static Bitmap applyGaussianBlur(Bitmap src) {
		// The kernel sums to 16, so at a black edge next to 200 the right column's weight of 4
		// gives 200 * 4 / 16 = 50.
		return convolute(src, new double[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 });
	}

	public static Bitmap sharpen(Bitmap src, double weight) {
		// The sum is weight - 8, so weight 12 divides by 4 and pushes edges beyond the range,
		// where they clamp.
		return convolute(src, new double[] { 0, -2, 0, -2, weight, -2, 0, -2, 0 });
	}

	public static Bitmap smooth(Bitmap src, double value) {
		// The sum is value + 8; value 5 divides by 13.
		return convolute(src, new double[] { 1, 1, 1, 1, value, 1, 1, 1, 1 });
	}

	private static Bitmap adjust(Bitmap src, float[] scale, int add) {
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			px[i] = Color.argb(Color.alpha(c), clamp(Color.red(c) * scale[0] + add),
					clamp(Color.green(c) * scale[1] + add), clamp(Color.blue(c) * scale[2] + add));
		}
		// Alpha is kept from the source; the result is always a new ARGB_8888 bitmap, whatever the
		// source's config.
		return Bitmap.createBitmap(px, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * A 3x3 convolution, divided by the kernel's sum so that a flat area keeps its colour; pixels
	 * at the border take their missing neighbours from the nearest edge.
	 */
	private static Bitmap convolute(Bitmap src, double[] kernel) {
		double sum = 0;
		for (double k : kernel)
			sum += k;
		int w = src.getWidth(), h = src.getHeight();
		int[] in = pixels(src), out = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					// At x = 0 the left neighbour is column 0 again, and likewise at the other
					// edges.
					int nx = Math.min(w - 1, Math.max(0, x + k % 3 - 1));
					int ny = Math.min(h - 1, Math.max(0, y + k / 3 - 1));
					int c = in[ny * w + nx];
					r += Color.red(c) * kernel[k];
					g += Color.green(c) * kernel[k];
					b += Color.blue(c) * kernel[k];
				}
				out[y * w + x] = Color.argb(Color.alpha(in[y * w + x]), clamp(r / sum),
						clamp(g / sum), clamp(b / sum));
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int[] pixels(Bitmap src) {
		int[] px = new int[src.getWidth() * src.getHeight()];
		src.getPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return px;
	}

	private static int clamp(double v) {
		// Rounds, then clamps into 0 to 255, so -100 gives 0 and 300 gives 255.
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}
}

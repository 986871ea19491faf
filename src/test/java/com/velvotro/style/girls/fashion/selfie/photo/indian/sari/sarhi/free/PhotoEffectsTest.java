/*
 * Checks PhotoEffects on small pictures with known numbers. Colour changes must clamp each
 * channel, keep alpha and leave the source untouched. Convolutions must keep a flat area and
 * change an edge as worked out by hand.
 */
package com.velvotro.style.girls.fashion.selfie.photo.indian.sari.sarhi.free;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEffectsTest {

	/** A 4x3 picture: its two left columns one colour, its two right ones another. */
	private static Bitmap step(int left, int right) {
		Bitmap bmp = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 3; y++)
				bmp.setPixel(x, y, x < 2 ? left : right);
		return bmp;
	}

	@Test
	public void brightnessAndBoostClampEachChannelAndKeepAlpha() {
		int c = Color.rgb(230, 20, 100);
		Bitmap src = step(c, c);
		// 230 + 50 clamps to 255, and 20 − 50 clamps to 0.
		assertEquals(Color.rgb(255, 70, 150), PhotoEffects.doBrightness(src, 50).getPixel(0, 0));
		assertEquals(Color.rgb(180, 0, 50), PhotoEffects.doBrightness(src, -50).getPixel(0, 0));
		// boost scales the channel itself: green 20 × 1.5 gives 30, and red 230 × 1.5 = 345 clamps
		// to 255.
		assertEquals(Color.rgb(230, 30, 100), PhotoEffects.boost(src, 2, 50f).getPixel(0, 0));
		assertEquals(Color.rgb(255, 20, 100), PhotoEffects.boost(src, 1, 50f).getPixel(0, 0));
		Bitmap translucent = step(Color.argb(128, 0, 0, 0), Color.argb(128, 0, 0, 0));
		assertEquals(128, Color.alpha(PhotoEffects.doBrightness(translucent, 50).getPixel(0, 0)));
		assertEquals(c, src.getPixel(0, 0));
	}

	@Test
	public void convolutionsKeepAFlatAreaAndBlurSoftensWhereSharpenSteepensAnEdge() {
		int grey = Color.rgb(90, 120, 150);
		for (Bitmap out : new Bitmap[] { PhotoEffects.applyGaussianBlur(step(grey, grey)),
				PhotoEffects.sharpen(step(grey, grey), 12.0), PhotoEffects.smooth(step(grey, grey), 5) })
			for (int x = 0; x < 4; x++)
				assertEquals(grey, out.getPixel(x, 1));

		Bitmap edge = step(Color.BLACK, Color.rgb(200, 200, 200));
		// At x=1 the blur weights columns 0, 1 and 2 by 4, 8 and 4, with sum 16, so red is 4 × 200
		// / 16 = 50. Smooth 5 weights them 3, 7 and 3, giving 600 / 13 ≈ 46.
		assertEquals(50, Color.red(PhotoEffects.applyGaussianBlur(edge).getPixel(1, 1)));
		assertEquals(46, Color.red(PhotoEffects.smooth(edge, 5).getPixel(1, 1)));
		Bitmap sharp = PhotoEffects.sharpen(edge, 12.0);
		// The kernel sums to 4. At x=1, only the right neighbour is 200, so −400 / 4 clamps to 0.
		// At x=2, 2400 − 400 − 800 = 1200, and 1200 / 4 = 300 clamps to 255.
		assertEquals(0, Color.red(sharp.getPixel(1, 1)));
		assertEquals(255, Color.red(sharp.getPixel(2, 1)));
		assertEquals(Color.BLACK, edge.getPixel(1, 1));
	}
}

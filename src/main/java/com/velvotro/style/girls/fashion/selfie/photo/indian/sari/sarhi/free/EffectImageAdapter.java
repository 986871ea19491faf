package com.velvotro.style.girls.fashion.selfie.photo.indian.sari.sarhi.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The effect tiles; MainActivity picks the effect by the drawable id at the clicked position.
 */
public class EffectImageAdapter extends ImageAdapter {

	/**
	 * MainActivity picks an effect by the id at the clicked position, so reordering this array
	 * changes what each tile does.
	 */
	public static int[] mThumbIds = { R.drawable.e10, R.drawable.e12, R.drawable.e13,
			R.drawable.e15, R.drawable.e18 };

	public EffectImageAdapter(Context c) {
		// Effect tiles are all bundled, so none counts as downloaded and none gets the orange
		// ground.
		super(c, tiles(c), 0);
	}

	private static Bitmap[] tiles(Context c) {
		Bitmap[] tiles = new Bitmap[mThumbIds.length];
		for (int i = 0; i < tiles.length; i++)
			tiles[i] = BitmapFactory.decodeResource(c.getResources(), mThumbIds[i]);
		return tiles;
	}
}

package com.velvotro.style.girls.fashion.selfie.photo.indian.sari.sarhi.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The thumbnails of a grid. The first downloaded entries are downloaded frames, which a long
 * press deletes: they stand on an orange ground, the bundled ones on none.
 */
public class ImageAdapter extends BaseAdapter {

	/**
	 * Opaque orange; the tests compare a cell's ground against this value.
	 */
	static final int DOWNLOADED = 0xFFFB8C00;

	private final Context mContext;

	private final Bitmap[] mThumbs;

	private final int downloaded;

	public ImageAdapter(Context c, Bitmap[] thumbs, int downloaded) {
		mContext = c;
		mThumbs = thumbs;
		this.downloaded = downloaded;
	}

	public int getCount() {
		return mThumbs.length;
	}

	public Object getItem(int position) {
		return mThumbs[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is always an ImageView, because this adapter makes no other kind.
		ImageView imageView = convertView == null ? new ImageView(mContext)
				: (ImageView) convertView;
		imageView.setImageBitmap(mThumbs[position]);
		// A grid places each row below its last cell, so all cells are as tall.
		imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
				(int) (120 * mContext.getResources().getDisplayMetrics().density)));
		// Padding is in raw pixels and is not scaled by density like the height.
		imageView.setPadding(6, 6, 6, 6);
		// Both branches set the ground, so a recycled cell never keeps the orange of the cell it
		// showed before.
		imageView.setBackgroundColor(position < downloaded ? DOWNLOADED : Color.TRANSPARENT);
		return imageView;
	}
}

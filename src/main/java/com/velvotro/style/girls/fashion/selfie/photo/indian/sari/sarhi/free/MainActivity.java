/*
 * Builds a photo-framing screen. The user picks a picture from the gallery or the camera and
 * places it in a MultiTouchView. A frame image goes over it, effects can be applied, and the
 * composed view is saved as a JPEG. onCreate lists downloaded frame files and builds one thumbnail
 * array: downloaded files first, then the bundled asset frames. It also wires the frame grid, the
 * effect grid and the toolbar buttons. The frame and effect grids are inflated once and then added
 * to or removed from mainFrame to toggle them. Grid positions index both fl and thumbnails, so the
 * two must keep the same order.
 */
package com.velvotro.style.girls.fashion.selfie.photo.indian.sari.sarhi.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends Activity {

	/**
	 * Display width in pixels, recorded at the end of onCreate.
	 */
	private static int screenWidth;

	private static String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();

	/**
	 * Folder name with a leading slash, set in onCreate; saveImage appends it to either the
	 * external storage root or the app's files dir.
	 */
	private static String newFolder;

	/**
	 * Directory the last saved image went to; saveImage sets it before building the file name.
	 */
	public String _location;

	AlertDialog.Builder deleteDialog;

	/**
	 * Index into fl chosen by the last long-click; the delete dialog's YES handler reads it.
	 */
	private int deleteframeposition;

	/**
	 * Temporary camera output file; its Uri is handed to the capture intent, and onActivityResult
	 * decodes and then deletes it.
	 */
	File f;

	private View gridEffect;

	private View gridFrame;

	private GridView gridview;

	private GridView gridvieweffect;

	InterstitialAd inter;

	MultiTouchView multiTouchView;

	ProgressDialog progress;

	/**
	 * Bundled frame names; each is looked up under both "thumb/" for the grid and "frame/" for the
	 * overlay.
	 */
	String Frames[] = { "1.png", "2.png", "3.png", "4.png", "5.png", "6.png",
			"7.png", "8.png", "9.png", "10.png", "11.png", "12.png", "13.png",
			"14.png", "15.png" };

	private ImageView btnSelectImage = null;

	private ImageView btnFlipImage = null;

	/**
	 * Grid thumbnails: fl.size() downloaded entries first, then one per Frames entry.
	 */
	Bitmap[] thumbnails;

	private RelativeLayout mainFrame;

	private ImageView btnFrame = null;
	private ImageView btneffects = null;

	private ImageView btnsave = null;

	private static Uri imageUri;

	/**
	 * Set after a successful save; onBackPressed skips the confirmation dialog when it is true.
	 */
	Boolean hasSaved = false;

	private RelativeLayout adView = null;

	/**
	 * Downloaded frame files, in the same order as the first thumbnails.
	 */
	private ArrayList<File> fl = new ArrayList<File>();

	private ImageAdapter imageAdapter = null;

	/**
	 * The last picture loaded; every effect is computed from this bitmap, not from the widget's
	 * current image, so effects do not stack.
	 */
	Bitmap itemBitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		// Only files whose names start with "pnf" in the private directory named by
		// server_folder_name count as downloaded frames.
		setContentView(R.layout.activity_main);

		// Scan for downloaded user frame
		File[] fle = getDir(getString(R.string.server_folder_name), Context.MODE_PRIVATE)
				.getAbsoluteFile().listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return name.startsWith("pnf");
					}
				});
		// Downloaded files are collected here before thumbnails is sized, because its length
		// depends on fl.size().
		for (File file : fle)
			fl.add(file);

		progress = new ProgressDialog(this);
		progress.setMessage(getString(R.string.applying_effect));

		// ads

		inter = new InterstitialAd(this);
		inter.setAdUnitId(getString(R.string.inter_ad_unit_id));
		requestNewInterstitial();
		inter.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		adView = (RelativeLayout) findViewById(R.id.adView);
		if (isNetworkAvailable()) {
			AdView mAdView = new AdView(this);
			mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
			mAdView.setAdSize(AdSize.SMART_BANNER);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			adView.addView(mAdView);

		}
		newFolder = "/" + getString(R.string.folder_name);
		multiTouchView = (MultiTouchView) findViewById(R.id.canvas_view);
		itemBitmap = ((BitmapDrawable) (getResources()
				.getDrawable(R.drawable.dflt))).getBitmap();
		multiTouchView.setPinchWidget(itemBitmap);
		mainFrame = (RelativeLayout) findViewById(R.id.mainFrame);

		int j = 0;
		// Example: with 2 downloaded files the array has 17 slots, 0 and 1 for the files and 2 to
		// 16 for Frames.
		thumbnails = new Bitmap[Frames.length
				+ ((fl == null) ? 0 : fl.size())];

		try {

			if (fl != null) {
				for (; j < fl.size(); j++) {
					Bitmap bmp = BitmapFactory.decodeFile(fl.get(j).getPath());
					// An undecodable file keeps its place with no thumbnail, so it can be deleted.
					if (bmp == null)
						continue;
					// Landscape images become 150x100 thumbnails; portrait and square ones become
					// 100x150.
					if (bmp.getWidth() > bmp.getHeight()) {
						bmp = Bitmap.createScaledBitmap(bmp, 150, 100, false);
					} else {
						bmp = Bitmap.createScaledBitmap(bmp, 100, 150, false);
					}
					thumbnails[j] = bmp;
				}
			}
			// j continues from the downloaded count, so the asset thumbnails fill the slots after
			// the downloaded ones.
			for (int i = 0; i < Frames.length; i++, j++) {
				thumbnails[j] = getBitmapFromAsset("thumb/" + Frames[i]);
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		LayoutInflater mInflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gridFrame = mInflater.inflate(R.layout.framegrid, null);
		gridview = (GridView) gridFrame.findViewById(R.id.gridview);
		// The adapter receives the downloaded count so it can tell downloaded entries apart from
		// bundled ones.
		imageAdapter = new ImageAdapter(this, thumbnails, (fl == null) ? 0 : fl
				.size());
		gridview.setAdapter(imageAdapter);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Bitmap bmp = null;
				RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.mainFrame);
				// Picking a frame also closes the grid.
				rlayout.removeView(gridFrame);
				try {
					if (fl != null) {
						// Positions below fl.size() map to downloaded files; higher ones map to
						// Frames shifted by that count, matching the order in thumbnails.
						if (position < fl.size())
							bmp = BitmapFactory.decodeFile(fl.get(position)
									.getPath());
						else
							bmp = getBitmapFromAsset("frame/"
									+ Frames[position - fl.size()]);
					} else {
						// Example: with 2 downloaded files, position 3 loads "frame/2.png".
						bmp = getBitmapFromAsset("frame/" + Frames[position]);
					}
					((ImageView) findViewById(R.id.imageView1))
							.setImageBitmap(bmp);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// If decoding failed, no frame is shown and the orientation stays.
				if (bmp == null)
					return;
				// The requested orientation follows the frame's shape, and onConfigurationChanged
				// then rearranges the layout.
				if (bmp.getWidth() > bmp.getHeight())
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				((ImageView) findViewById(R.id.imageView1)).bringToFront();
				adView.bringToFront();

			}
		});
		deleteDialog = new AlertDialog.Builder(this);
		deleteDialog.setTitle("Confirm Delete...");
		deleteDialog.setMessage("Are you sure you want delete this Style?");
		deleteDialog.setIcon(R.drawable.delete);

		deleteDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Deletes the file on disk first, then drops it from fl, so the index
						// still points at the same entry for both steps.
						fl.get(deleteframeposition).delete();
						fl.remove(deleteframeposition);

						// Rebuilds thumbnails from scratch, because every later entry shifts down
						// by one slot.
						int j = 0;
						thumbnails = new Bitmap[Frames.length
								+ ((fl == null) ? 0 : fl.size())];

						try {

							if (fl != null) {
								for (; j < fl.size(); j++) {
									Bitmap bmp = BitmapFactory
											.decodeFile(fl.get(j).getPath());
									if (bmp == null)
										continue;
									if (bmp.getWidth() > bmp.getHeight()) {
										bmp = Bitmap.createScaledBitmap(bmp,
												150, 100, false);
									} else {
										bmp = Bitmap.createScaledBitmap(bmp,
												100, 150, false);
									}
									thumbnails[j] = bmp;
								}
							}
							for (int i = 0; i < Frames.length; i++, j++) {
								thumbnails[j] = getBitmapFromAsset("thumb/"
										+ Frames[i]);
							}

						} catch (IOException e1) {
							e1.printStackTrace();
						}

						// A new adapter is built because the downloaded count it was given has
						// changed.
						imageAdapter = new ImageAdapter(MainActivity.this,
								thumbnails, fl.size());
						gridview.setAdapter(imageAdapter);
						gridview.invalidateViews();
						Toast.makeText(getApplicationContext(),
								"Hijab Deleted", Toast.LENGTH_SHORT).show();
					}
				});

		deleteDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplicationContext(),
								"You clicked on NO", Toast.LENGTH_SHORT).show();
						dialog.cancel();
					}
				});

		gridview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Only downloaded frames can be deleted; long-presses on bundled ones are consumed
				// and ignored.
				if (fl == null || position >= fl.size())
					return true;

				deleteframeposition = position;
				deleteDialog.show();

				// Returning true consumes the long-press, so the item click that would apply the
				// frame does not also fire.
				return true;
			}
		});

		gridEffect = mInflater.inflate(R.layout.effectgrid, null);
		gridvieweffect = (GridView) gridEffect.findViewById(R.id.grideffect);
		gridvieweffect.setAdapter(new EffectImageAdapter(this));
		gridvieweffect.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.mainFrame);
				rlayout.removeView(gridEffect);
				// An interstitial is shown on each effect pick, but only once one has finished
				// loading.
				if (inter.isLoaded())
					inter.show();

				progress.show();
				// Effects are matched by the drawable id of the tapped thumbnail, so a position
				// whose id has no case leaves the picture unchanged.
				switch (EffectImageAdapter.mThumbIds[position]) {
				case R.drawable.e10:
					PinchWidget.setImage(PhotoEffects.doBrightness(itemBitmap,
							50));
					break;
				case R.drawable.e12:
					PinchWidget.setImage(PhotoEffects
							.applyGaussianBlur(itemBitmap));
					break;
				case R.drawable.e13:
					PinchWidget.setImage(PhotoEffects.sharpen(itemBitmap, 12.0));
					break;
				case R.drawable.e15:
					PinchWidget.setImage(PhotoEffects.smooth(itemBitmap, 5));
					break;
				case R.drawable.e18:
					PinchWidget
							.setImage(PhotoEffects.boost(itemBitmap, 2, 50f));
					break;
				}
				// invalidate makes MultiTouchView redraw with the image just set on PinchWidget.
				System.gc();
				multiTouchView.invalidate();
				progress.dismiss();
			}
		});
		btnSelectImage = (ImageView) findViewById(R.id.btncamera);
		btnSelectImage.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT,
						null);

				galleryIntent.setType("image/*");
				galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

				// The camera writes its full-size result to imageUri instead of returning it in
				// the result intent; onActivityResult handles this as the data == null case.
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

				Intent chooser = new Intent(Intent.ACTION_CHOOSER);
				chooser.putExtra(Intent.EXTRA_INTENT, galleryIntent);
				chooser.putExtra(Intent.EXTRA_TITLE,
						getString(R.string.select_image_from));

				// The camera is added as an extra choice beside the gallery in the same chooser.
				Intent[] intentArray = { cameraIntent };
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
				// Request code 1 is the only code that onActivityResult handles.
				startActivityForResult(chooser, 1);
				if (inter.isLoaded())
					inter.show();
			}
		});

		btnFlipImage = (ImageView) findViewById(R.id.btngallery);
		btnFlipImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Flips the image currently in the widget, so repeated taps alternate between
				// mirrored and original.
				PinchWidget.setImage(flipImage(PinchWidget.getImage()));
				multiTouchView.invalidate();

			}
		});
		btnFrame = (ImageView) findViewById(R.id.btnframes);
		btnFrame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.mainFrame);
				// The grid counts as open when its GridView can be found inside mainFrame, which
				// makes this button a toggle.
				if (rlayout.findViewById(R.id.gridview) == null) {
					rlayout.addView(gridFrame);
					// Keeps the banner drawn above the newly added grid.
					adView.bringToFront();
				} else {
					rlayout.removeView(gridFrame);
				}
			}
		});
		btneffects = (ImageView) findViewById(R.id.btneffects);
		btneffects.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.mainFrame);
				// Uses the same add-or-remove toggle as the frame button, keyed on the effect
				// GridView's id.
				if (rlayout.findViewById(R.id.grideffect) == null) {
					rlayout.addView(gridEffect);
				} else {
					rlayout.removeView(gridEffect);
				}
			}
		});
		btnsave = (ImageView) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					saveImage();
					// saveImage throws when the image was not written, so hasSaved stays as it was.
					hasSaved = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		// The camera capture target is fixed at the external storage root, so each new shot
		// replaces the previous one.
		f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "temporary_file.jpg");
		try {
			imageUri = Uri.fromFile(f); // put image uri to class variable
		} catch (Exception e) {
			Toast.makeText(this,
					"Please check SD card! Image shot is impossible!",
					Toast.LENGTH_LONG).show();
		}

	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_DEVICE_HASH").build();

		inter.loadAd(adRequest);
	}

	public Bitmap flipImage(Bitmap src) {
		Matrix matrix = new Matrix();
		// A horizontal scale of -1 mirrors left to right; filtering is on for the new bitmap.
		matrix.preScale(-1, 1);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * The manifest's configChanges keep the activity on rotation, so the layout is swapped here
	 * instead.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// In landscape the toolbar becomes a vertical column. Its old height becomes its new
		// width, so its thickness stays the same, and mainFrame is placed to its right.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout mainsec = (LinearLayout) findViewById(R.id.mainsec);
			mainsec.setOrientation(LinearLayout.VERTICAL);
			int height = mainsec.getHeight();
			mainsec.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			mainsec.getLayoutParams().width = height;
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			param.addRule(RelativeLayout.RIGHT_OF, R.id.mainsec);
			mainFrame.setLayoutParams(param);

			if (isNetworkAvailable()) {
				AdView mmAdView = new AdView(this);
				mmAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
				// In landscape a standard BANNER replaces the banner; portrait uses SMART_BANNER
				// again.
				mmAdView.setAdSize(AdSize.BANNER);
				AdRequest adRequest = new AdRequest.Builder().build();
				mmAdView.loadAd(adRequest);
				((RelativeLayout) findViewById(R.id.adView)).removeAllViews();
				((RelativeLayout) findViewById(R.id.adView)).addView(mmAdView);
				adView.bringToFront();
			}

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait mirrors the landscape case: a horizontal strip whose old width becomes its
			// height, with mainFrame above it.
			LinearLayout mainsec = (LinearLayout) findViewById(R.id.mainsec);
			mainsec.setOrientation(LinearLayout.HORIZONTAL);
			int width = mainsec.getWidth();
			mainsec.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			mainsec.getLayoutParams().height = width;
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			param.addRule(RelativeLayout.ABOVE, R.id.mainsec);
			mainFrame.setLayoutParams(param);

			if (isNetworkAvailable()) {
				AdView mmAdView = new AdView(this);
				mmAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
				mmAdView.setAdSize(AdSize.SMART_BANNER);
				AdRequest adRequest = new AdRequest.Builder().build();
				mmAdView.loadAd(adRequest);
				((RelativeLayout) findViewById(R.id.adView)).removeAllViews();
				((RelativeLayout) findViewById(R.id.adView)).addView(mmAdView);
				adView.bringToFront();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of each dimension, so a 4000x3000 photo becomes about 1000x750,
		// keeping memory use down.
		options.inSampleSize = 4;

		if (requestCode == 1 && resultCode == RESULT_OK) {

			if (data == null) {

				try {
					Bitmap bmp = BitmapFactory.decodeFile(f.getPath(), options);
					// The temporary camera file is removed right after decoding, whether or not
					// decoding worked.
					f.delete();
					// An undecodable shot leaves the current picture in place.
					if (bmp == null)
						throw new IOException("Cannot decode " + f);
					itemBitmap = bmp;
					// With no widget yet, one is created; otherwise only its image is replaced,
					// keeping its position and scale.
					if (PinchWidget.objcount == 0)
						multiTouchView.setPinchWidget(itemBitmap, 1);
					else
						PinchWidget.setImage(itemBitmap);

					multiTouchView.invalidate();
				} catch (Exception e) {
					Toast.makeText(this, getString(R.string.image_not_loaded), Toast.LENGTH_LONG).show();
				}
			} else if (data.getData() != null) {
				InputStream stream;
				try {
					// Gallery results arrive as a content Uri, which is read through the content
					// resolver.
					stream = getContentResolver().openInputStream(data.getData());
					// A null stream here is not caught by these catch clauses.
					Bitmap bmp = BitmapFactory.decodeStream(stream, null, options);
					stream.close();
					if (bmp == null)
						throw new IOException("Cannot decode " + data.getData());
					itemBitmap = bmp;

					if (PinchWidget.objcount == 0)
						multiTouchView.setPinchWidget(itemBitmap, 1);
					else
						PinchWidget.setImage(itemBitmap);
					multiTouchView.invalidate();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, getString(R.string.image_not_loaded), Toast.LENGTH_LONG).show();
				}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * The composed picture is saved from mainFrame's drawing cache, so everything shown there
	 * (widget, frame, open grids) ends up in the JPEG.
	 */
	public void saveImage() throws IOException {

		System.gc();

		// External storage is used only when it reports MEDIA_MOUNTED; otherwise the app's private
		// files dir is used.
		if (isSdPresent()) {
			File folder = new File(extStorageDirectory + newFolder);

			if (!folder.exists())
				folder.mkdirs();
			_location = extStorageDirectory + newFolder;

		} else {

			try {
				File myNewFolder = new File(getFilesDir() + newFolder);
				if (!myNewFolder.exists())
					myNewFolder.mkdir();
			} catch (Exception e) {
				Toast.makeText(this, "Desire folder in sd card not found", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			_location = getFilesDir() + newFolder;

		}

		Calendar currentDate = Calendar.getInstance();
		// The name is year, abbreviated month, day, unpadded hour, minutes and seconds; two saves
		// in the same second share a name, and the later one overwrites.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMMddHmmss");
		String dateNow = formatter.format(currentDate.getTime());


		File file = new File(_location + "/" + dateNow + ".JPEG");

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The banner is hidden while the cache is captured so it does not appear in the saved
			// picture, then shown again.
			adView.setVisibility(View.INVISIBLE);
			mainFrame.setDrawingCacheEnabled(true);
			// Copies the cache before it is disabled, because disabling the cache releases its
			// bitmap.
			Bitmap bitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
			mainFrame.setDrawingCacheEnabled(false);
			adView.setVisibility(View.VISIBLE);
			// Quality 100 is the highest JPEG quality setting.
			bitmap.compress(CompressFormat.JPEG, 100, out);

			out.close();

			Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_LONG).show();

		} catch (FileNotFoundException e) {
			Toast.makeText(this, "May be not enough space. Please free some space", Toast.LENGTH_LONG).show();
			// Rethrown so the save button's handler does not set hasSaved.
			throw e;
		} catch (Exception e) {
			// No partial file is left behind. out is still null when opening the file itself failed.
			if (out != null)
				out.close();
			file.delete();
			throw new IOException(e);
		}
		System.gc();
	}

	// Get bitmap from the Asset.

	private Bitmap getBitmapFromAsset(String strName) throws IOException {
		// Throws IOException when the asset is missing; returns null when it exists but cannot be
		// decoded.
		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		return bitmap;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onBackPressed() {

		// After a save the app exits at once with a toast; otherwise the user must confirm
		// leaving.
		if (hasSaved) {
			Toast.makeText(this, getString(R.string.good_work), Toast.LENGTH_SHORT).show();
			super.onBackPressed();
		} else {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setIcon(android.R.drawable.ic_dialog_alert);
			ad.setTitle(getString(R.string.please_confirm));
			String message = "";
			if (!hasSaved)
				message = getString(R.string.save);

			ad.setMessage(message);
			// YES finishes the activity; NO has no listener and only closes the dialog.
			ad.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							finish();
						}
					});
			ad.setNegativeButton(getString(R.string.no), null);
			ad.show();
		}

	}
}

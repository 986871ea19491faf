/*
 * Drives MainActivity under Robolectric with native graphics, starting it from the launcher intent
 * and acting through its buttons, grids, touch events and dialogs. Helpers build pictures and
 * register them as gallery content, or write them as downloaded frames or a camera shot, and
 * answer the Photo chooser. The tests then check the shared PinchWidget picture, the canvas
 * widget, the grid adapters, saved files, toasts, orientation and layout. PinchWidget keeps its
 * picture and count in static fields, which outlive each activity, so every test starts by
 * resetting the count.
 */
package com.velvotro.style.girls.fashion.selfie.photo.indian.sari.sarhi.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private ActivityController<MainActivity> controller;

	/**
	 * The device's media provider, which the platform asks to turn the camera's file Uri into a
	 * content Uri when Photo opens the chooser (target SDK below 30).
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Answers every call by taking arg as a file path and returning its file Uri under
		 * EXTRA_STREAM. The other methods return empty results.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void noWidgetYet() {
		// objcount is static, so without this reset a pick from an earlier test would still count,
		// and galleryPick could not expect a count of 1 after its first pick.
		PinchWidget.objcount = 0;
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** Starts MainActivity from the launcher's intent. */
	private MainActivity start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume and makes it visible. The
		// controller is kept so the rotation test can send it a configuration change.
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		return controller.get();
	}

	/**
	 * Makes a 40x20 picture whose left 20 columns are one colour and right 20 another, so a mirror
	 * swaps the colours found at the two ends.
	 */
	private static Bitmap halves(int left, int right) {
		Bitmap bmp = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(left);
		for (int x = 20; x < 40; x++)
			for (int y = 0; y < 20; y++)
				bmp.setPixel(x, y, right);
		return bmp;
	}

	/**
	 * PNG is lossless, so decoding these bytes gives back the same pixels.
	 */
	private static byte[] png(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Presses Photo and answers the chooser with result: no data when the camera took it. */
	private static void answerChooser(MainActivity activity, Intent result) {
		activity.findViewById(R.id.btncamera).performClick();
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		// Photo must ask through a chooser with request code 1, and the result is delivered back
		// to that same intent.
		assertEquals(1, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, result);
	}

	/** Picks a picture from the gallery. */
	private void pick(MainActivity activity, Bitmap bmp) {
		// The bitmap's hash gives each pick its own Uri, so a later pick is not served an earlier
		// picture's stream.
		Uri uri = Uri.parse("content://media/picked/" + bmp.hashCode());
		shadowOf(app.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(png(bmp)));
		answerChooser(activity, new Intent().setData(uri));
	}

	/**
	 * Writes a blank PNG of the given size, creating its parent folders first.
	 */
	private static File write(File file, int width, int height) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
		}
		return file;
	}

	/**
	 * Writes into the private folder named by server_folder_name, which the frames grid lists as
	 * downloaded frames.
	 */
	private File download(String name, int width, int height) throws IOException {
		return write(new File(app.getDir(app.getString(R.string.server_folder_name),
				Context.MODE_PRIVATE), name), width, height);
	}

	/**
	 * Builds an event with one pointer for each x,y pair, with ids counting up from 0. A pointer
	 * index can be ORed into the action by the caller.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] props = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new PointerProperties();
			props[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The ground of a grid cell: downloaded frames stand apart from bundled ones. */
	private static int ground(GridView grid, int position) {
		// A fresh cell (null convertView) is built, and setBackgroundColor leaves a ColorDrawable
		// whose colour this reads.
		return ((ColorDrawable) grid.getAdapter().getView(position, null, grid).getBackground())
				.getColor();
	}

	/**
	 * The dialog's button handler posts its work, so the main looper must run before the asserts
	 * see its effects and toasts.
	 */
	private static void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startShowsDefaultPictureButtonsAndBanner() {
		// The start must give the canvas a widget holding the bundled dflt picture, give each of
		// the five buttons a drawable, and put an AdView first in the banner.
		MainActivity activity = start();
		Bitmap dflt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.dflt);
		assertEquals(dflt.getWidth(), PinchWidget.getImage().getWidth());
		assertNotNull(((MultiTouchView) activity.findViewById(R.id.canvas_view)).widget);
		for (int id : new int[] { R.id.btncamera, R.id.btngallery, R.id.btnframes,
				R.id.btneffects, R.id.btnsave })
			assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
		RelativeLayout banner = activity.findViewById(R.id.adView);
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void noBannerWithoutNetwork() {
		// This is set before the start because the banner is added while the activity starts.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals(0, ((RelativeLayout) start().findViewById(R.id.adView)).getChildCount());
	}

	@Test
	public void galleryPickMakesTheWidgetThenReplacesItsPicture() {
		MainActivity activity = start();
		MultiTouchView canvas = activity.findViewById(R.id.canvas_view);
		pick(activity, halves(Color.RED, Color.BLUE));
		// The test expects a picked picture at a quarter of its width: 40 gives 10 here, and 80
		// gives 20 below.
		assertEquals(10, PinchWidget.getImage().getWidth());
		assertEquals(1, PinchWidget.objcount);
		PinchWidget widget = canvas.widget;
		pick(activity, Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888));
		assertEquals(20, PinchWidget.getImage().getWidth());
		// Once a widget exists, a pick swaps the shared picture rather than building a new widget.
		assertSame(widget, canvas.widget);

		// Three zero bytes don't decode. The picture and itemBitmap must keep the last good one,
		// and a toast must report the failure.
		Uri broken = Uri.parse("content://media/picked/broken");
		shadowOf(app.getContentResolver()).registerInputStream(broken,
				new ByteArrayInputStream(new byte[3]));
		answerChooser(activity, new Intent().setData(broken));
		assertEquals(20, PinchWidget.getImage().getWidth());
		assertEquals(20, activity.itemBitmap.getWidth());
		assertEquals(activity.getString(R.string.image_not_loaded),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraPickReadsAndDeletesTheTemporaryFile() throws IOException {
		MainActivity activity = start();
		// With no data in the result, the picture is read from temporary_file.jpg in external
		// storage. Again 40 wide gives 10, and the file must be gone afterwards.
		File shot = write(new File(Environment.getExternalStorageDirectory(),
				"temporary_file.jpg"), 40, 20);
		answerChooser(activity, null);
		assertEquals(10, PinchWidget.getImage().getWidth());
		assertFalse(shot.exists());
	}

	@Test
	public void dragMovesThePictureWhereTheViewDrawsIt() {
		MultiTouchView canvas = start().findViewById(R.id.canvas_view);
		int w = canvas.getWidth(), h = canvas.getHeight();
		// A down at 0,0, then moves to 100,10 and 150,0, leave the offset at 150,0. Each move adds
		// only the change since the last event, and the up changes nothing.
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 10));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 0));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 0));
		// The picture's centre now lies 150 px right of the view's centre. A point 140 px right
		// must show the picture, and a point 100 px left must show nothing.
		Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(drawn));
		int dflt = PinchWidget.getImage().getPixel(128, 128);
		assertEquals(dflt, drawn.getPixel(w / 2 + 140, h / 2));
		assertEquals(0, drawn.getPixel(w / 2 - 100, h / 2));
	}

	@Test
	public void pinchScalesBySpanAndTheFingerLeftDragsOnWithoutAJump() {
		MultiTouchView canvas = start().findViewById(R.id.canvas_view);
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
		// The second finger, at pointer index 1, lands 100 px from the first, so the span starts
		// at 100.
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
		// 200 over 100 gives a scale of 2. Next, 50 over 200 gives 2 × 0.25 = 0.5.
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 200, 0));
		assertEquals(2f, canvas.widget.scale, 1e-4);
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 50, 0));
		assertEquals(0.5f, canvas.widget.scale, 1e-4);
		// The action carries index 0, so the first finger lifts and the one at 50,0 stays. The
		// next move, from 50,0 to 60,5, must add just 10,5 to an offset that was still 0,0.
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 0, 50, 0));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 5));
		assertEquals(10f, canvas.widget.x, 1e-4);
		assertEquals(5f, canvas.widget.y, 1e-4);
	}

	@Test
	public void flipMirrorsThePicture() {
		MainActivity activity = start();
		pick(activity, halves(Color.RED, Color.BLUE));
		// Pressing the gallery button mirrors the picture. The 10-wide picture had red on the
		// left, so column 0 turns blue and column 9 red.
		activity.findViewById(R.id.btngallery).performClick();
		assertEquals(Color.BLUE, PinchWidget.getImage().getPixel(0, 0));
		assertEquals(Color.RED, PinchWidget.getImage().getPixel(9, 0));
	}

	@Test
	public void framesGridLaysThePickedFrameAndTurnsTheScreen() throws IOException {
		download("pnf1.png", 60, 30);
		MainActivity activity = start();
		View frames = activity.findViewById(R.id.btnframes);
		frames.performClick();
		GridView grid = activity.findViewById(R.id.gridview);
		// Downloaded frames come first, so position 0 is pnf1. With one download the grid holds 16
		// entries, and with two it holds 17.
		assertEquals(16, grid.getAdapter().getCount());
		frames.performClick();
		assertNull(activity.findViewById(R.id.gridview));

		frames.performClick();
		// Picking a frame closes the grid and lays that frame over the picture. The 60x30 download
		// turns the screen to landscape, and the bundled frame at position 1, 360 wide, turns it
		// back to portrait.
		grid.performItemClick(null, 0, 0);
		assertNull(activity.findViewById(R.id.gridview));
		ImageView frame = activity.findViewById(R.id.imageView1);
		assertEquals(60, ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		frames.performClick();
		grid.performItemClick(null, 1, 1);
		assertEquals(360, ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void longPressDeletesOnlyADownloadedFrameAfterYes() throws IOException {
		File first = download("pnf1.png", 30, 60), second = download("pnf2.png", 30, 60);
		MainActivity activity = start();
		activity.findViewById(R.id.btnframes).performClick();
		GridView grid = activity.findViewById(R.id.gridview);
		assertEquals(ImageAdapter.DOWNLOADED, ground(grid, 1));
		assertEquals(Color.TRANSPARENT, ground(grid, 2));
		// Only a downloaded frame, on the orange ground, asks for deletion. A long press on the
		// bundled one at position 2 opens no dialog.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
		assertNull(ShadowAlertDialog.getLatestDialog());

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(first.exists() && second.exists());

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		// The result is an XOR because which file stands at position 0 follows the folder's
		// listing order. After a yes, exactly one file goes and the grid drops to 16 entries.
		assertTrue(first.exists() ^ second.exists());
		assertEquals(16, grid.getAdapter().getCount());
		assertEquals("Hijab Deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void undecodableDownloadedFramesNeitherStopTheStartNorTheGrid() throws IOException {
		File dir = app.getDir(app.getString(R.string.server_folder_name), Context.MODE_PRIVATE);
		File[] broken = { new File(dir, "pnf1.png"), new File(dir, "pnf2.png") };
		for (File file : broken)
			Files.write(file.toPath(), new byte[3]);
		MainActivity activity = start();
		activity.findViewById(R.id.btnframes).performClick();
		GridView grid = activity.findViewById(R.id.gridview);
		// Files that don't decode still fill grid entries, and picking or deleting them must not
		// stop the activity.
		assertEquals(17, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(broken[0].exists() ^ broken[1].exists());
		assertEquals(16, grid.getAdapter().getCount());
	}

	@Test
	public void effectTilePutsItsEffectOfTheLastPictureOnTheCanvas() {
		MainActivity activity = start();
		pick(activity, halves(Color.rgb(100, 100, 100), Color.rgb(100, 100, 100)));
		View effects = activity.findViewById(R.id.btneffects);
		effects.performClick();
		assertNotNull(activity.findViewById(R.id.grideffect));
		effects.performClick();
		assertNull(activity.findViewById(R.id.grideffect));

		effects.performClick();
		GridView grid = activity.findViewById(R.id.grideffect);
		grid.performItemClick(null, 0, 0);
		assertNull(activity.findViewById(R.id.grideffect));
		// Tile 0 brightens the 100 grey by 50 to 150.
		assertEquals(Color.rgb(150, 150, 150), PinchWidget.getImage().getPixel(0, 0));
		effects.performClick();
		// Tile 4 raises green by half. It works from the picture as picked, 100 grey, rather than
		// from the brightened one, so the result is 100,150,100.
		grid.performItemClick(null, 4, 4);
		assertEquals(Color.rgb(100, 150, 100), PinchWidget.getImage().getPixel(0, 0));
		assertTrue(activity.inter.isLoaded());
	}

	@Test
	public void saveWritesTheFrameAsJpegToFilesDirOrExternalStorage() {
		MainActivity activity = start();
		View mainFrame = activity.findViewById(R.id.mainFrame);
		activity.findViewById(R.id.btnsave).performClick();
		// Before external storage is set mounted, the save must go to filesDir/PhotoFrames as a
		// JPEG as wide as mainFrame.
		assertEquals(activity.getFilesDir() + "/PhotoFrames", activity._location);
		File[] saved = new File(activity._location).listFiles();
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(mainFrame.getWidth(), jpeg.getWidth());
		assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

		// With storage mounted, the folder must move outside filesDir and hold this one new file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(R.id.btnsave).performClick();
		assertTrue(activity._location.endsWith("/PhotoFrames"));
		assertFalse(activity._location.startsWith(activity.getFilesDir().getPath()));
		assertEquals(1, new File(activity._location).listFiles().length);
	}

	@Test
	public void backAsksBeforeASaveAndSaysGoodWorkAfterOne() {
		MainActivity activity = start();
		// Before any save, back must ask first, and only yes finishes the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());

		activity = start();
		// After a save, back finishes at once with the good_work toast.
		activity.findViewById(R.id.btnsave).performClick();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.good_work), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotateRelaysTheButtonBarOnTheSameActivity() {
		MainActivity activity = start();
		LinearLayout bar = activity.findViewById(R.id.mainsec);
		View mainFrame = activity.findViewById(R.id.mainFrame);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// The same activity must survive the change and relay its views itself. In landscape the
		// bar is vertical with mainFrame to its right; in portrait the bar is horizontal with
		// mainFrame above it.
		assertSame(activity, controller.get());
		assertEquals(LinearLayout.VERTICAL, bar.getOrientation());
		assertEquals(R.id.mainsec, ((RelativeLayout.LayoutParams) mainFrame.getLayoutParams())
				.getRules()[RelativeLayout.RIGHT_OF]);

		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(LinearLayout.HORIZONTAL, bar.getOrientation());
		assertEquals(R.id.mainsec, ((RelativeLayout.LayoutParams) mainFrame.getLayoutParams())
				.getRules()[RelativeLayout.ABOVE]);
	}
}

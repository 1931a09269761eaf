/*
 * Robolectric tests that drive MainActivity from its start button through the "Choose Image From"
 * dialog to a camera or gallery intent, hand a result back with receiveResult, and check what
 * lands in BitmapCache and which activity starts next. Every test starts from reset, which clears
 * the static cache fields and the app list, points the feed at a loopback port, and makes paused
 * AsyncTasks run inline. The feed test serves a folder with TestSupport.serve and relaunches
 * MainActivity once per URL, expecting an empty list each time.
 */
package cross.christmas.photo.frame;

import static cross.christmas.photo.frame.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import extra.com.Exit_Activity;
import myy.photocutpaste.crop.CropScreen;
import myy.photoeditorlab.data.cache.BitmapCache;

/** Job 1, the start: Start, "Choose Image From", Camera or Gallery, CropScreen; Back; the feed's failures. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Robolectric's application, used for the files folder, the content resolver and AdConfig's
	 * mode.
	 */
	Application app;

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		// These fields are static and outlive a test, so they are reset here or a later assertNull
		// on cropBitmap would see an earlier test's picture.
		BitmapCache.cropBitmap = null;
		BitmapCache.pickedPath = null;
		MainActivity.allApps.clear();
		// Port 1 on loopback, so the feed request fails instead of reaching an outside host.
		AdUnitIds.appsFeedUrl = "http://127.0.0.1:1/apps.json";
		// Runnable::run makes each AsyncTask's background work run on the calling thread, so its
		// result is ready once the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private MainActivity choose(String source) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.start).performClick();
		// The dialog is taken before it is answered so the test can check afterwards that the
		// choice closed it.
		Dialog chooser = ShadowDialog.getLatestDialog();
		answer("Choose Image From", source);
		assertFalse(chooser.isShowing());
		return main;
	}

	@Test
	public void cameraPhotoGoesDownsampledToCropScreenInModeZero() throws Exception {
		// Mode is set to 1 first so the later check shows that this path puts it back to 0.
		AdConfig.setMode(app, 1);
		MainActivity main = choose("Camera");
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes through InternalStorage's Uri into getFilesDir()/piip.jpg.
		try (OutputStream out = app.getContentResolver().openOutputStream(
				(Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			photo(1600, 1200, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		assertTrue(new File(app.getFilesDir(), "piip.jpg").length() > 0);
		// The data intent is null because the camera wrote its picture through EXTRA_OUTPUT, not
		// into the result.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

		// A quarter on each side, as the gallery test's halving rule gives: the short side 1200
		// halves to 600 and then 300, and another halving would give 150, under 200.
		assertEquals(400, BitmapCache.cropBitmap.getWidth());
		assertEquals(300, BitmapCache.cropBitmap.getHeight());
		assertEquals(0, AdConfig.getMode(app));
		started(main, CropScreen.class);
		screenshot(main, "start", 480, 800);

		// Back on the start screen opens the exit screen.
		main.onBackPressed();
		started(main, Exit_Activity.class);
	}

	@Test
	public void galleryPickThroughMediaStoreAndCancelDoesNothing() throws Exception {
		// 1000x300: halving would take the short side under 200, so it decodes at full size.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "wide.jpg");
		// The row in Robolectric's MediaStore supplies a content Uri that the gallery result can
		// point at.
		Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (OutputStream out = app.getContentResolver().openOutputStream(picked)) {
			photo(1000, 300, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		MainActivity main = choose("Gallery");
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A cancelled pick must neither cache a picture nor start anything.
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(BitmapCache.cropBitmap);
		assertNull(shadowOf(main).getNextStartedActivity());

		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The content Uri was copied to a real file whose path is kept.
		assertTrue(new File(BitmapCache.pickedPath).isFile());
		assertEquals(1000, BitmapCache.cropBitmap.getWidth());
		assertEquals(300, BitmapCache.cropBitmap.getHeight());
		started(main, CropScreen.class);
	}

	@Test
	public void unreachableMissingOrMalformedFeedLeavesNoApps() throws Exception {
		File dir = new File(app.getFilesDir(), "feed");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "bad.json"))) {
			// A whole first row, then one without a link: no row at all is kept.
			out.write(("[{\"app_name\":\"a\",\"app_link\":\"b\",\"app_icon\":\"c\",\"star_icon\":\"d\","
					+ "\"item_install\":\"e\"},{\"app_name\":\"x\"}]").getBytes());
		}
		String base = serve(dir);
		// Three failures in turn: no listener on port 1, a 404 with an empty body for
		// missing.json, and a malformed row in bad.json.
		for (String url : new String[] { "http://127.0.0.1:1/apps.json", base + "missing.json", base + "bad.json" }) {
			AdUnitIds.appsFeedUrl = url;
			Robolectric.buildActivity(MainActivity.class).setup();
			// The AsyncTask already ran inline; idling runs whatever it posted to the main looper.
			idle();
			// The URL is the failure message, so a failing case names itself.
			assertEquals(url, 0, MainActivity.allApps.size());
		}
	}
}

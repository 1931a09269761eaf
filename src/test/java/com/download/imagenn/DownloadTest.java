/*
 * Drives the wallpaper download grid and the avvvv preview under Robolectric, with the device held
 * offline throughout. setUp writes two one-colour PNG pairs into a served folder, with thumb and
 * orig for index 0 in blue and for index 1 in green, plus a JSON list that points at them. Each
 * grid test fills the grid either from that list, through LoadWallpapersTask, or from the
 * preference keys that seedCache writes. It then taps cell 0, confirms the download, and checks
 * that the editor intent carries orig0's URL and that the editor shows blue. Every colour check
 * goes through shows.
 */
package com.download.imagenn;

import static cross.christmas.photo.frame.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cross.christmas.photo.frame.Backgroungchange_Main_horizontal;
import cross.christmas.photo.frame.Backgroungchange_Main_verical;
import cross.christmas.photo.frame.R;
import myy.photoeditorlab.data.cache.BitmapCache;

/** Jobs 9 and 10: the download grid (offline cache, online list on loopback, a tap's download into the editor) and avvvv. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	Application app;
	/**
	 * URL prefix returned by serve; every address in the JSON list and in the seeded preference
	 * keys is base plus a file name in the served folder.
	 */
	String base;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Never online: the grid must not fetch its own address.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// ImageLoader is a process-wide singleton, so one left initialised by an earlier test is
		// destroyed and the code under test sets it up afresh for this test's Application.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		// A blank 100x100 cut-out, so the editors opened at the end of a download have a
		// foreground to show.
		BitmapCache.editBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		File dir = new File(app.getFilesDir(), "srv");
		dir.mkdirs();
		// Index 0 is blue and index 1 is green, with thumb and orig of one index sharing a colour:
		// a colour check tells which index was loaded, not whether it was the thumbnail or the
		// original.
		int[] colours = { Color.BLUE, Color.GREEN };
		for (int i = 0; i < 2; i++) {
			Bitmap bitmap = photo(64, 48, colours[i]);
			for (String name : new String[] { "thumb", "orig" }) {
				// try-with-resources closes each PNG before the folder is served, so its bytes are
				// complete.
				try (FileOutputStream out = new FileOutputStream(new File(dir, name + i + ".png"))) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		}
		base = serve(dir);
		// The list can only be written once serve has returned, because its URLs embed base; it
		// names two wallpapers, each with sample, original and thumbnail addresses.
		Files.write(new File(dir, "list.json").toPath(), ("{\"success\":1,\"count\":2,\"wallpapers\":["
				+ "{\"sample_url\":\"s0\",\"orig_url\":\"" + base + "orig0.png\",\"thumb_url\":\"" + base + "thumb0.png\"},"
				+ "{\"sample_url\":\"s1\",\"orig_url\":\"" + base + "orig1.png\",\"thumb_url\":\"" + base + "thumb1.png\"}]}").getBytes());
	}

	/**
	 * True only once the view holds a real BitmapDrawable whose pixel (4, 4), well inside the
	 * 64x48 pictures, has the given colour; a placeholder or an empty view reads false, so await
	 * keeps polling.
	 */
	static boolean shows(ImageView view, int colour) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(4, 4) == colour;
	}

	/**
	 * Writes the same keys that the online test then checks the grid stores: Status_size and
	 * Status_i for thumbnails, Status_size1 and Status_1_i for originals; commit is synchronous,
	 * so an activity built next reads them.
	 */
	private void seedCache() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("Status_size", 2).putInt("Status_size1", 2)
				.putString("Status_0", base + "thumb0.png").putString("Status_1", base + "thumb1.png")
				.putString("Status_1_0", base + "orig0.png").putString("Status_1_1", base + "orig1.png").commit();
	}

	/** Taps the grid's first cell and confirms "Downloaded!"; returns the intent that starts the editor. */
	private Intent tapAndConfirm(DownloadPIP_vertical grid, Class<?> editor) throws Exception {
		GridView view = grid.findViewById(R.id.grid);
		screenshot(grid, "download_grid", 480, 800);
		// Cell 1 turning green shows that the thumbnails have loaded before cell 0 is tapped.
		await(() -> shows((ImageView) view.getChildAt(1).findViewById(R.id.image), Color.GREEN));
		screenshot(grid, "download_grid", 480, 800);
		view.performItemClick(view.getChildAt(0), 0, 0);
		Dialog preview = ShadowDialog.getLatestDialog();
		// The preview dialog opened by the tap shows orig0 in blue; the "Downloaded!" text is then
		// looked for in whatever dialog is latest.
		await(() -> shows((ImageView) preview.findViewById(R.id.downimageshow), Color.BLUE));
		await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Downloaded!") != null);
		tap("OK");
		// Confirming sets the download flag to 1; the online test sees it back at 0 once the
		// editor has loaded the picture.
		assertEquals(1, DownloadStore.getDownloadFlag(app));
		return started(grid, editor);
	}

	@Test
	public void onlineListFillsGridAndCacheThenTapDownloadsIntoPortraitEditor() throws Exception {
		// With no network, onCreate takes its offline branch and toasts; the preference cache is
		// still empty, so nothing is listed yet.
		DownloadPIP_vertical grid = Robolectric.buildActivity(DownloadPIP_vertical.class).setup().get();
		assertEquals("No Network Please On Internet", ShadowToast.getTextOfLatestToast());
		// The online branch of onCreate, with a loopback list instead of the encrypted address.
		grid.networkState = 1;
		grid.new LoadWallpapersTask().execute(base + "list.json");
		GridView view = grid.findViewById(R.id.grid);
		// The adapter is set only when the task finishes, so the test waits for it before counting
		// cells.
		await(() -> view.getAdapter() != null);
		assertEquals(2, view.getAdapter().getCount());
		SharedPreferences cache = PreferenceManager.getDefaultSharedPreferences(app);
		// Parsing the list stores both key sets, count and last entry for each, which is what lets
		// the offline test run from seeded keys alone.
		assertEquals(2, cache.getInt("Status_size", 0));
		assertEquals(base + "thumb1.png", cache.getString("Status_1", null));
		assertEquals(2, cache.getInt("Status_size1", 0));
		assertEquals(base + "orig1.png", cache.getString("Status_1_1", null));

		Intent editor = tapAndConfirm(grid, Backgroungchange_Main_verical.class);
		// The download's progress dialog has closed by the time the editor intent is read.
		assertFalse(grid.progressDialog.isShowing());
		assertEquals(base + "orig0.png", editor.getStringExtra("imglink"));
		Activity shown = Robolectric.buildActivity(Backgroungchange_Main_verical.class, editor).setup().get();
		await(() -> shows((ImageView) shown.findViewById(R.id.backgroundimage), Color.BLUE));
		assertEquals(0, DownloadStore.getDownloadFlag(app));
		screenshot(shown, "editor_downloaded_background", 480, 800);
		// The editor keeps the downloaded picture when the background is re-selected from the
		// effects panel.
		assertBackgroundStaysOnReselect(shown);
	}

	/** The effects panel's background select button restores the downloaded picture. */
	static void assertBackgroundStaysOnReselect(Activity editor) {
		// gallery opens the effects panel and selectbackgrou selects the background again; the
		// picture must still be orig0's blue.
		editor.findViewById(R.id.gallery).performClick();
		editor.findViewById(R.id.selectbackgrou).performClick();
		assertTrue(shows((ImageView) editor.findViewById(R.id.backgroundimage), Color.BLUE));
	}

	@Test
	public void offlineGridFromCacheAndLandscapeGridOpensLandscapeEditor() throws Exception {
		seedCache();
		// DownloadPIP_horizontal fits a DownloadPIP_vertical variable, so it shares the grid; only
		// the editor it opens differs.
		DownloadPIP_vertical grid = Robolectric.buildActivity(DownloadPIP_horizontal.class).setup().get();
		// Offline, the adapter comes straight from the seeded preferences during setup, so no
		// await is needed.
		assertEquals(2, ((GridView) grid.findViewById(R.id.grid)).getAdapter().getCount());
		Intent editor = tapAndConfirm(grid, Backgroungchange_Main_horizontal.class);
		// The offline toast comes from the tap's download path, which still fetches from loopback
		// and opens the landscape editor.
		assertEquals("Please Connect Interent", ShadowToast.getTextOfLatestToast());
		assertEquals(base + "orig0.png", editor.getStringExtra("imglink"));
		Activity shown = Robolectric.buildActivity(Backgroungchange_Main_horizontal.class, editor).setup().get();
		await(() -> shows((ImageView) shown.findViewById(R.id.backgroundimage), Color.BLUE));
		assertBackgroundStaysOnReselect(shown);
	}

	@Test
	public void elevenWallpapersKeepTheirPreviewsOffline() throws Exception {
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		// Ten entries preview thumb0 in blue and only the eleventh previews thumb1 in green, so
		// green in cell 10 shows that its own entry was stored and read back.
		for (int i = 0; i < 11; i++) {
			HashMap<String, String> wallpaper = new HashMap<>();
			wallpaper.put(WallpaperList.PREVIEW_IMAGES_KEY, base + (i == 10 ? "thumb1.png" : "thumb0.png"));
			wallpaper.put(WallpaperList.ORIGINAL_IMAGES_KEY, base + "orig0.png");
			list.add(wallpaper);
		}
		// One activity stores the list in preferences; a second activity, built offline, must
		// rebuild the grid from those keys alone.
		Robolectric.buildActivity(DownloadPIP_vertical.class).setup().get().storeParsedUrls(list);
		DownloadPIP_vertical grid = Robolectric.buildActivity(DownloadPIP_vertical.class).setup().get();
		GridView view = grid.findViewById(R.id.grid);
		// The adapter is asked for cell 10 directly, without a laid-out child.
		ImageView cell = view.getAdapter().getView(10, null, view).findViewById(R.id.image);
		await(() -> shows(cell, Color.GREEN));
	}

	@Test
	public void onlineTapOnMissingPictureReleasesTheScreen() throws Exception {
		seedCache();
		// Entry 0's original now points at a file absent from the folder, so the online download
		// fails.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Status_1_0", base + "gone.png").commit();
		DownloadPIP_vertical grid = Robolectric.buildActivity(DownloadPIP_vertical.class).setup().get();
		grid.networkState = 1;
		GridView view = grid.findViewById(R.id.grid);
		view.performItemClick(view.getChildAt(0), 0, 0);
		// The tap shows the progress dialog at once; the failure must still close it rather than
		// leave the screen blocked.
		assertTrue(grid.progressDialog.isShowing());
		await(() -> !grid.progressDialog.isShowing());
	}

	@Test
	public void avvvvStartsWithNothingStored() {
		// With an empty preference file, setup must simply complete without throwing.
		Robolectric.buildActivity(avvvv.class).setup();
	}

	@Test
	public void avvvvShowsLastPip2Picture() throws Exception {
		// A separately named preference file with Pip_size1 = 2 and keys ending 10 and 11; the
		// green expected below is index 1, the last entry.
		app.getSharedPreferences("com.download.image.default2", 0).edit().putInt("Pip_size1", 2)
				.putString("pip1_10", base + "thumb0.png").putString("pip1_11", base + "thumb1.png")
				.putString("pip2_10", base + "orig0.png").putString("pip2_11", base + "orig1.png").commit();
		Activity preview = Robolectric.buildActivity(avvvv.class).setup().get();
		await(() -> shows((ImageView) preview.findViewById(R.id.imageView1), Color.GREEN));
		screenshot(preview, "avvvv", 480, 800);
	}
}

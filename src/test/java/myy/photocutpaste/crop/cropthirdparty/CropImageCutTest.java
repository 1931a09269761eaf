/*
 * Tests the crop activity along its two routes. In the shape route, the photo sits in
 * BitmapCache.cropBitmap and a CropScreen button opens CropImageCut. Save then replaces cropBitmap
 * with a square cut and hands over to EraseScreen. In the background route, the portrait editor
 * starts CropImageCut with an image path and aspect extras, and the crop overwrites that file and
 * returns the path. The shared static cache fields are cleared before each test so that one test's
 * cut never reaches the next.
 */
package myy.photocutpaste.crop.cropthirdparty;

import static cross.christmas.photo.frame.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import cross.christmas.photo.frame.*;
import myy.photocutpaste.crop.CropScreen;
import myy.photocutpaste.erase.EraseScreen;
import myy.photoeditorlab.data.cache.BitmapCache;

/** The crop activity (jobs 4 and 5): shape crops from CropScreen, background crops for an editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class CropImageCutTest {

	/** A 400x300 photo whose red grows from left to right, so a colour tells where it came from. */
	static Bitmap gradient() {
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		for (int x = 0; x < 400; x++) {
			// Column x gets red x*255/400, so column 200 is red 127 and a pixel's red tells which
			// column it came from.
			p.setColor(Color.rgb(x * 255 / 400, 100, 50));
			c.drawRect(x, 0, x + 1, 300, p);
		}
		return b;
	}

	@Before
	public void reset() {
		// These static fields carry bitmaps between activities, so they outlive each test unless
		// cleared here.
		BitmapCache.cropBitmap = null;
		BitmapCache.editBitmap = null;
	}

	/**
	 * Runs menu, crop and Save for one shape button, then returns the cut. The cut is a square as
	 * wide as the rounded highlight, with transparent corners and the photo's colour at its
	 * centre.
	 */
	Bitmap shapeCrop(String button, String shot) throws Exception {
		Bitmap photo = gradient();
		BitmapCache.cropBitmap = photo;
		CropScreen menu = Robolectric.buildActivity(CropScreen.class).setup().get();
		assertTrue(click(menu.getWindow().getDecorView(), button));
		// Choosing a shape closes the menu once it has started the crop.
		assertTrue(menu.isFinishing());
		CropImageCut crop = Robolectric.buildActivity(CropImageCut.class, started(menu, CropImageCut.class)).setup().get();
		screenshot(crop, shot, 480, 800);
		// Copied before Save so that the expected size and centre come from the highlight as it
		// was shown.
		RectF area = new RectF(((CropImageView) crop.findViewById(R.id.crop_view)).crop);
		assertTrue(click(crop.getWindow().getDecorView(), "Save"));
		// Saving completes later behind a progress dialog, so the test waits for the activity to
		// finish.
		await(crop::isFinishing);
		started(crop, EraseScreen.class);
		Bitmap cut = BitmapCache.cropBitmap;
		assertNotSame(photo, cut);
		assertEquals(Math.round(area.width()), cut.getWidth());
		assertEquals(cut.getWidth(), cut.getHeight());
		int w = cut.getWidth() - 1;
		// Neither shape reaches the corners of its bounding square.
		for (int[] corner : new int[][] { { 0, 0 }, { w, 0 }, { 0, w }, { w, w } })
			assertEquals(0, Color.alpha(cut.getPixel(corner[0], corner[1])));
		// The centre keeps the photo's pixel from the highlight's centre.
		int centre = cut.getPixel(w / 2, w / 2);
		assertEquals(255, Color.alpha(centre));
		// A centre at column 200 should give red near 127; the delta of 3 covers rounding of the
		// centre and of the scaling.
		assertEquals(Color.red(photo.getPixel((int) area.centerX(), (int) area.centerY())), Color.red(centre), 3);
		return cut;
	}

	@Test
	public void circleAndStarFromCropScreenGoToTheEraser() throws Exception {
		Bitmap circle = shapeCrop("Circle", "CropImageCut");
		// A circle keeps the middle of each side; a star's points leave the bottom middle empty.
		int w = circle.getWidth() - 1;
		// Two pixels inside the top and bottom edges at mid-width are still opaque for a circle.
		assertEquals(255, Color.alpha(circle.getPixel(w / 2, 2)));
		assertEquals(255, Color.alpha(circle.getPixel(w / 2, w - 2)));
		Bitmap star = shapeCrop("Star", "CropImageCut-star");
		assertEquals(0, Color.alpha(star.getPixel(star.getWidth() / 2, star.getHeight() - 3)));
		EraseScreen eraser = Robolectric.buildActivity(EraseScreen.class).setup().get();
		// The eraser, opened afresh, loads the star cut that the crop left in cropBitmap.
		assertTrue(star.sameAs(((myy.photocutpaste.erase.PhotoEraserView) eraser.findViewById(R.id.photo_eraser_view)).getBitmap()));
	}

	@Test
	public void leavingWhileSavingClosesTheProgressDialog() throws Exception {
		BitmapCache.cropBitmap = gradient();
		CropScreen menu = Robolectric.buildActivity(CropScreen.class).setup().get();
		assertTrue(click(menu.getWindow().getDecorView(), "Circle"));
		ActivityController<CropImageCut> crop = Robolectric.buildActivity(CropImageCut.class, started(menu, CropImageCut.class)).setup();
		assertTrue(click(crop.get().getWindow().getDecorView(), "Save"));
		Dialog saving = ShadowDialog.getLatestDialog();
		// The progress dialog must not outlive the activity that showed it.
		crop.pause().stop().destroy();
		assertFalse(saving.isShowing());
	}

	@Test
	public void backgroundCropForThePortraitEditorAndCancel() throws Exception {
		// The editor needs an edit bitmap before it can open.
		BitmapCache.editBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Backgroungchange_Main_verical editor = Robolectric.buildActivity(Backgroungchange_Main_verical.class).setup().get();
		assertTrue(editor.findViewById(R.id.selectbackgrou).performClick());
		answer("Choose Image From", "Gallery");
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(editor.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// JPEG is lossy, which is why the colour checks below allow a few levels of slack.
			gradient().compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The editor copies the pick to its temp file and asks for a crop at the photo's aspect.
		Intent ask = started(editor, CropImageCut.class);
		String path = ask.getStringExtra("image-path");
		// The aspect extras equal the picked photo's size, 400 by 300.
		assertEquals(400, ask.getIntExtra("aspectX", 0));
		assertEquals(300, ask.getIntExtra("aspectY", 0));

		// Cancel must finish with RESULT_CANCELED and no data, leaving the editor's file
		// untouched.
		CropImageCut cancelled = Robolectric.buildActivity(CropImageCut.class, ask).setup().get();
		assertTrue(click(cancelled.getWindow().getDecorView(), "Cancel"));
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertNull(shadowOf(cancelled).getResultIntent());

		// A fresh crop reuses the same request intent, so it reads the same file.
		CropImageCut crop = Robolectric.buildActivity(CropImageCut.class, ask).setup().get();
		screenshot(crop, "CropImageCut-background", 480, 800);
		Rect area = new Rect();
		((CropImageView) crop.findViewById(R.id.crop_view)).crop.round(area);
		assertTrue(click(crop.getWindow().getDecorView(), "Save"));
		await(crop::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Intent result = shadowOf(crop).getResultIntent();
		// The crop writes back over the file it was given, not to a new one.
		assertEquals(path, result.getStringExtra("image-path"));
		Bitmap file = BitmapFactory.decodeFile(path);
		assertEquals(area.width(), file.getWidth());
		assertEquals(area.height(), file.getHeight());
		// A left edge past 0 lets the colour check tell a true crop from the whole photo.
		assertTrue(area.left > 0);
		// Its left edge is the photo's column area.left, not column 0.
		assertEquals(area.left * 255 / 400, Color.red(file.getPixel(2, file.getHeight() / 2)), 6);

		shadowOf(editor).receiveResult(ask, Activity.RESULT_OK, result);
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.backgroundimage)).getDrawable()).getBitmap();
		// The editor may scale the image it shows, so only the aspect ratio is compared, within
		// 0.02.
		assertEquals((float) area.width() / area.height(), (float) shown.getWidth() / shown.getHeight(), 0.02f);
		// A left edge at column 40 should give red near 25; the delta of 8 covers JPEG loss plus
		// scaling.
		assertEquals(area.left * 255 / 400, Color.red(shown.getPixel(3, shown.getHeight() / 2)), 8);
		screenshot(editor, "Backgroungchange_Main_verical-cropped-background", 480, 800);
	}
}

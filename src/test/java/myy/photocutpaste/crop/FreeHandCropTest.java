/*
 * Robolectric tests of free-hand cropping, entered from CropScreen's "Free Hand Crop" button, and
 * the touch helpers the eraser test shares. A 400x300 photo of one colour is placed in
 * BitmapCache.cropBitmap, an outline is traced on CropperView, "Do you want to crop?" is answered
 * Yes, and Apply trims the cut to its opaque bounds, sets BitmapCache.editBitmap and saves a PNG
 * sticker before asking about the eraser and the orientation. reset empties the sticker folder so
 * each test can count the files it saves. Further tests pinch and turn the photo in zoom mode, and
 * check that mode 1 finishes without asking anything.
 */
package myy.photocutpaste.crop;

import static cross.christmas.photo.frame.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.*;
import android.widget.ImageView;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import cross.christmas.photo.frame.*;
import myy.photocutpaste.erase.EraseScreen;
import myy.photoeditorlab.data.cache.BitmapCache;

/** Free-hand crop (job 3) from CropScreen, and the touch helpers the eraser test shares. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class FreeHandCropTest {
	/**
	 * Every test photo is this one colour, so any kept pixel must match it in RGB.
	 */
	static final int PHOTO = Color.rgb(200, 40, 60);

	/** One-finger touch, or several fingers (x, y pairs; pointer ids 0, 1, ...). */
	public static void touch(View v, int action, float... xy) {
		// Two floats per pointer; an odd last value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// Zero down and event times, no meta or button state, precision 1, device, edge flags,
		// source and flags all zero.
		MotionEvent e = MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		v.dispatchTouchEvent(e);
		// The event goes back to MotionEvent's pool once dispatched.
		e.recycle();
	}

	/** A finger down at the first point, moving through the others, lifting at the last. */
	public static void stroke(View v, float... xy) {
		touch(v, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2)
			touch(v, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		// The lift repeats the last point, so a stroke needs at least one x, y pair.
		touch(v, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** The photo's colour, opaque but for the cut's softened (blurred) edge. */
	static void assertKept(int px) {
		// Only RGB is compared because the softened edge lowers alpha.
		assertEquals(PHOTO & 0xffffff, px & 0xffffff);
		assertTrue(Color.alpha(px) > 240);
	}

	/**
	 * The folder the saved stickers are looked for in, on external storage.
	 */
	File stickers = new File(Environment.getExternalStorageDirectory(), "sticker dir");

	@Before
	public void reset() {
		BitmapCache.cropBitmap = photo(400, 300, PHOTO);
		BitmapCache.editBitmap = null;
		File[] old = stickers.listFiles();
		// listFiles gives null while the folder does not exist yet.
		if (old != null) for (File f : old) f.delete();
	}

	/** CropScreen's free-hand button, then the cropper laid out with the picked photo loaded. */
	FreeHandCropperScreen open() throws Exception {
		CropScreen menu = Robolectric.buildActivity(CropScreen.class).setup().get();
		screenshot(menu, "CropScreen", 480, 800);
		// click is false unless the button is shown and handles the click.
		assertTrue(click(menu.getWindow().getDecorView(), "Free Hand Crop"));
		assertTrue(menu.isFinishing());
		Intent i = started(menu, FreeHandCropperScreen.class);
		// Robolectric does not launch the next activity itself, so the cropper is built from the
		// intent CropScreen started.
		FreeHandCropperScreen s = Robolectric.buildActivity(FreeHandCropperScreen.class, i).setup().get();
		// Runs the work the cropper posted while loading the photo.
		idle();
		return s;
	}

	/** Traces a 200x160 box round the view's centre and confirms the crop; returns the cut. */
	static Bitmap cut(FreeHandCropperScreen s) {
		CropperView v = s.findViewById(R.id.cropperview);
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		// Clockwise from the top-left corner, ending a pixel below the start so the outline is
		// closed.
		stroke(v, cx - 100, cy - 80, cx + 100, cy - 80, cx + 100, cy + 80, cx - 100, cy + 80, cx - 100, cy - 79);
		answer("Do you want to crop?", "Yes");
		return v.getBitmap();
	}

	@Test
	public void tracedOutlineKeepsItsInsideThenNoLeadsToTheEditor() throws Exception {
		FreeHandCropperScreen s = open();
		CropperView v = s.findViewById(R.id.cropperview);
		int cx = v.getWidth() / 2, cy = v.getHeight() / 2;
		Bitmap cut = cut(s);
		assertKept(cut.getPixel(cx, cy));
		// 15 px in from the traced box's left and bottom edges: -100+15 = -85 and 80-15 = 65.
		assertKept(cut.getPixel(cx - 85, cy + 65));
		// Inside the photo (400 wide) but outside the traced box: transparent.
		assertEquals(0, Color.alpha(cut.getPixel(cx - 150, cy)));
		assertEquals(0, Color.alpha(cut.getPixel(cx + 150, cy)));
		assertEquals(0, Color.alpha(cut.getPixel(cx, cy - 120)));
		assertEquals(View.VISIBLE, s.findViewById(R.id.layout_apply_cancel).getVisibility());
		screenshot(s, "FreeHandCropperScreen", 480, 800);

		// The bounds of the cut's opaque part (any pixel not all zero), both ends included.
		int w = cut.getWidth(), left = w, top = cut.getHeight(), right = -1, bottom = -1;
		int[] px = new int[w * cut.getHeight()];
		cut.getPixels(px, 0, w, 0, 0, w, cut.getHeight());
		for (int i = 0; i < px.length; i++) {
			if (px[i] != 0) {
				// i % w is the column and i / w the row of pixel i.
				left = Math.min(left, i % w);
				right = Math.max(right, i % w);
				top = Math.min(top, i / w);
				bottom = Math.max(bottom, i / w);
			}
		}
		assertTrue(click(s.getWindow().getDecorView(), "Apply"));
		Bitmap sticker = BitmapCache.editBitmap;
		// Inclusive bounds, hence the +1: columns 10 to 19 make a width of 10.
		assertEquals(right - left + 1, sticker.getWidth());
		assertEquals(bottom - top + 1, sticker.getHeight());
		// Wider than the 200 px trace because the softened edge leaves nonzero pixels just outside
		// it, but under 240.
		assertTrue(sticker.getWidth() > 200 && sticker.getWidth() < 240);
		File[] saved = stickers.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("sticker\\d+\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(sticker.getWidth(), png.getWidth());
		assertEquals(sticker.getHeight(), png.getHeight());

		answer("Want Eraser??", "No");
		answer("Choose View Orientation", "Vertical");
		Intent i = started(s, Backgroungchange_Main_verical.class);
		Activity editor = Robolectric.buildActivity(Backgroungchange_Main_verical.class, i).setup().get();
		ImageView fg = editor.findViewById(R.id.foregroundimage);
		// assertSame: the editor shows the very Bitmap object Apply produced.
		assertSame(sticker, ((BitmapDrawable) fg.getDrawable()).getBitmap());
	}

	@Test
	public void pinchInZoomModeScalesSoTheSameTraceCutsHalfTheSize() throws Exception {
		FreeHandCropperScreen s = open();
		CropperView v = s.findViewById(R.id.cropperview);
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		ImageView mode = s.findViewById(R.id.imageview_mode);
		// The mode button switches the view to zoom mode; the second click puts it back to
		// tracing.
		assertTrue(mode.performClick());
		// Fingers 100 px apart spread to 200 px: twice the size.
		touch(v, MotionEvent.ACTION_DOWN, cx - 50, cy);
		// The pointer index 1 is shifted into the action bits for the second finger's down.
		touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 50, cy, cx + 50, cy);
		touch(v, MotionEvent.ACTION_MOVE, cx - 100, cy, cx + 100, cy);
		touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy, cx + 100, cy);
		touch(v, MotionEvent.ACTION_UP, cx - 100, cy);
		assertTrue(mode.performClick());
		Bitmap cut = cut(s);
		// The 200x160 box on screen covers 100x80 of the photo, kept at its unzoomed place.
		assertKept(cut.getPixel((int) cx + 35, (int) cy + 25));
		assertEquals(0, Color.alpha(cut.getPixel((int) cx + 75, (int) cy)));
		assertEquals(0, Color.alpha(cut.getPixel((int) cx, (int) cy + 60)));
	}

	@Test
	public void rotationStaysWhenTheSecondFingerLiftsAndLandsAgain() throws Exception {
		// A freshly built CropperView outside any activity is laid out and drawn; any exception
		// there fails the test.
		CropperView fresh = new CropperView(RuntimeEnvironment.getApplication());
		fresh.layout(0, 0, 100, 100);
		fresh.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

		FreeHandCropperScreen s = open();
		CropperView v = s.findViewById(R.id.cropperview);
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		assertTrue(((ImageView) s.findViewById(R.id.imageview_mode)).performClick());
		// Puts pointer index 1 into the action bits for the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// The second finger turns a quarter round the first, 100 px away, then lifts and lands again.
		touch(v, MotionEvent.ACTION_DOWN, cx - 50, cy);
		touch(v, MotionEvent.ACTION_POINTER_DOWN | second, cx - 50, cy, cx + 50, cy);
		// Seen from the first finger, the second goes from (100, 0) to (0, 100): a quarter turn at
		// the same 100 px, so the size does not change.
		touch(v, MotionEvent.ACTION_MOVE, cx - 50, cy, cx - 50, cy + 100);
		touch(v, MotionEvent.ACTION_POINTER_UP | second, cx - 50, cy, cx - 50, cy + 100);
		// Landing again where it first was must not undo the quarter turn.
		touch(v, MotionEvent.ACTION_POINTER_DOWN | second, cx - 50, cy, cx + 50, cy);
		touch(v, MotionEvent.ACTION_MOVE, cx - 50, cy, cx + 50, cy);
		touch(v, MotionEvent.ACTION_POINTER_UP | second, cx - 50, cy, cx + 50, cy);
		touch(v, MotionEvent.ACTION_UP, cx - 50, cy);
		// The 400x300 photo now stands 300 wide and 400 high.
		Bitmap shown = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(shown));
		// 180 px up lies past the unturned photo's 150 but inside the turned 200, so the photo
		// shows there; 180 px left lies past the turned 150, so it is empty.
		assertEquals(PHOTO, shown.getPixel((int) cx, (int) cy - 180));
		assertEquals(0, Color.alpha(shown.getPixel((int) cx - 180, (int) cy)));
	}

	@Test
	public void yesStartsTheEraserWithTheCutAndModeOneJustFinishes() throws Exception {
		FreeHandCropperScreen s = open();
		cut(s);
		assertTrue(click(s.getWindow().getDecorView(), "Apply"));
		// Yes hands the cut to the eraser through cropBitmap, the same object as editBitmap, and
		// closes the cropper.
		answer("Want Eraser??", "Yes");
		started(s, EraseScreen.class);
		assertSame(BitmapCache.editBitmap, BitmapCache.cropBitmap);
		assertTrue(s.isFinishing());

		// Mode 1 (crop asked from an editor): no sticker, no questions.
		BitmapCache.cropBitmap = photo(400, 300, PHOTO);
		// The mode is stored through the finished screen's context, so the next cropper reads 1.
		AdConfig.setMode(s, 1);
		FreeHandCropperScreen inEditor = open();
		cut(inEditor);
		assertTrue(click(inEditor.getWindow().getDecorView(), "Apply"));
		assertTrue(inEditor.isFinishing());
		assertNull(shadowOf(inEditor).getNextStartedActivity());
		assertNotNull(BitmapCache.editBitmap);
		// The single file is the sticker from the first half; mode 1 saved none.
		assertEquals(1, stickers.list().length);
	}
}

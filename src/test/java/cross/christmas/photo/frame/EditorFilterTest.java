/*
 * Checks the portrait editor's filter strip and intensity bar against the pixels of the
 * foreground, and the mapping FilterSupport makes from the bar onto a filter's strength. cutOut
 * fills editBitmap with a gradient before each test, so filters visibly change pixels. The first
 * test compares whole pixel arrays before and after a tap and at several bar positions. The second
 * reads the blend thumbnail, and the third runs single pixels through FilterRenderer directly.
 */
package cross.christmas.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.my.imageprocessing.BrightnessFilter;
import com.my.imageprocessing.FilterRenderer;
import com.my.imageprocessing.GrayscaleFilter;
import com.my.imageprocessing.ImageFilter;

import java.util.Arrays;

import myy.photoeditorlab.data.cache.BitmapCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The portrait editor's filter panel and intensity bar, and FilterSupport's bar mapping. */
@RunWith(RobolectricTestRunner.class)
public class EditorFilterTest {

	@Before
	public void cutOut() {
		// Red 0 to 236, green 40 to 198 and blue 200 down to 23 across the 60x80 picture; no
		// channel is clipped, so any colour change shows in the arrays.
		Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 80; y++) {
			for (int x = 0; x < 60; x++) {
				b.setPixel(x, y, Color.rgb(x * 4, 40 + y * 2, 200 - x * 3));
			}
		}
		BitmapCache.editBitmap = b;
	}

	private static int[] pixels(ImageView v) {
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	@Test
	public void tapFilterThenMoveIntensity() throws Exception {
		Backgroungchange_Main_verical a = Robolectric.buildActivity(Backgroungchange_Main_verical.class).setup().get();
		ImageView fg = a.findViewById(R.id.foregroundimage);
		int[] original = pixels(fg);
		a.findViewById(R.id.gallery).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.effecthorizontalfilterlistview).getVisibility());
		TestSupport.screenshot(a, "editor_filters", 480, 800); // lays the thumbnail row out
		// The strip's first child holds the thumbnails; child 5 is the sepia one.
		ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.hlistview)).getChildAt(0);
		row.getChildAt(5).performClick(); // "Sepia"
		int[] sepia = pixels(fg);
		assertFalse(Arrays.equals(original, sepia));
		assertEquals(View.VISIBLE, a.findViewById(R.id.secondseekbarlayout).getVisibility());
		SeekBar bar = a.findViewById(R.id.secondseekbarlayout).findViewById(R.id.seekBar);
		// Bar 50 is full strength (it matches the tapped sepia), 0 gives back the original
		// exactly, and 25 lies strictly between the two.
		bar.setProgress(25);
		int[] half = pixels(fg);
		assertFalse(Arrays.equals(sepia, half));
		assertFalse(Arrays.equals(original, half));
		bar.setProgress(0); // no sepia left: the picture as it was
		assertTrue(Arrays.equals(original, pixels(fg)));
		bar.setProgress(50);
		TestSupport.screenshot(a, "editor_filter_applied", 480, 800);
		assertTrue(Arrays.equals(sepia, pixels(fg)));
	}

	@Test
	public void blendThumbnailAddsTheCutOutToItself() {
		// currentImage is static and may hold a picture from an earlier test, so it is cleared to
		// match a first launch.
		Backgroungchange_Main_verical.currentImage = null; // as on the first start
		Backgroungchange_Main_verical a = Robolectric.buildActivity(Backgroungchange_Main_verical.class).setup().get();
		a.findViewById(R.id.gallery).performClick();
		TestSupport.layout(a, 480, 800);
		ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.hlistview)).getChildAt(0);
		Bitmap blend = ((BitmapDrawable) ((ImageView) row.getChildAt(14).findViewById(R.id.image)).getDrawable()).getBitmap();
		// The thumbnail sample is compared with the cut-out scaled unfiltered to 100x100; the
		// blend adds the picture to itself, so green doubles, capped at 255, within 2.
		int plain = Bitmap.createScaledBitmap(BitmapCache.editBitmap, 100, 100, false).getPixel(50, 50);
		assertEquals(Math.min(255, 2 * Color.green(plain)), Color.green(blend.getPixel(50, 50)), 2);
	}

	private static int red(ImageFilter f, int colour) {
		Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		b.setPixel(0, 0, colour);
		FilterRenderer r = new FilterRenderer(RuntimeEnvironment.getApplication());
		r.setFilter(f);
		return Color.red(r.getFilteredBitmap(b).getPixel(0, 0));
	}

	@Test
	public void barMapsOntoTheFilterRange() {
		int grey = Color.rgb(100, 100, 100);
		BrightnessFilter brightness = new BrightnessFilter(0.3f);
		FilterSupport s = new FilterSupport(brightness);
		assertTrue(s.isSupported());
		// Building the support must not change the strength: grey 100 plus 0.3 x 255 is about 177.
		assertEquals(177, red(brightness, grey), 1); // isSupported leaves the strength alone
		// The bar maps linearly onto an offset of -1 to +1 with 50 as none: bar 40 is -0.2, so 100
		// - 51 = 49; bar 60 is +0.2, giving 151; bar 0 and bar 100 clip to 0 and 255.
		int[] expect = { 0, 49, 100, 151, 255 };
		int[] bar = { 0, 40, 50, 60, 100 };
		for (int i = 0; i < 5; i++) {
			s.setIntensity(bar[i]);
			assertEquals(expect[i], red(brightness, grey), 1);
		}
		GrayscaleFilter fixed = new GrayscaleFilter();
		s = new FilterSupport(fixed);
		// Grayscale has no strength: it is not supported, setIntensity leaves it alone, and (200,
		// 100, 50) still turns to 118.
		assertFalse(s.isSupported());
		s.setIntensity(80);
		assertEquals(118, red(fixed, Color.rgb(200, 100, 50)));
	}
}

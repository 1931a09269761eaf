package com.my.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cross.christmas.photo.frame.R;

/** The pixel rules of the filter families, run through FilterRenderer as the editors do. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

	private static Bitmap bitmap(int w, int h, int... px) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setPixels(px, 0, w, 0, 0, w, h);
		return b;
	}

	private static int[] run(ImageFilter f, Bitmap in) {
		FilterRenderer r = new FilterRenderer(RuntimeEnvironment.getApplication());
		r.setFilter(f);
		Bitmap out = r.getFilteredBitmap(in);
		int w = in.getWidth(), h = in.getHeight();
		assertEquals(w, out.getWidth());
		assertEquals(h, out.getHeight());
		int[] p = new int[w * h];
		out.getPixels(p, 0, w, 0, 0, w, h);
		return p;
	}

	/** The filter on one opaque colour, as r, g, b. */
	private static int[] rgb(ImageFilter f, int r, int g, int b) {
		int c = run(f, bitmap(1, 1, Color.rgb(r, g, b)))[0];
		return new int[] { Color.red(c), Color.green(c), Color.blue(c) };
	}

	private static void near(int[] expected, int[] actual) {
		for (int k = 0; k < 3; k++) {
			assertEquals("channel " + k, expected[k], actual[k], 1);
		}
	}

	@Test
	public void colourMatrixFilters() {
		near(new int[] { 118, 118, 118 }, rgb(new GrayscaleFilter(), 200, 100, 50));
		near(new int[] { 118, 118, 118 }, rgb(new SaturationFilter(0), 200, 100, 50));
		near(new int[] { 200, 100, 50 }, rgb(new SaturationFilter(1), 200, 100, 50));
		near(new int[] { 135, 120, 94 }, rgb(new SepiaFilter(), 100, 100, 100));
		near(new int[] { 122, 92, 61 }, rgb(new MonochromeFilter(new float[] { .6f, .45f, .3f, 1 }), 102, 102, 102));
		near(new int[] { 251, 151, 255 }, rgb(new BrightnessFilter(0.2f), 200, 100, 250));
		near(new int[] { 149, 49, 0 }, rgb(new BrightnessFilter(-0.2f), 200, 100, 40));
		near(new int[] { 255, 200, 80 }, rgb(new ExposureFilter(1), 200, 100, 40));
		near(new int[] { 100, 50, 20 }, rgb(new ExposureFilter(-1), 200, 100, 40));
		near(new int[] { 176, 86, 128 }, rgb(new ContrastFilter(1.5f), 160, 100, 128));
		// the picture's alpha is kept: a cut-out's transparent part stays transparent
		int[] p = run(new SepiaFilter(), bitmap(2, 1, Color.rgb(10, 20, 30), 0));
		assertEquals(255, Color.alpha(p[0]));
		assertEquals(0, Color.alpha(p[1]));
	}

	@Test
	public void neighbourhoodFilters() {
		// red steps 40 -> 220 at x = 12; green steps 100 -> 130 at y = 4 (a horizontal edge)
		int w = 24, h = 8;
		int[] px = new int[w * h];
		for (int i = 0; i < px.length; i++) {
			px[i] = Color.rgb(i % w < 12 ? 40 : 220, i / w < 4 ? 100 : 130, 70);
		}
		Bitmap in = bitmap(w, h, px);
		int[] g = run(new GaussianBlurFilter(), in), box = run(new BoxBlurFilter(), in);
		int[] bil = run(new BilateralBlurFilter(), in);
		for (int y = 0; y < h; y++) {
			int i = y * w;
			assertEquals(40, Color.red(g[i]));
			assertEquals(220, Color.red(g[i + w - 1]));
			assertEquals(70, Color.blue(g[i + 11]));
			assertTrue(Color.red(g[i + 11]) > 60 && Color.red(g[i + 12]) < 200);
			assertEquals(40, Color.red(box[i + 9]));
			assertEquals(112, Color.red(box[i + 11]), 1); // mean of 3 x 40 and 2 x 220
			assertEquals(40, Color.red(bil[i + 11])); // too far apart to be mixed
		}
		// the editor's Sobel x kernel: 4 x the step across the vertical edge, 0 on flat parts and along the horizontal one
		ConvolutionFilter sobel = new ConvolutionFilter();
		sobel.setConvolutionKernel(new float[] { -1, 0, 1, -2, 0, 2, -1, 0, 1 });
		int[] s = run(sobel, bitmap(w, h, px));
		for (int x = 0; x < w; x++) {
			int c = s[3 * w + x];
			assertEquals(x == 11 || x == 12 ? 255 : 0, Color.red(c));
			assertEquals(0, Color.green(c));
		}
		px[3 * w + 5] = Color.rgb(48, 100, 70); // a rise of 8 on one pixel: weight 2 beside it, 1 beside its corners
		s = run(sobel, bitmap(w, h, px));
		assertEquals(16, Color.red(s[3 * w + 4]));
		assertEquals(8, Color.red(s[2 * w + 4]));
		assertEquals(0, Color.red(s[3 * w + 6]));
	}

	@Test
	public void twoInputFilters() {
		BlendAddFilter add = new BlendAddFilter();
		Bitmap base = bitmap(4, 1, Color.rgb(100, 200, 50), Color.rgb(100, 200, 50), Color.rgb(10, 20, 30),
				Color.rgb(10, 20, 30));
		int[] p = run(add, base);
		near(new int[] { 100, 200, 50 }, new int[] { Color.red(p[0]), Color.green(p[0]), Color.blue(p[0]) });
		add.setBitmap(bitmap(2, 1, Color.rgb(100, 100, 100), Color.argb(0, 90, 90, 90)));
		p = run(add, base); // the second picture stretched over this one's size
		for (int x = 0; x < 4; x++) {
			int[] e = x < 2 ? new int[] { 200, 255, 150 } : new int[] { 10, 20, 30 };
			near(e, new int[] { Color.red(p[x]), Color.green(p[x]), Color.blue(p[x]) });
		}

		LookupFilter lookup = new LookupFilter();
		Bitmap table = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				R.drawable.lookup_amatorka);
		lookup.setBitmap(table);
		// levels on the table's 64-step grid pick one cell: blue 20 is tile (4, 2), red 10 column, green 40 row
		int cell = table.getPixel(4 * 64 + 10, 2 * 64 + 40);
		near(new int[] { Color.red(cell), Color.green(cell), Color.blue(cell) },
				rgb(lookup, lvl(10), lvl(40), lvl(20)));
		// a table of our own that inverts every colour
		int[] inv = new int[512 * 512];
		for (int b = 0; b < 64; b++) {
			for (int r = 0; r < 64; r++) {
				for (int gr = 0; gr < 64; gr++) {
					inv[((b / 8) * 64 + gr) * 512 + (b % 8) * 64 + r] = Color.rgb(255 - lvl(r), 255 - lvl(gr), 255 - lvl(b));
				}
			}
		}
		lookup.setBitmap(bitmap(512, 512, inv));
		int[] o = rgb(lookup, 30, 180, 101); // blue between two tiles is mixed
		assertEquals(225, o[0], 3);
		assertEquals(75, o[1], 3);
		assertEquals(154, o[2], 2);
	}

	private static int lvl(int i) {
		return Math.round(i * 255 / 63f);
	}
}

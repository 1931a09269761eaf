package myy.photocutpaste.erase;

import static cross.christmas.photo.frame.TestSupport.*;
import static myy.photocutpaste.crop.FreeHandCropTest.stroke;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import cross.christmas.photo.frame.*;
import myy.photoeditorlab.data.cache.BitmapCache;

/** The eraser (job 6), started as the croppers start it: the cut in BitmapCache.cropBitmap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class EraseScreenTest {
	static final int RED = Color.rgb(200, 40, 60);
	EraseScreen screen;
	PhotoEraserView view;
	View root;

	@Before
	public void open() {
		BitmapCache.cropBitmap = photo(200, 200, RED);
		BitmapCache.editBitmap = null;
		screen = Robolectric.buildActivity(EraseScreen.class).setup().get();
		view = screen.findViewById(R.id.photo_eraser_view);
		root = screen.getWindow().getDecorView();
	}

	/** A finger across the whole picture through its middle row (the picture is centred). */
	void strokeAcrossMiddle() {
		float y = view.getHeight() / 2f;
		stroke(view, 5, y, view.getWidth() / 2f, y, view.getWidth() - 5, y);
	}

	@Test
	public void strokeThenApplyHandsOnTheErasedCutAndTheChooserStartsTheEditors() throws Exception {
		strokeAcrossMiddle();
		// Robolectric's drawing clock stands still, so the top bar's slide-in would stay at its
		// first frame (out of sight) in the shot: it is shown as it ends.
		screen.findViewById(R.id.layout_topbar).clearAnimation();
		screenshot(screen, "EraseScreen", 480, 800);
		assertTrue(click(root, "Apply"));
		Bitmap out = BitmapCache.editBitmap;
		assertEquals(0, Color.alpha(out.getPixel(100, 100)));
		assertEquals(0, Color.alpha(out.getPixel(5, 100)));
		assertEquals(RED, out.getPixel(100, 80));
		assertEquals(RED, out.getPixel(100, 120));
		assertEquals(RED, out.getPixel(5, 5));

		answer("Choose View Orientation", "Vertical");
		started(screen, Backgroungchange_Main_verical.class);
		assertTrue(click(root, "Apply"));
		answer("Choose View Orientation", "Horizontal");
		started(screen, Backgroungchange_Main_horizontal.class);
		assertFalse(screen.isFinishing());

		// Mode 1: the eraser was reached from an editor; Apply just goes back to it.
		AdConfig.setMode(screen, 1);
		assertTrue(click(root, "Apply"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void undoBringsThePixelsBackAndRedoErasesThemAgain() {
		Bitmap picture = BitmapCache.cropBitmap;
		assertTrue(click(root, "Undo"));
		assertTrue(view.getBitmap().sameAs(picture));

		strokeAcrossMiddle();
		assertEquals(0, Color.alpha(view.getBitmap().getPixel(100, 100)));
		assertTrue(click(root, "Undo"));
		assertTrue(view.getBitmap().sameAs(picture));
		// A second undo has nothing left to take back.
		assertTrue(click(root, "Undo"));
		assertTrue(view.getBitmap().sameAs(picture));
		assertTrue(click(root, "Redo"));
		Bitmap again = view.getBitmap();
		assertEquals(0, Color.alpha(again.getPixel(100, 100)));
		assertEquals(RED, again.getPixel(100, 80));
		assertTrue(click(root, "Redo"));
		assertTrue(again.sameAs(view.getBitmap()));
	}

	@Test
	public void helpOpensTheGuide() throws Exception {
		assertTrue(click(root, "Help"));
		EraseHelp help = Robolectric.buildActivity(EraseHelp.class,
				started(screen, EraseHelp.class)).setup().get();
		assertNotNull(find(help.getWindow().getDecorView(), help.getString(R.string.erase_help_title)));
		screenshot(help, "EraseHelp", 480, 800);
	}
}

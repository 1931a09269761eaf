/*
 * Exercises the portrait editor end to end, plus the points where the landscape editor is wired
 * differently. Before each test a magenta oval cut-out goes into editBitmap and the static
 * pictures are cleared. Each test then opens an editor laid out at phone size, taps strips,
 * buttons and dialogs, and checks the bitmaps shown, the files written and the intents started.
 * Background pictures run through a simulated pick and crop: pickBackground answers the gallery
 * pick and returns the crop request, and answerCrop writes the crop's result over its file.
 * assertGreyBackground reuses that picked picture to check that a filter starts from it.
 */
package cross.christmas.photo.frame;

import static cross.christmas.photo.frame.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.download.imagenn.DownloadPIP_horizontal;
import com.download.imagenn.DownloadPIP_vertical;

import java.io.File;
import java.io.FileOutputStream;

import myy.photocutpaste.crop.cropthirdparty.CropImageCut;
import myy.photoeditorlab.data.cache.BitmapCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The portrait editor (job 7) and where the landscape editor (job 8) is wired differently. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class EditorTest {

	/**
	 * The oval leaves the corners transparent, as a real cut-out would be.
	 */
	private Bitmap cutOut;

	@Before
	public void setUp() {
		// The cut-out as the croppers hand it on: an ARGB picture, transparent around the shape.
		cutOut = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(Color.MAGENTA);
		new Canvas(cutOut).drawOval(0, 0, 120, 160, paint);
		BitmapCache.editBitmap = cutOut;
		// These pictures are static fields, so values left by an earlier test would leak into this
		// one.
		BitmapCache.cropBitmap = null;
		BitmapCache.pickedPath = null;
		Backgroungchange_Main_verical.currentImage = null;
		Backgroungchange_Main_horizontal.sharedBitmap = null;
	}

	@Test
	public void portraitShowsCutOutAndAddsFramesAndStickers() throws Exception {
		Backgroungchange_Main_verical editor = open(Backgroungchange_Main_verical.class, "editor_portrait", 480, 800);
		// assertSame: the foreground shows the very bitmap in editBitmap, not a copy.
		assertSame(cutOut, bitmapOf(editor.findViewById(R.id.foregroundimage)));

		// Frame 2 in the strip sets the background to the v6 drawable; sameAs compares pixels, not
		// objects.
		tapItem(editor.findViewById(R.id.hlistview22222), 2);
		assertTrue(bitmapOf(editor.findViewById(R.id.backgroundimage)).sameAs(decode(editor, R.drawable.v6)));

		editor.findViewById(R.id.stickers).performClick();
		screenshot(editor, "editor_portrait_stickers", 480, 800);
		tapItem(editor.findViewById(R.id.stickerhlistview), 0);
		// Adding a sticker makes the sticker layer visible and gives it exactly one child.
		ViewGroup layer = editor.findViewById(R.id.photosortr123);
		assertEquals(View.VISIBLE, layer.getVisibility());
		assertEquals(1, layer.getChildCount());
		assertTrue(bitmapOf(layer.getChildAt(0).findViewById(R.id.clipart)).sameAs(decode(editor, R.drawable.sticker_14)));
		screenshot(editor, "editor_portrait_sticker_added", 480, 800);
	}

	@Test
	public void textStickerTakesColourAndFontAndEmptyTextIsRefused() throws Exception {
		Backgroungchange_Main_verical editor = open(Backgroungchange_Main_verical.class, null, 480, 800);
		ViewGroup layer = editor.findViewById(R.id.photosortr123);
		editor.findViewById(R.id.textclick).performClick();
		Dialog textDialog = ShadowDialog.getLatestDialog();
		// OK with empty text toasts, keeps the dialog open and adds nothing.
		textDialog.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
		assertTrue(textDialog.isShowing());
		assertEquals(0, layer.getChildCount());

		((EditText) textDialog.findViewById(R.id.name)).setText("Noel");
		// The preview follows the typed text as it changes.
		TextView preview = textDialog.findViewById(R.id.textpreview);
		assertEquals("Noel", preview.getText().toString());
		textDialog.findViewById(R.id.color).performClick();
		// The colour dialog's blue swatch, then its OK, recolours the preview.
		tap("#0000FF");
		tap("OK");
		assertEquals(Color.BLUE, preview.getCurrentTextColor());
		textDialog.findViewById(R.id.fonts).performClick();
		Dialog fontDialog = ShadowDialog.getLatestDialog();
		ListView fonts = fontDialog.findViewById(R.id.list);
		// Ten fonts are listed; picking item 3 closes the list and records 3 on the editor.
		assertEquals(10, fonts.getAdapter().getCount());
		fonts.performItemClick(fonts.getAdapter().getView(3, null, fonts), 3, 3);
		assertFalse(fontDialog.isShowing());
		assertEquals(3, editor.fontnumber);

		textDialog.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(textDialog.isShowing());
		assertEquals(1, layer.getChildCount());
		Bitmap text = bitmapOf(layer.getChildAt(0).findViewById(R.id.clipart));
		// Only pixels exactly pure blue are counted, so the sticker must hold solidly drawn text
		// rather than just blended edges.
		int[] pixels = new int[text.getWidth() * text.getHeight()];
		text.getPixels(pixels, 0, text.getWidth(), 0, 0, text.getWidth(), text.getHeight());
		int blue = 0;
		for (int p : pixels) {
			blue += p == Color.BLUE ? 1 : 0;
		}
		assertTrue("the text is drawn in the picked colour", blue > 100);
		screenshot(editor, "editor_portrait_text", 480, 800);
	}

	@Test
	public void saveWritesJpegAndShareStartsChooser() throws Exception {
		Backgroungchange_Main_verical editor = open(Backgroungchange_Main_verical.class, null, 480, 800);
		editor.findViewById(R.id.Saveqqq).performClick();
		// Save writes into a folder named after the app under external storage, which must end up
		// holding exactly one file.
		File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertEquals("saved" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		BitmapFactory.Options o = new BitmapFactory.Options();
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath(), o);
		assertEquals("image/jpeg", o.outMimeType);
		View main = editor.findViewById(R.id.mainlayout);
		// The JPEG matches mainlayout's size, so the whole composed layout is captured.
		assertEquals(main.getWidth(), picture.getWidth());
		assertEquals(main.getHeight(), picture.getHeight());

		editor.findViewById(R.id.shareqqq).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(BitmapFactory.decodeFile(stream.getPath()));
	}

	@Test
	public void downloadGridIsLockedUntilRateIt() throws Exception {
		Backgroungchange_Main_verical editor = open(Backgroungchange_Main_verical.class, null, 480, 800);
		View download = editor.findViewById(R.id.download);
		download.performClick();
		// Declining the unlock dialog starts nothing and leaves the state at 0.
		answer("! Unlock Key !", "Sorry");
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertEquals(0, AdConfig.getUnlockState(editor));

		download.performClick();
		// Rate It unlocks (state 1) and opens the store page for this package; only the next tap
		// starts the grid.
		tap("Rate It");
		assertEquals(1, AdConfig.getUnlockState(editor));
		assertEquals("market://details?id=" + editor.getPackageName(),
				shadowOf(editor).getNextStartedActivity().getDataString());
		download.performClick();
		started(editor, DownloadPIP_vertical.class);
	}

	@Test
	public void backgroundPhotoGoesThroughCropAndIsShown() throws Exception {
		Backgroungchange_Main_verical editor = open(Backgroungchange_Main_verical.class, null, 480, 800);
		// A 300x200 photo, so the crop is asked for a 300:200 aspect.
		File photo = write(new File(editor.getCacheDir(), "pick.jpg"), 300, 200, Color.GREEN);
		IntentForResult crop = pickBackground(editor, photo);
		assertEquals(CropImageCut.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(300, crop.intent.getIntExtra("aspectX", 0));
		assertEquals(200, crop.intent.getIntExtra("aspectY", 0));
		String path = crop.intent.getStringExtra("image-path");
		// The crop gets a copy of the picked file, equal in length.
		assertEquals(photo.length(), new File(path).length());

		answerCrop(editor, crop, Color.BLUE);
		Bitmap shown = bitmapOf(editor.findViewById(R.id.backgroundimage));
		// The 100x150 crop is scaled to the 480 width keeping its 2:3 shape: 150 x 480 / 100 =
		// 720.
		assertEquals(480, shown.getWidth());
		assertEquals(720, shown.getHeight());
		assertEquals(Color.BLUE, shown.getPixel(240, 360));
		// The crop's file is deleted once its picture has been read.
		assertFalse(new File(path).exists());
		screenshot(editor, "editor_portrait_background", 480, 800);

		// A filter on the background starts from the picked picture.
		assertGreyBackground(editor, 480, 800, 480, 720);
	}

	@Test
	public void backAsksThenReturnsToMainActivity() throws Exception {
		Backgroungchange_Main_verical editor = open(Backgroungchange_Main_verical.class, null, 480, 800);
		editor.onBackPressed();
		answer("Do You Want To Leave This Task???", "No,Don't Leave");
		// "No,Don't Leave" keeps the editor open.
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		tap("Yes,Leave it");
		Intent next = started(editor, MainActivity.class);
		// CLEAR_TOP brings back the MainActivity already on the stack.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(editor.isFinishing());
		// Leaving clears editBitmap.
		assertNull(BitmapCache.editBitmap);

		// The next round: a new cut-out opens the editor again (its filter thumbnails must not
		// read the recycled one).
		BitmapCache.editBitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
		// Opened again, the editor must show the new cut-out.
		editor = open(Backgroungchange_Main_verical.class, null, 480, 800);
		assertSame(BitmapCache.editBitmap, bitmapOf(editor.findViewById(R.id.foregroundimage)));
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void landscapeHasItsOwnFramesAndGrid() throws Exception {
		Backgroungchange_Main_horizontal editor = open(Backgroungchange_Main_horizontal.class, "editor_landscape", 800, 480);
		assertSame(cutOut, bitmapOf(editor.findViewById(R.id.foregroundimage)));
		// In landscape, frame 1 is the h2 drawable.
		tapItem(editor.findViewById(R.id.hlistview22222), 1);
		assertTrue(bitmapOf(editor.findViewById(R.id.backgroundimage)).sameAs(decode(editor, R.drawable.h2)));

		View download = editor.findViewById(R.id.download);
		download.performClick();
		// Locked, the first tap starts nothing and shows the dialog; Rate It answers it.
		assertNull(shadowOf(editor).getNextStartedActivity());
		tap("Rate It");
		assertEquals(1, AdConfig.getUnlockState(editor));
		// Takes the store intent off the queue, so started sees the grid.
		shadowOf(editor).getNextStartedActivity();
		download.performClick();
		started(editor, DownloadPIP_horizontal.class);

		// A frame tapped after a picked background is the background that effects restore.
		File photo = write(new File(editor.getCacheDir(), "pick.jpg"), 300, 200, Color.GREEN);
		answerCrop(editor, pickBackground(editor, photo), Color.BLUE);
		// A frame tapped after a picked background replaces it as the picture that re-selection
		// restores.
		tapItem(editor.findViewById(R.id.hlistview22222), 1);
		editor.findViewById(R.id.gallery).performClick();
		editor.findViewById(R.id.selectbackgrou).performClick();
		assertTrue(bitmapOf(editor.findViewById(R.id.backgroundimage)).sameAs(decode(editor, R.drawable.h2)));
		// Another panel lets the select buttons pick again; a filter then starts from the new picture.
		editor.findViewById(R.id.stickers).performClick();
		answerCrop(editor, pickBackground(editor, photo), Color.BLUE);
		assertGreyBackground(editor, 800, 480, 800, 1200);

		// Where its folder can't be made, Save says so and registers nothing.
		new FileOutputStream(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name))).close();
		editor.findViewById(R.id.Saveqqq).performClick();
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		// The media scanner registers no path.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
	}

	private static <T extends Activity> T open(Class<T> type, String screen, int width, int height) throws Exception {
		T activity = Robolectric.buildActivity(type).setup().get();
		// Runs queued main-thread work before the window is laid out.
		idle();
		// Lays the window out at the phone size, which also fills the HorizontalListView strips.
		layout(activity, width, height);
		if (screen != null) {
			screenshot(activity, screen, width, height);
		}
		return activity;
	}

	/** The background's select button, "Gallery" and the photo picked; returns the crop it asks for. */
	private static IntentForResult pickBackground(Activity editor, File photo) {
		// The select button opens a choice; "Gallery" starts an ACTION_PICK, whose answer makes
		// the editor ask for a crop.
		editor.findViewById(R.id.selectbackgrou).performClick();
		tap("Gallery");
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		return shadowOf(editor).getNextStartedActivityForResult();
	}

	/** The crop writes its cut (100x150, one colour) over its file and answers with "image-path". */
	private static void answerCrop(Activity editor, IntentForResult crop, int colour) throws Exception {
		String path = crop.intent.getStringExtra("image-path");
		// Overwrites the crop's file in place, so the editor reads a 100x150 picture of a known
		// colour.
		write(new File(path), 100, 150, colour);
		shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("image-path", path));
	}

	/**
	 * Opens the effects with the background selected, leaves the editor and comes back (the panel
	 * stays open), and taps "Grayscale": the picked picture turns grey.
	 */
	private static void assertGreyBackground(Activity editor, int width, int height, int pictureWidth, int pictureHeight) {
		editor.findViewById(R.id.gallery).performClick();
		// onResume is called directly to check that the open panel survives a return to the
		// editor.
		ReflectionHelpers.callInstanceMethod(editor, "onResume");
		layout(editor, width, height);
		// Item 6 of the filter strip is Grayscale; red equal to blue at the centre shows the blue
		// picture turned grey.
		tapItem(editor.findViewById(R.id.hlistview), 6);
		Bitmap shown = bitmapOf(editor.findViewById(R.id.backgroundimage));
		assertEquals(pictureWidth, shown.getWidth());
		assertEquals(pictureHeight, shown.getHeight());
		int grey = shown.getPixel(pictureWidth / 2, pictureHeight / 2);
		assertEquals(Color.red(grey), Color.blue(grey));
	}

	private static void tapItem(View strip, int position) {
		((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(position).performClick();
		idle();
	}

	private static Bitmap bitmapOf(View imageView) {
		return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
	}

	private static Bitmap decode(Activity activity, int id) {
		return BitmapFactory.decodeResource(activity.getResources(), id);
	}

	private static File write(File file, int width, int height, int color) throws Exception {
		// Closed before returning, so a reader sees the whole PNG.
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo(width, height, color).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}

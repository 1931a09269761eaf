package myy.photoeditorlab.data.cache;

import android.graphics.Bitmap;

/**
 * Bitmaps handed from one screen to the next. MainActivity and the editors put the picked photo
 * in cropBitmap; the croppers and the eraser read it and put the cut-out in editBitmap, which the
 * editors show.
 */
public final class BitmapCache {

	/** The picked photo handed to cropping (the eraser reads it too). */
	public static Bitmap cropBitmap;

	/** The cut-out handed to the editors. */
	public static Bitmap editBitmap;

	/** Path of the picked file. */
	public static String pickedPath;
}

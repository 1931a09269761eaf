package cross.christmas.photo.frame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera write the temp photo "piip.jpg" into the app's files folder when external
 * storage is not mounted: contentUri is handed to the camera as its output, and openFile gives
 * it that file. The editors and MainActivity then read getFilesDir()/piip.jpg.
 */
public class InternalStorage extends ContentProvider {

	private static final String AUTHORITY = "cross.christmas.photo.frame.internalstorage";
	private static final String FILE_NAME = "piip.jpg";

	public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/" + FILE_NAME);

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Always opens getFilesDir()/piip.jpg, whatever path the uri carries, so no other file of the
	 * app can be reached through it. Writing without append starts the file afresh (mode "w"
	 * alone would leave the tail of an older, longer photo).
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), FILE_NAME);
		int flags = ParcelFileDescriptor.parseMode(mode);
		if (mode.contains("w") && !mode.contains("a")) {
			flags |= ParcelFileDescriptor.MODE_TRUNCATE;
		}
		return ParcelFileDescriptor.open(file, flags);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}

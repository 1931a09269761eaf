package cross.christmas.photo.frame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import extra.com.Exit_Activity;
import extra.com.HttpFetcher;
import myy.photocutpaste.crop.CropScreen;
import myy.photoeditorlab.data.cache.BitmapCache;

/**
 * Launcher. Start asks "Choose Image From" Gallery or Camera, decodes the picked photo into
 * BitmapCache.cropBitmap and opens CropScreen with mode 0. Back opens the exit screen. On
 * creation it also fills allApps, the "our apps" list of the exit screen, from
 * AdUnitIds.appsFeedUrl.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

	// Row keys of allApps, read by Exit_Activity.
	public static final String nameKey = "app_name";
	public static final String linkKey = "app_link";
	public static final String iconKey = "app_icon";
	public static final String starKey = "star_icon";
	public static final String downloadKey = "item_install";

	/**
	 * The "our apps" rows. Empty until the feed has been read, and left empty when it can't be.
	 * Touched only on the UI thread.
	 */
	public static ArrayList<HashMap<String, String>> allApps = new ArrayList<HashMap<String, String>>();

	private static final int PICK_GALLERY = 1;
	private static final int PICK_CAMERA = 2;

	File tempPhotoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The camera writes here; without external storage InternalStorage.contentUri leads to
		// the same name in the files folder.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "piip.jpg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "piip.jpg");
		}

		findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseImage();
			}
		});

		// Read once per process: a later MainActivity (the editors return here) keeps the list.
		if (allApps.isEmpty()) {
			new LoadAppsTask().execute(AdUnitIds.appsFeedUrl);
		}
	}

	private void chooseImage() {
		final cn.pedant.SweetAlert.TwoChoiceDialog chooser = new cn.pedant.SweetAlert.TwoChoiceDialog(MainActivity.this)
				.setTitleText("Choose Image From")
				.setFirstChoiceText("Gallery").setSecondChoiceText("Camera");
		chooser.setFirstChoiceClickListener(new cn.pedant.SweetAlert.TwoChoiceDialog.OnChoiceClickListener() {
			@Override
			public void onClick(final cn.pedant.SweetAlert.TwoChoiceDialog dialog) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_GALLERY);
				dialog.dismiss();
			}
		});
		chooser.setSecondChoiceClickListener(new cn.pedant.SweetAlert.TwoChoiceDialog.OnChoiceClickListener() {
			@Override
			public void onClick(final cn.pedant.SweetAlert.TwoChoiceDialog dialog) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
									? Uri.fromFile(tempPhotoFile) : InternalStorage.contentUri);
					startActivityForResult(intent, PICK_CAMERA);
				} catch (ActivityNotFoundException e) {
				}
				dialog.dismiss();
			}
		});
		chooser.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PICK_GALLERY) {
			// The picked Uri is resolved to its file through the MediaStore DATA column.
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
			cursor.moveToFirst();
			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
			cropPhoto(path);
		} else if (requestCode == PICK_CAMERA) {
			cropPhoto(tempPhotoFile.getPath());
		}
	}

	/**
	 * Decodes the photo downsampled as the editors do: the sample size doubles while both halved
	 * sides stay at least 200 px, so 1600x1200 decodes at 400x300. Then CropScreen opens in mode
	 * 0 (asked from the start, so the croppers go on to the orientation chooser).
	 */
	private void cropPhoto(String path) {
		BitmapCache.pickedPath = path;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int requiredSize = 200;
		int width = options.outWidth;
		int height = options.outHeight;
		int scale = 1;
		while (width / 2 >= requiredSize && height / 2 >= requiredSize) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}

		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		BitmapCache.cropBitmap = BitmapFactory.decodeFile(path, options);
		AdConfig.setMode(this, 0);
		startActivity(new Intent(this, CropScreen.class));
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Exit_Activity.class));
	}

	/**
	 * Reads the feed on a worker thread: a JSON array of objects with the row keys above. HttpFetcher's failure results ("" and "-1") and a malformed feed
	 * give no rows.
	 */
	private static final class LoadAppsTask extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			ArrayList<HashMap<String, String>> apps = new ArrayList<HashMap<String, String>>();
			String feed;
			try {
				feed = HttpFetcher.fetchContent(params[0], 2);
			} catch (IOException e) {
				return apps;
			}
			if (feed.equals("") || feed.equals("-1")) {
				return apps;
			}
			try {
				JSONArray array = new JSONArray(feed);
				for (int i = 0; i < array.length(); i++) {
					JSONObject app = array.getJSONObject(i);
					HashMap<String, String> row = new HashMap<String, String>();
					// The rows keep the feed's own keys; pictures are resolved against the feed address.
					for (String key : new String[] { nameKey, linkKey, iconKey, starKey, downloadKey }) {
						String value = app.getString(key);
						boolean picture = key.equals(iconKey) || key.equals(starKey) || key.equals(downloadKey);
						row.put(key, picture ? new URL(new URL(params[0]), value).toString() : value);
					}
					apps.add(row);
				}
			} catch (JSONException | MalformedURLException e) {
				apps.clear();
			}
			return apps;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> apps) {
			if (allApps.isEmpty()) {
				allApps.addAll(apps);
			}
		}
	}
}

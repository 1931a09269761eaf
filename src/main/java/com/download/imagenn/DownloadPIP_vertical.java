/*
 * Shows a grid of wallpaper thumbnails from a remote JSON list and lets the user download one
 * full-size image and open it in an editor activity. With a network, onCreate decrypts the list
 * address and runs LoadWallpapersTask. That task's background step parses the list, splits it into
 * parallel thumbnail and full-size URL lists and saves both to the default SharedPreferences, and
 * its onPostExecute then builds the grid. Without a network the two lists are reloaded from those
 * preferences, so the grid shows the last fetched set. The lists share one index, so a tapped cell
 * position picks its thumbnail from sharedPreviewUrls and its full image from originalUrls.
 */
package com.download.imagenn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import cross.christmas.photo.frame.Backgroungchange_Main_verical;
import cross.christmas.photo.frame.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("deprecation")
public class DownloadPIP_vertical extends Activity {
    public static int defaultMode = 1;
    /** The editor a confirmed download opens; DownloadPIP_horizontal sets the landscape one. */
    protected Class<?> editorClass = Backgroungchange_Main_verical.class;
    /**
     * Set to 1 when a network was available in onCreate and 0 otherwise; the tap handler reads it
     * to decide whether progressDialog is created, shown and dismissed.
     */
    int networkState = 0;
    Context context = DownloadPIP_vertical.this;
    /**
     * Full-size image URLs, index-aligned with sharedPreviewUrls; filled by storeParsedUrls online
     * or by loadOriginalUrls offline.
     */
    private List<String> originalUrls;
    private List<String> previewUrls;
    /**
     * Static and set by each GridAdapter constructor; grid cells and the preview dialog both read
     * it, so it stays null until setupGrid has built an adapter.
     */
    static DisplayImageOptions displayOptions;
    /**
     * Static thumbnail list that the tap handler indexes and that a new GridAdapter takes its
     * reference from; being static, it outlives any one activity instance.
     */
    private static List<String> sharedPreviewUrls;
    private static String keySeed = "MySecure";
    /**
     * Built from keySeed when the class loads; decrypt uses the bytes of this string as its AES
     * key.
     */
    private static String aesKey = "This Is " + keySeed;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private static List<String> cachedUrls = new ArrayList<String>();
    ImageView backButton;
    /**
     * Display size in pixels, read in onCreate; setupGrid uses the width for the column count, and
     * the tap handler uses both values for the preview size.
     */
    int screenHeight;
    int screenWidth;
    GridView gridView;
    ImageLoaderConfiguration imageLoaderConfig;
    /**
     * Shared by the list-loading task and the tap handler; each tap with a network replaces it,
     * and the image listeners dismiss whichever dialog is current.
     */
    SweetAlertDialog progressDialog;
    /**
     * Written on the background thread from the list's count field; it stays 0 when that request
     * fails.
     */
    int totalCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_image_grid);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        backButton = (ImageView) findViewById(R.id.ivbackkkk);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // decrypt returns null on any failure, and that null is then passed on as the task's URL.
        String url = decrypt("DtOCUJxINhg8B20CPC92XLpplbYWSWh6ZQJBybJBx9fbITCu1gxGazcxr6CsVASHAEW8pmRUpm8nBi0/+qzpXrjM/31p2igOgbErdf++hW6Id/9Qamgb6wUStbnR4V6Z8+bQ76HqQKiWZl/f0u4U9g==");
        if (com.my.library.NetworkUtils.isNetworkAvailable(getBaseContext())) {
            networkState = 1;
            Log.e("start", "start");
            new LoadWallpapersTask().execute(url);
        } else {
            networkState = 0;
            // Offline, both lists are rebuilt from the last saved set; an empty store (size key
            // absent, read as 0) ends in the toast instead of a grid.
            sharedPreviewUrls = loadPreviewUrls(context);
            originalUrls = loadOriginalUrls(context);
            if (sharedPreviewUrls.size() > 0) {
                setupGrid();
            } else {
                Toast.makeText(context, "No Network Please On Internet",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches and parses the list off the main thread. onPreExecute shows a progress dialog,
     * doInBackground parses and stores the URLs, and onPostExecute builds the grid and closes the
     * dialog.
     */
    final class LoadWallpapersTask extends
            AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        private DownloadPIP_horizontal horizontalActivity = null;
        private Exception fetchError = null;

        @Override
        protected final ArrayList<HashMap<String, String>> doInBackground(
                String[] params) {
            return fetchWallpapers(params);
        }

        @Override
        protected final void onPostExecute(ArrayList<HashMap<String, String>> ml) {
            super.onPostExecute(ml);

            // ml is null only when the server's success flag is not 1. A failed request or
            // unreadable JSON yields an empty list, which still builds an empty grid.
            if (ml != null) {
                setupGrid();
            }
            // Dismissed whatever the result, so the non-cancelable dialog never stays up.
            progressDialog.dismiss();
        }

        private ArrayList<HashMap<String, String>> fetchWallpapers(
                String... params) {
            String url = params.length > 0 ? params[0] : "";
            ArrayList<HashMap<String, String>> wallpapers = null;
            Log.e("start111", "start111");
            WallpaperList list = new WallpaperList(url);
            try {
                wallpapers = list.parseWallpapers();
                // countWallpapers makes its own request, so the list URL is fetched a second time
                // here.
                totalCount = list.countWallpapers();
                Log.e("start222", "start222" + totalCount);
                // An empty result still reaches storeParsedUrls, which then saves a size of 0 and
                // so empties the offline copy.
                if (wallpapers != null) {
                    // Runs on the background thread; AsyncTask makes these field and preference
                    // writes visible to onPostExecute on the main thread.
                    storeParsedUrls(wallpapers);
                }
            } catch (IOException e) {
                fetchError = e;
            }
            return wallpapers;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            progressDialog = new SweetAlertDialog(
                    DownloadPIP_vertical.this,
                    5);
            progressDialog
                    .setTitleText("Loading");
            // Back presses cannot close it, so it stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setTitleText("Loading").setContentText("Please Wait....!")
                    .show();
            Log.e("star0000", "star0000");
        }
    }

    /**
     * Splits each parsed map into the two index-aligned lists, publishes the thumbnails as
     * sharedPreviewUrls and saves both lists for offline use. Each map must hold both the preview
     * and the original key; maps from parseWallpapers always hold both.
     */
    public void storeParsedUrls(ArrayList<HashMap<String, String>> m6) {
        Log.e("start4444", "start444");
        originalUrls = new ArrayList<String>();
        previewUrls = new ArrayList<String>();
        for (int i = 0; i <= m6.size() - 1; i++) {
            String originilUrl = m6.get(i).get(WallpaperList.ORIGINAL_IMAGES_KEY).toString();
            String wallpaper = m6.get(i).get(WallpaperList.PREVIEW_IMAGES_KEY).toString();

            originalUrls.add(originilUrl);
            previewUrls.add(wallpaper);
        }
        sharedPreviewUrls = previewUrls;
        savePreviewUrls(previewUrls);
        saveOriginalUrls(originalUrls);
    }

    /**
     * Builds the grid, initialises the ImageLoader with a disk cache and installs the tap handler
     * that previews and downloads the full image. The adapter is set before init, but its cells
     * are drawn on a later layout pass, after init has already run.
     */
    public void setupGrid() {
        gridView = (GridView) findViewById(R.id.grid);

        // A width of at least 700 pixels gives three columns; for example, 720 gives 3 and 480
        // gives 2.
        if (screenWidth >= 700) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(2);
        }

        gridView.setAdapter(new GridAdapter(this));
        imageLoader = ImageLoader.getInstance();
        // Cache directory sits under the external storage root, in a folder named after the
        // package.
        File cacheDir = StorageUtils.getOwnCacheDirectory(DownloadPIP_vertical.this,
                Environment.getExternalStorageDirectory()
                        .getAbsoluteFile() + "/" + getPackageName());
        imageLoaderConfig = new ImageLoaderConfiguration.Builder(
                DownloadPIP_vertical.this).diskCache(
                new UnlimitedDiskCache(
                        cacheDir)).memoryCache(
                new WeakMemoryCache())
                .build();
        imageLoader.init(imageLoaderConfig);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // With a network, a blocking Downloading dialog is shown; offline only a toast
                // appears, yet the preview dialog still opens and the loader can still serve an
                // image it has cached.
                if (networkState == 1) {
                    progressDialog = new SweetAlertDialog(
                            DownloadPIP_vertical.this,
                            5);
                    progressDialog.setCancelable(false);
                    progressDialog
                            .setTitleText("Downloading!").setContentText("Please Wait....!")
                            .show();
                } else {
                    Toast.makeText(context, "Please Connect Interent", Toast.LENGTH_SHORT).show();
                }
                Dialog previewDialog = new Dialog(DownloadPIP_vertical.this);
                previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                previewDialog.setContentView(R.layout.bbbb);
                ImageView previewImage = (ImageView) previewDialog
                        .findViewById(R.id.downimageshow);
                // The preview is three quarters of the screen in each dimension, using integer
                // division; for example, a height of 1920 gives 960 + 480 = 1440.
                previewImage.getLayoutParams().height = screenHeight / 2
                        + (screenHeight / 4);
                previewImage.getLayoutParams().width = screenWidth / 2
                        + (screenWidth / 4);
                imageLoader.displayImage(
                        sharedPreviewUrls.get(position),
                        previewImage,
                        displayOptions);
                // Loading the full-size URL into this second view is the download step; because
                // displayOptions enables cacheOnDisk, the file is kept in the disk cache
                // configured above.
                ImageView downloadImage = (ImageView) previewDialog
                        .findViewById(R.id.dummyimage);

                final ProgressBar downloadProgress = (ProgressBar) previewDialog
                        .findViewById(R.id.progress1);

                imageLoader.displayImage(
                        originalUrls.get(position),
                        downloadImage,
                        displayOptions,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                downloadProgress.setProgress(0);
                                downloadProgress.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                downloadProgress.setVisibility(View.GONE);
                                // progressDialog is only created on a tap when networkState is 1,
                                // so the dismiss is guarded by the same test.
                                if (networkState == 1) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                downloadProgress.setVisibility(View.GONE);
                                if (networkState == 1) {
                                    progressDialog.dismiss();
                                }
                                // The success dialog's confirm button leads on to the editor.
                                SweetAlertDialog pDialog = new SweetAlertDialog(
                                        DownloadPIP_vertical.this,
                                        2);
                                pDialog.setTitleText("Downloaded!")
                                        .setContentText("Download successful....!");
                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        Intent i = new Intent(
                                                DownloadPIP_vertical.this, editorClass);
                                        String imageLink = originalUrls.get(position);
                                        i.putExtra("imglink", imageLink);
                                        // Stores FLAG_ON through DownloadStore before the editor
                                        // starts, with the full-size URL passed as the imglink
                                        // extra.
                                        DownloadStore.setDownloadFlag(context, DownloadStore.FLAG_ON);
                                        startActivity(i);
                                    }
                                });
                                pDialog.show();
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                // Float arithmetic keeps the fraction; for example, 512 of 2048
                                // gives round(25.0) = 25 percent.
                                downloadProgress.setProgress(Math
                                        .round(100.0f * current / total));
                            }
                        }
                );
                previewDialog.show();
                previewDialog.setCancelable(true);
            }
        });
    }

    /**
     * Per-cell view cache kept in the cell's tag, so a recycled cell skips findViewById.
     */
    static final class ViewHolder {
        ImageView miniIcon;
        ImageView thumbnail;
        ProgressBar progressBar;
    }

    /**
     * Feeds thumbnail URLs to the grid. urls takes the static sharedPreviewUrls reference when the
     * adapter is built, so a later reassignment of that static does not reach an existing adapter.
     */
    private static final class GridAdapter extends BaseAdapter {
        private List<String> urls = sharedPreviewUrls;
        private LayoutInflater inflater;

        /**
         * Also builds the static displayOptions: a stub while loading, a fallback image for empty
         * or failed URLs, memory and disk caching, EXIF orientation applied, and RGB_565 bitmaps
         * at 2 bytes per pixel.
         */
        GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.stub_image);
            builder.showImageForEmptyUri(R.drawable.image_for_empty_url);
            builder.showImageOnFail(R.drawable.image_for_empty_url);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public final int getCount() {
            return urls.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public final View getView(final int position, View view,
                                  ViewGroup parent) {
            final ViewHolder holder;
            // A null view means no recycled cell is available, so one is inflated and its holder
            // attached; otherwise the holder stored in the tag is reused.
            if (view == null) {
                view = inflater.inflate(
                        R.layout.item_grid_imageother, parent,
                        false);
                holder = new ViewHolder();
                assert view != null;
                holder.thumbnail = (ImageView) view.findViewById(R.id.image);
                holder.miniIcon = (ImageView) view.findViewById(R.id.minidownicon);
                holder.progressBar = (ProgressBar) view
                        .findViewById(R.id.progress);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The listener drives the cell's progress bar: reset and shown on start, hidden on
            // failure or completion.
            ImageLoader.getInstance().displayImage(
                    urls.get(position),
                    holder.thumbnail,
                    displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.progressBar.setProgress(0);
                            holder.progressBar.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Same percentage calculation as the preview dialog, for example 300
                            // of 600 gives 50.
                            holder.progressBar.setProgress(Math
                                    .round(100.0f * current / total));

                        }
                    });
            return view;
        }
    }

    /**
     * Base64-decodes the input, decrypts it with the bytes of aesKey using the provider's default
     * mode and padding for "AES", and reads the result as UTF-8. Any exception, such as a key that
     * is not 16, 24 or 32 bytes long or bad padding, is swallowed and null is returned.
     */
    private static String decrypt(String encrypted) {
        String decrypted = null;
        try {
            byte[] keyBytes = aesKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decodedEncrypted = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] decryptedBytes = cipher.doFinal(decodedEncrypted);
            decrypted = new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
        }
        return decrypted;
    }


    /**
     * Stores the list as Status_size plus one string per index, Status_0 up to Status_(n-1). Keys
     * beyond a new, shorter size stay in place, but loadPreviewUrls reads only up to the stored
     * size; for example, saving 3 items after 5 leaves Status_3 and Status_4 unread.
     */
    private void savePreviewUrls(List<String> previewUrls) {
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs1.edit();
        editor.putInt("Status_size", previewUrls.size());

        for (int i = 0; i < previewUrls.size(); i++) {
            // The put of the same key in the same editor follows the remove, so the put decides
            // the stored value.
            editor.remove("Status_" + i);
            editor.putString("Status_" + i, previewUrls.get(i));
        }
        // commit writes synchronously on the calling thread, which is the background thread when
        // storeParsedUrls is the caller.
        editor.commit();
    }

    /**
     * A missing size key gives an empty list; a missing entry for an index is added as null.
     */
    private static List<String> loadPreviewUrls(Context contex) {
        List<String> preBuffer = new ArrayList<String>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contex);
        int size = prefs.getInt("Status_size", 0);

        for (int i = 0; i < size; i++) {
            preBuffer.add(prefs.getString("Status_" + i, null));
        }

        return preBuffer;
    }

    /**
     * Same scheme as savePreviewUrls, with keys Status_size1 and "Status_1_" + i; for example,
     * index 3 is stored as Status_1_3, apart from the preview keys of indexes 10 and up.
     */
    private void saveOriginalUrls(List<String> previewUrls) {
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs1.edit();
        editor.putInt("Status_size1", previewUrls.size());

        for (int i = 0; i < previewUrls.size(); i++) {
            editor.remove("Status_1_" + i);
            editor.putString("Status_1_" + i, previewUrls.get(i));
        }
        editor.commit();
    }

    /**
     * Reads the list written by saveOriginalUrls, with the same empty-list and null-entry rules as
     * loadPreviewUrls.
     */
    private static List<String> loadOriginalUrls(Context contex) {
        List<String> preBuffer = new ArrayList<String>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contex);
        int size = prefs.getInt("Status_size1", 0);

        for (int i = 0; i < size; i++) {
            preBuffer.add(prefs.getString("Status_1_" + i, null));
        }

        return preBuffer;
    }
}

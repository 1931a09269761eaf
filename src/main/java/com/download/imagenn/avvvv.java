/*
 * Reads two parallel URL lists from the com.download.image.default2 preferences and shows one of
 * them in an ImageView. Entries are keyed pip1_ or pip2_ followed by the category and the index,
 * and each list's length is stored under Pip_size plus the category. onCreate loads once with the
 * stored category, then forces the category to 1 and reloads, so the category 1 lists win whenever
 * Pip_size1 is non-zero.
 */
package com.download.imagenn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import cross.christmas.photo.frame.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class avvvv extends Activity {
    ImageView previewImage;
    SharedPreferences prefs;
    ImageLoaderConfiguration imageLoaderConfig;
    List<String> pip1Urls;
    List<String> pip2Urls;
    int category;
    private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaaaaaaaaaaa);
        previewImage = (ImageView) findViewById(R.id.imageView1);

        prefs = getSharedPreferences("com.download.image.default2", Context.MODE_PRIVATE);
        category = prefs.getInt("category", 1);

        // The disk cache folder Gop sits under the external storage root.
        File cacheDir = StorageUtils.getOwnCacheDirectory(avvvv.this, Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Gop");
        imageLoaderConfig = new ImageLoaderConfiguration.Builder(avvvv.this)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .memoryCache(new WeakMemoryCache()).build();
        System.gc();
        prefs = getSharedPreferences("com.download.image.default2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        pip1Urls = new ArrayList<>();
        pip2Urls = new ArrayList<>();

        // This check reads Pip_size with no category suffix, a different key from the Pip_size
        // plus category count that the loaders use.
        int size = prefs.getInt("Pip_size", 0);
        if (size != 0) {
            pip1Urls = loadPip1Urls();
            pip2Urls = loadPip2Urls();

        }
        imageLoader.init(imageLoaderConfig);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.stub_image);
        builder.showImageForEmptyUri(R.drawable.image_for_empty_url);
        builder.showImageOnFail(R.drawable.image_for_empty_url);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();

        // The category is written back as 1 before the second load, so the loaders called below
        // read category 1 keys.
        editor.putInt("category", 1);
        editor.commit();
        int size1 = prefs.getInt("Pip_size1", 0);

        if (size1 != 0) {
            pip1Urls = loadPip1Urls();
            pip2Urls = loadPip2Urls();

        }
        imageLoader.init(imageLoaderConfig);
        // Shows the last entry of the pip2 list, when one is stored.
        if (!pip2Urls.isEmpty()) {
            // pip1 and pip2 are read with the same size key in the same pass, so a non-empty pip2
            // list means pip1 has an entry 0 to log.
            Log.e("sss", "aa " + pip1Urls.get(0)
                    + " bb " + pip2Urls.size()+ " aa ");
            imageLoader.displayImage(pip2Urls.get(pip2Urls.size() - 1), previewImage, displayOptions);
        }

    }

    /**
     * Keys join the category and the index with no separator; for example, category 1 and index 0
     * give pip1_10. Missing entries are added as null.
     */
    private List<String> loadPip1Urls() {
        List<String> preBuffer = new ArrayList<String>();

        prefs = getSharedPreferences("com.download.image.default2", Context.MODE_PRIVATE);
        int category = prefs.getInt("category", 1);
        prefs.edit();
        int size = prefs.getInt("Pip_size" + category, 0);


        for (int i = 0; i < size; i++) {
            preBuffer.add(prefs.getString("pip1_" + category + i, null));
        }
        return preBuffer;
    }

    /**
     * Uses the same scheme as loadPip1Urls with the pip2_ prefix and the same size key, so both
     * lists always come back the same length.
     */
    private List<String> loadPip2Urls() {
        List<String> preBuffers = new ArrayList<String>();

        prefs = getSharedPreferences("com.download.image.default2", Context.MODE_PRIVATE);
        int category = prefs.getInt("category", 1);
        prefs.edit();
        int size = prefs.getInt("Pip_size" + category, 0);


        for (int i = 0; i < size; i++) {
            preBuffers.add(prefs.getString("pip2_" + category + i, null));
        }
        return preBuffers;

    }
}

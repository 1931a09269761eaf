package myy.photocutpaste.crop.cropthirdparty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import java.io.FileOutputStream;
import java.io.IOException;

import cross.christmas.photo.frame.R;

import myy.photocutpaste.erase.EraseScreen;
import myy.photoeditorlab.data.cache.BitmapCache;

/**
 * The crop activity. Two callers:
 * - CropScreen's shape crops: an extra whose key and value are the crop type (rectCrop,
 *   squareCrop, circleCrop, triangleCrop, starCrop, heartCrop), with aspectX and aspectY. The
 *   photo is BitmapCache.cropBitmap; Save cuts the highlight in that shape (transparent outside
 *   it), makes the cut the eraser's picture, starts EraseScreen and finishes.
 * - The editors' background crop (request 3): "image-path" names the photo file, aspectX and
 *   aspectY are its size. Save writes the highlighted rectangle back into that file and returns
 *   RESULT_OK with "image-path".
 * Cancel (and Back) return RESULT_CANCELED.
 */
public class CropImageCut extends LifecycleActivity {
    private static final String[] CROP_TYPES = {
            "rectCrop", "squareCrop", "circleCrop", "triangleCrop", "starCrop", "heartCrop"
    };

    private final Handler handler = new Handler();
    private CropImageView cropView;
    private String imagePath;
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cropimage);
        cropView = (CropImageView) findViewById(R.id.crop_view);

        Intent intent = getIntent();
        for (String type : CROP_TYPES) {
            if (intent.getStringExtra(type) != null) {
                cropView.shape = type;
            }
        }
        int aspectX = intent.getIntExtra("aspectX", 0), aspectY = intent.getIntExtra("aspectY", 0);
        if (aspectX > 0 && aspectY > 0) {
            cropView.aspect = (float) aspectX / aspectY;
        }
        imagePath = intent.getStringExtra("image-path");
        photo = imagePath != null ? BitmapFactory.decodeFile(imagePath) : BitmapCache.cropBitmap;
        if (photo == null) {
            finish();
            return;
        }
        cropView.setBitmapWithReset(photo, true);
    }

    public void onClickCancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onClickSave(View v) {
        // The highlight in whole pixels of the photo.
        final Rect area = new Rect();
        cropView.crop.round(area);
        if (area.isEmpty() || !area.intersect(0, 0, photo.getWidth(), photo.getHeight())) {
            return;
        }
        ProgressDialogTasks.startBackgroundJob(this, null, "Saving image...", new Runnable() {
            @Override
            public void run() {
                if (imagePath != null) {
                    saveToFile(area);
                } else {
                    cutShape(area);
                }
            }
        }, handler);
    }

    /** Off the UI thread: rewrites the photo file with the area, then returns it. */
    private void saveToFile(Rect area) {
        Bitmap part = Bitmap.createBitmap(photo, area.left, area.top, area.width(), area.height());
        boolean written;
        try {
            FileOutputStream out = new FileOutputStream(imagePath);
            written = part.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            written = false;
        }
        final boolean ok = written;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
                }
                finish();
            }
        });
    }

    /**
     * Off the UI thread: the shape is drawn as a mask, and the area of the photo is drawn into
     * it with SRC_IN, so only the inside of the shape keeps pixels.
     */
    private void cutShape(Rect area) {
        final Bitmap cut = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path mask = new Path();
        CropImageView.shapePath(mask, cropView.shape, new RectF(0, 0, area.width(), area.height()));
        canvas.drawPath(mask, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, area, new Rect(0, 0, area.width(), area.height()), paint);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // As FreeHandCropperScreen's "Yes": the cut is the eraser's picture.
                BitmapCache.cropBitmap = cut;
                startActivity(new Intent(CropImageCut.this, EraseScreen.class));
                finish();
            }
        });
    }
}

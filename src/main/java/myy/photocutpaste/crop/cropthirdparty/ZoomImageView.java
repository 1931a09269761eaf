/*
 * Image view that shows a bitmap, possibly rotated, fitted to its bounds, and lets subclasses zoom
 * and pan it. What is drawn is the base matrix, which fits and centers the bitmap, followed by the
 * supplementary matrix, which holds zoom and pan. A bitmap set before the view has a width is
 * deferred until onLayout, which also refits on every layout. Zooms pass through zoomTo, capped at
 * maxScale, and then centerImage.
 */
package myy.photocutpaste.crop.cropthirdparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ZoomImageView extends ImageView {

    // These matrices will be used to move and zoom image
    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    /**
     * Every getImageViewMatrix call reuses this one object, so callers get the same object back
     * and the next call overwrites it.
     */
    private final Matrix drawMatrix = new Matrix();

    protected final RotatedBitmap bitmapHolder = new RotatedBitmap(null);

    private final float[] matrixValues = new float[9];

    // Sizes of the view
    int viewWidth = -1, viewHeight = -1;

    // Handler used for zoom animation.
    protected Handler handler = new Handler();

    /**
     * Upper limit for zoomTo, set in setRotatedBitmap: four times the larger ratio of displayed
     * bitmap size to view size, or 1 when there is no bitmap.
     */
    float maxScale;

    private Recycler recycler;

    private Runnable pendingRunnable = null;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    protected float getScale() {
        // Only the supplementary matrix is read, so 1 means fitted size; its x scale stands for
        // both axes because zoomTo scales them equally.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    int left, right, top, bottom;

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Remember Left, Top, Right, Bottom
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        // remember viewWidth & viewHeight
        viewWidth = right - left;
        viewHeight = bottom - top;
        // The field is cleared before the call runs, so if the call defers again it can store a
        // fresh pending runnable.
        if (pendingRunnable != null) {
            Runnable r = pendingRunnable;
            pendingRunnable = null;
            r.run();
        }
        if (bitmapHolder.bitmap != null) {
            computeFitMatrix(bitmapHolder, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = true;

        // Back while zoomed in returns to fitted size around the view center and consumes the key
        // instead of passing it on.
        if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0f) {
            zoomTo(1.0f, getWidth() / 2.0f, getHeight() / 2.0f);
        }
        else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    /**
     * Set the new image(bitmap).
     *
     * @param bitmap The new bitmap.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmapInternal(bitmap, 0);
    }

    private void setBitmapInternal(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) { d.setDither(true); }
        bitmapHolder.bitmap = bitmap;
        bitmapHolder.rotation = rotation;
    }

    public void setBitmapWithReset(Bitmap bitmap, final boolean reset) {
        setRotatedBitmap(new RotatedBitmap(bitmap), reset);
    }

    public void setRotatedBitmap(final RotatedBitmap rotated, final boolean reset) {
        // Without a width no fit can be computed, so the call is stored and replayed from
        // onLayout; a later call made before layout replaces it.
        if (getWidth() <= 0) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    setRotatedBitmap(rotated, reset);
                }
            };
            return;
        }

        if (rotated.bitmap != null) {
            computeFitMatrix(rotated, baseMatrix);
            setBitmapInternal(rotated.bitmap, rotated.rotation);
        }
        else {
            baseMatrix.reset();
            setImageBitmap(null);
        }
        if (reset) { suppMatrix.reset(); }
        setImageMatrix(getImageViewMatrix());
        // Example: a 2000x1000 display size in a 1000x1000 view gives max(2, 1) * 4 = 8.
        maxScale = bitmapHolder.bitmap == null ? 1 :
                Math.max(
                        (float)bitmapHolder.getDisplayWidth() / viewWidth,
                        (float)bitmapHolder.getDisplayHeight() / viewHeight
                ) * 4;
    }

    private void computeFitMatrix(RotatedBitmap rotated, Matrix matrix) {
        float viewW = getWidth(), viewH = getHeight(), imgW = rotated.getDisplayWidth(), imgH = rotated.getDisplayHeight();
        matrix.reset();
        // Each axis ratio is capped at 2, so small images are enlarged at most twice. Example:
        // 500x250 in a 1000x1000 view gives ratio 2, then a translation of (0, 250) centers the
        // 1000x500 result.
        float ratio = Math.min(Math.min(viewW / imgW, 2.0f), Math.min(viewH / imgH, 2.0f));
        // First translate the center position of rotation, then translate to the center of view
        Matrix temp = new Matrix();
        // Moves the bitmap center to the origin, rotates about it, then shifts so the rotated
        // bounds start at the origin; with no rotation, temp stays the identity.
        if (rotated.rotation != 0) {
            temp.preTranslate(- (rotated.bitmap.getWidth()/2), - (rotated.bitmap.getHeight()/2));
            temp.postRotate(rotated.rotation);
            temp.postTranslate(rotated.getDisplayWidth()/2, rotated.getDisplayHeight()/2);
        }
        matrix.postConcat(temp);
        matrix.postScale(ratio, ratio);
        matrix.postTranslate((viewW - imgW*ratio) / 2, (viewH - imgH*ratio) / 2);
    }

    protected final void centerImage() {
        if (bitmapHolder.bitmap != null) {
            Matrix m = getImageViewMatrix();
            RectF rect = new RectF(0, 0, bitmapHolder.bitmap.getWidth(), bitmapHolder.bitmap.getHeight());
            m.mapRect(rect);

            float height = rect.height();
            float width = rect.width();

            float deltaX = 0, deltaY = 0;

            int viewH = getHeight();
            // On each axis, an image smaller than the view is centered, and a larger one is
            // shifted only to close a gap at the near or far edge. Example: view height 1000,
            // mapped top 100 and height 600 give deltaY = 200 - 100 = 100.
            if (height < viewH) {
                deltaY = (viewH - height) / 2 - rect.top;
            }
            else if (rect.top > 0) {
                deltaY = -rect.top;
            }
            else if (rect.bottom < viewH) {
                deltaY = getHeight() - rect.bottom;
            }

            int viewW = getWidth();
            if (width < viewW) {
                deltaX = (viewW - width) / 2 - rect.left;
            }
            else if (rect.left > 0) {
                deltaX = -rect.left;
            }
            else if (rect.right < viewW) {
                deltaX = viewW - rect.right;
            }
            panBy(deltaX, deltaY);
            setImageMatrix(getImageViewMatrix());
        }
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxScale) {
            scale = maxScale;
        }
        float oldScale = getScale();
        // Scaling is relative to the current scale: going from 2 to 3 posts a factor of 1.5 around
        // the given center.
        float deltaScale = scale / oldScale;
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        centerImage();
    }

    protected final void animateZoom(float scale, float centerX, float centerY) {
        long startTime = System.currentTimeMillis();
        // The change is spread over 300 ms, matching ZoomAnimator's fixed duration, so the
        // animation ends on the target scale.
        final float incrementPerMs = (scale - getScale()) / 300f;
        float oldScale = getScale();
        handler.post(new ZoomAnimator(this, startTime, oldScale, incrementPerMs, centerX, centerY));
    }

    protected void panBy(float dx, float dy) {
        // Only the supplementary matrix changes; nothing is redrawn until setImageMatrix runs, as
        // it does in translateAndRefresh and centerImage.
        suppMatrix.postTranslate(dx, dy);
    }

    protected final void translateAndRefresh(float dx, float dy) {
        panBy(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    protected Matrix getImageViewMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public interface Recycler {
    }
}

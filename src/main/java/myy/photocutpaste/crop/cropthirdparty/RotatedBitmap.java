/*
 * Pairs a bitmap with a rotation in degrees and reports the size it takes on screen, swapping
 * width and height for quarter turns.
 */
package myy.photocutpaste.crop.cropthirdparty;

import android.graphics.Bitmap;

public final class RotatedBitmap {
    Bitmap bitmap;
    int rotation; // count in degrees

    public RotatedBitmap(Bitmap b) {
        bitmap = b;
        rotation = 0;
    }

    private boolean isRotated90() {
        // Example: 90 or 270 give 1 or 3, which are odd, so the sides swap; 180 gives 2 and they
        // don't.
        int r = rotation / 90; // rotation multiple of 90 degree
        return r % 2 != 0; // odd multiple of 90 degree
    }

    public final int getDisplayHeight() {
        return isRotated90() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public final int getDisplayWidth() {
        return isRotated90() ? bitmap.getHeight() : bitmap.getWidth();
    }
}

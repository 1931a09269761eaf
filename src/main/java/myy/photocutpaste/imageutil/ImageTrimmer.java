package myy.photocutpaste.imageutil;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ImageTrimmer
{
    /**
     * Trims transparent area around the bitmap.
     * @param b target bitmap
     * @return trimmed bitmap
     */
    public static Bitmap trim( Bitmap b )
    {
        Bitmap trimmedImage = null;
        int imgHeight = b.getHeight();
        int imgWidth = b.getWidth();
        // Bounds start inverted so the first opaque pixel sets all four. If no pixel is found they
        // stay inverted.
        int smallX = imgWidth;
        int largeX = 0;
        int smallY = imgHeight;
        int largeY = 0;
        // Only a pixel equal to Color.TRANSPARENT (all bits zero) counts as empty. A pixel with
        // alpha 0 but non-zero RGB still counts as content.
        for ( int i = 0; i < b.getWidth(); i++ )
        {
            for ( int j = 0; j < b.getHeight(); j++ )
            {
                int color = b.getPixel( i, j );
                if ( color != Color.TRANSPARENT )
                {
                    if ( smallY > j )
                    {
                        smallY = j;
                    }
                    if ( largeY < j )
                    {
                        largeY = j;
                    }
                    if ( smallX > i )
                    {
                        smallX = i;
                    }
                    if ( largeX < i )
                    {
                        largeX = i;
                    }
                }
            }
        }
        // Both ends count: the opaque part is largeX - smallX + 1 wide, so opaque pixels in one
        // row or one column trim too.
        imgHeight = largeY - smallY + 1;
        imgWidth = largeX - smallX + 1;

        // A fully transparent bitmap gives extents of zero or less; it returns b itself.
        if ( imgWidth > 0 && imgHeight > 0 )
        {
            trimmedImage = Bitmap.createBitmap( b, smallX, smallY, imgWidth, imgHeight );
        }
        else
        {
            // Operation failed. Return the source image
            trimmedImage = b;
        }
        return trimmedImage;
    }
}

/*
 * Saves a bitmap as a lossless PNG named picName plus extension in a folder on external storage,
 * creating the folder when needed. It returns the file path, or null if writing throws.
 */
package myy.photocutpaste.imageutil;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public final class StickerStorage
{

    public static String folderName = "sticker dir";
    public static String extension = ".png";

    public static String saveBitmap(Bitmap b, String picName){
        String pathString = null;

        File path = new File(Environment
                .getExternalStorageDirectory() + "/" + folderName +"/");

        if (!path.exists()) {
            path.mkdirs();
        }

        File bitmapImage = new File(path, picName + extension);

        try
        {
             // An existing file with the same name is overwritten.
             FileOutputStream output = new FileOutputStream(bitmapImage);
            b.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
            pathString = bitmapImage.getPath();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return pathString;
    }

}

/*
 * Validates email text and saves a bitmap as a PNG under SIC/Defect on external storage, creating
 * both folders when absent; the two static helpers share no state.
 */
package com.evvadex.sicds.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    public static boolean isValidEmail(CharSequence email){
        // Null or empty input returns false before the pattern is tried.
        return !(TextUtils.isEmpty(email)) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static File saveImage(Bitmap finalBitmap, String imageName, Context context) {
        if (finalBitmap == null) {
            return null;
        }
        File sicDirectory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "SIC");

        if (!sicDirectory.exists()) {
            sicDirectory.mkdir();
        }

        // Made after SIC because mkdir creates only the last folder of a path.
        File photoDirectory = new File(sicDirectory, "Defect");
        if (!photoDirectory.exists()) {
            photoDirectory.mkdir();
        }

        // An imageName of "d1" yields SIC/Defect/d1.png under the storage root.
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "SIC" + File.separator + "Defect" + File.separator + imageName + ".png";

        File file = new File(path);
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 is ignored.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(stream.toByteArray());
            } finally {
                // Closing in finally releases the file even when write throws.
                fos.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError | NullPointerException e) {
            e.printStackTrace();
            System.gc();
        }
        // Each caught failure ends here with null, the same result as a null bitmap.
        return null;
    }

}

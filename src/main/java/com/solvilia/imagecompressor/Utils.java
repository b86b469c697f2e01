/*
 * Creates an empty JPEG file with a timestamped name for a new image. Below Android Q it goes into
 * a "My Image Compressor" folder at the root of external storage, and that folder is created if
 * missing. From Q on it goes into that folder inside the app's own external pictures directory,
 * created through File.createTempFile.
 */
package com.solvilia.imagecompressor;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class Utils {


    public static File createImageFile(Context context) throws IOException {
        // For example, a call at 1700000000000 ms gives "PROFILE_PICTURE_1700000000000".
        String imageFileName =
                "PROFILE_PICTURE_" + System.currentTimeMillis();
        String file_path;
        File dir;
        File image = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "My Image Compressor";
            dir = new File(file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            image = new File(dir, imageFileName + ".jpg");
            // If the file already exists, createNewFile returns false and the existing file is
            // still returned.
            image.createNewFile();
        } else {
            File storeDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES +
                            File.separator + "My Image Compressor");
            // createTempFile inserts generated characters between the prefix and ".jpg", so the
            // name differs from the pre-Q form.
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storeDir      /* directory */
            );
        }
        return image;


    }
}

/*
 * Crops a 1600x1200 image from the main screen and checks the result file, the preview, the
 * full-screen intent and the share chooser, which all point at the same cropped file.
 */
package com.solvilia.imagecompressor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Crop one image; the crop screen shows the square, its path, full screen and share. */
public class CropTest extends AppTestBase {

    @Test
    public void theSquareCropIsShownOpenedFullScreenAndShared() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.con_crop).performClick();
        ShareCropImageActivity shown = (ShareCropImageActivity) pick(main, image("c.jpg", 1600, 1200));

        File cropped = new File(text(shown, R.id.tv_custompath));
        BufferedImage square = ImageIO.read(cropped);
        // The square's side is the shorter edge, so 1600x1200 gives 1200x1200.
        assertEquals(1200, square.getWidth());
        assertEquals(1200, square.getHeight());
        // The preview must report the same 1200x1200 size as the file on disk.
        Drawable picture = ((ImageView) shown.findViewById(R.id.iv_crop)).getDrawable();
        assertEquals(1200, picture.getIntrinsicWidth());
        assertEquals(1200, picture.getIntrinsicHeight());

        shown.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(cropped.getPath(), nextIntent().getStringExtra("fullImagePath"));

        shown.findViewById(R.id.imgShare).performClick();
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream goes through the app's FileProvider and resolves back to the cropped
        // file's name and length.
        FastCompressTest.assertProvides(cropped, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

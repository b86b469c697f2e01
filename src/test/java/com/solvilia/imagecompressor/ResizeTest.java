/*
 * Drives the resize flow from the main screen. The first test picks two images of different sizes
 * and checks the header for the first one. It then sets 50% on the bar, switches between images
 * and presses Next. Finally it checks the share intent, the files written to the DCIM sub-folder
 * and the share screen's path label. The second test checks that an empty or zero width is refused
 * with a toast. It also checks that nothing is started or written, which relies on the output
 * folder not existing when that test runs.
 */
package com.solvilia.imagecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

/** Resize every picked image to the width and height from the bar or the fields. */
public class ResizeTest extends AppTestBase {

    /**
     * The folder the resizer is expected to save into. File.list returns null for a folder that
     * does not exist, and the zero-size test uses that to show nothing was written.
     */
    private static File outputFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "My Image Compressor");
    }

    @Test
    public void resizeWritesEveryImageAtTheChosenSize() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.con_resizer).performClick();
        String a = image("a.jpg", 2400, 1800);
        ImageResizer screen = (ImageResizer) pick(main, a, image("b.png", 800, 600));
        // The header describes the first picked image, a.jpg: its formatted byte size, its 2400 x
        // 1800 resolution and its position, 1 of 2.
        assertTrue(text(screen, R.id.tv_size_total).endsWith(ImageResizer.formatFileSize(new File(a).length())));
        assertTrue(text(screen, R.id.tv_resolution).endsWith("2400 x 1800"));
        assertTrue(text(screen, R.id.photo_count).endsWith("1/2"));

        SeekBar resize = screen.findViewById(R.id.resizeSeekBar);
        // 50% of 2400 x 1800 gives 1200 x 900, which is written into both edit fields.
        resize.setProgress(50);
        assertEquals("1200 900", text(screen, R.id.widthsizeedit) + " "
                + text(screen, R.id.heightsizeedit));
        // The second image at the same percentage, then the first again: the bar does not move.
        RecyclerView strip = screen.findViewById(R.id.recycler);
        idle(10);
        // findViewHolderForAdapterPosition returns null for an item that has not been laid out, so
        // the strip is given time before each click.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        resize.setProgress(50);
        idle(10);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The fields still read 1200 x 900 after returning to the first image, not the 400 x 300
        // that 50% of the 800 x 600 image would give.
        assertEquals("1200 900", text(screen, R.id.widthsizeedit) + " "
                + text(screen, R.id.heightsizeedit));

        screen.findViewById(R.id.btnNext).performClick();
        Intent opened = nextIntent();
        assertEquals(FullshareActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<String> out = opened.getStringArrayListExtra("compressImages");
        // One file is written per picked image, although b.png was a PNG.
        assertEquals(2, outputFolder().list().length);
        for (String path : out) {
            File file = new File(path);
            assertEquals(outputFolder(), file.getParentFile());
            // Each output must be JPEG both by its name and by its content, which the image
            // reader's format name checks.
            assertTrue(path.endsWith(".jpg"));
            try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
                assertEquals("JPEG", ImageIO.getImageReaders(in).next().getFormatName());
            }
            BufferedImage picture = ImageIO.read(file);
            // Both files come out at 1200 x 900, so the first image's chosen size is applied to
            // every image rather than 50% of each.
            assertEquals("1200x900", picture.getWidth() + "x" + picture.getHeight());
        }
        // The share screen is built from the same intent, and its path label shows the first
        // output path.
        FullshareActivity share = Robolectric.buildActivity(FullshareActivity.class, opened).setup().get();
        idle(10);
        assertEquals(out.get(0), text(share, R.id.tv_custompath));
    }

    @Test
    public void aZeroSizeIsRefused() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.con_resizer).performClick();
        ImageResizer screen = (ImageResizer) pick(main, image("a.jpg", 640, 480));
        EditText width = screen.findViewById(R.id.widthsizeedit);
        EditText height = screen.findViewById(R.id.heightsizeedit);

        // The first refusal uses an empty width; the second, below, uses a zero width.
        width.setText("");
        height.setText("300");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Enter Valid Height And Width", ShadowToast.getTextOfLatestToast());

        // The toast record is reset so that the second assertion can only pass if a new toast was
        // shown.
        ShadowToast.reset();
        idle(2100);
        width.setText("0");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Enter Valid Height And Width", ShadowToast.getTextOfLatestToast());

        idle(100);
        // Neither refused press started an activity or created the output folder.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(outputFolder().list());
    }
}

/*
 * Covers the custom compress screen: picking images, switching between them in the strip, setting
 * quality, resize percentage and format, the guard against an empty or zero size, and the results
 * screen that pages through the written files. Settings are kept per image in the screen's
 * imageModels, so each image is written with its own values. The list passed on in the
 * compressImages extra keeps the pick order.
 */
package com.solvilia.imagecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

/** Job 5: custom compress, per-image settings, and the FullshareActivity it opens. */
public class CustomCompressTest extends AppTestBase {

    @Test
    public void customCompressWritesEachImageWithItsSettingsAndSharesThem() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.con_custom_compress).performClick();
        String a = image("a.jpg", 2400, 1800);
        String b = image("b.png", 800, 600);
        CompressorActivity screen = (CompressorActivity) pick(main, a, b);
        // The header shows the first picked image's file size, its resolution and its position as
        // 1/2. The size is formatted with the screen's own helper so the text matches exactly.
        assertTrue(text(screen, R.id.tv_size_total).endsWith(CompressorActivity.formatFileSize(new File(a).length())));
        assertTrue(text(screen, R.id.tv_resolution).endsWith("2400 x 1800"));
        assertTrue(text(screen, R.id.photo_count).endsWith("1/2"));

        RecyclerView strip = screen.findViewById(R.id.recycler);
        // The main looper runs briefly so that the strip has view holders to click.
        idle(10);
        // Clicking position 1 makes the second image current, so the header then reports its size,
        // 800 x 600 and 2/2.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(text(screen, R.id.tv_size_total).endsWith(CompressorActivity.formatFileSize(new File(b).length())));
        assertTrue(text(screen, R.id.tv_resolution).endsWith("800 x 600"));
        assertTrue(text(screen, R.id.photo_count).endsWith("2/2"));

        ((SeekBar) screen.findViewById(R.id.compressSeekBar)).setProgress(40);
        ((SeekBar) screen.findViewById(R.id.resizeSeekBar)).setProgress(50);
        // The format picker offers four entries in the order jpg, png, webp, jpeg, so item 3 is
        // jpeg.
        screen.findViewById(R.id.ly_format_picker).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals("jpg png webp jpeg", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle()
                + " " + menu.getItem(2).getTitle() + " " + menu.getItem(3).getTitle());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(3));
        assertEquals("jpeg", text(screen, R.id.tvFormatPicker));
        // The settings land on the current image only: 50 percent of 800x600 gives 400x300, with
        // quality 40 and the .jpeg extension.
        assertEquals("400 300 40 .jpeg", screen.imageModels.get(1).width + " " + screen.imageModels.get(1).height
                + " " + screen.imageModels.get(1).quality + " " + screen.imageModels.get(1).extension);

        screen.findViewById(R.id.btnNext).performClick();
        Intent opened = nextIntent();
        assertEquals(FullshareActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<String> out = opened.getStringArrayListExtra("compressImages");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "My Image Compressor");
        // Both images are written into the app folder under DCIM, and the list passed on keeps the
        // pick order.
        assertEquals(2, folder.list().length);
        assertEquals(folder, new File(out.get(0)).getParentFile());
        // The first image's settings were not touched, so it keeps the .jpg extension and its full
        // 2400x1800 size.
        assertTrue(out.get(0).endsWith(".jpg"));
        assertTrue(out.get(1).endsWith(".jpeg"));
        BufferedImage first = ImageIO.read(new File(out.get(0)));
        BufferedImage second = ImageIO.read(new File(out.get(1)));
        assertEquals("2400x1800 400x300", first.getWidth() + "x" + first.getHeight() + " " + second.getWidth() + "x" + second.getHeight());

        // The results screen is built from the captured intent, because Robolectric only records
        // started activities and does not launch them.
        FullshareActivity share = Robolectric.buildActivity(FullshareActivity.class, opened).setup().get();
        idle(10);
        assertEquals(out.get(0), text(share, R.id.tv_custompath));
        // Each page shows the original file's size next to the written file's size, both formatted
        // by the results screen's own helper.
        assertEquals(FullshareActivity.formatSize(new File(a).length()), text(share, R.id.tv_size_original));
        assertEquals(FullshareActivity.formatSize(new File(out.get(0)).length()), text(share, R.id.tv_size_compressed));
        share.findViewById(R.id.iv_next).performClick();
        frames(share);
        assertEquals(out.get(1), text(share, R.id.tv_custompath));
        assertEquals(FullshareActivity.formatSize(new File(b).length()), text(share, R.id.tv_size_original));
        assertEquals(FullshareActivity.formatSize(new File(out.get(1)).length()), text(share, R.id.tv_size_compressed));
        // On the last page the next arrow is hidden. After going back, the first page hides the
        // previous arrow.
        assertEquals(View.INVISIBLE, share.findViewById(R.id.iv_next).getVisibility());
        share.findViewById(R.id.iv_pre).performClick();
        frames(share);
        assertEquals(View.INVISIBLE, share.findViewById(R.id.iv_pre).getVisibility());
        assertEquals(out.get(0), text(share, R.id.tv_custompath));

        share.findViewById(R.id.iv_fullscreen).performClick();
        Intent full = nextIntent();
        // Full screen opens FullImageActivity2 for the page that is currently shown.
        assertEquals(FullImageActivity2.class.getName(), full.getComponent().getClassName());
        assertEquals(out.get(0), full.getStringExtra("fullImagePath"));

        idle(2100);
        share.findViewById(R.id.imgShare).performClick();
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream uses the app's FileProvider authority.
        assertEquals("com.solvilia.imagecompressor.provider", stream.getAuthority());
    }

    @Test
    public void aReselectedImageScalesFromItsOwnSizeAndIsWrittenInTheChosenFormat() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.con_custom_compress).performClick();
        CompressorActivity screen = (CompressorActivity) pick(main, image("a.jpg", 2400, 1800), image("b.jpg", 800, 600));
        SeekBar resize = screen.findViewById(R.id.resizeSeekBar);
        RecyclerView strip = screen.findViewById(R.id.recycler);
        idle(10);
        // This 50 percent belongs to image 0 (2400x1800) and makes it 1200x900.
        resize.setProgress(50);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(10);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Back on image 0, 40 percent is taken from its own 2400x1800 and not from the 1200x900 it
        // had: 2400 x 0.4 = 960 and 1800 x 0.4 = 720.
        resize.setProgress(40);
        assertEquals("960 720", text(screen, R.id.widthsizeedit) + " " + text(screen, R.id.heightsizeedit));
        // Back to an image at the same percentage: the bar does not move, the sizes still follow.
        idle(10);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Image 1 is set to 40, the same value that image 0 already holds.
        resize.setProgress(40);
        idle(10);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("960 720", text(screen, R.id.widthsizeedit) + " " + text(screen, R.id.heightsizeedit));

        screen.findViewById(R.id.ly_format_picker).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 is png, chosen while image 0 is current, so image 0 is written with a .png name
        // and png content at 960x720.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        screen.findViewById(R.id.btnNext).performClick();
        File written = new File(nextIntent().getStringArrayListExtra("compressImages").get(0));
        assertTrue(written.getName().endsWith(".png"));
        // The reader is chosen from the file's bytes, so this checks the real encoding and not
        // only the name.
        try (ImageInputStream in = ImageIO.createImageInputStream(written)) {
            assertEquals("png", ImageIO.getImageReaders(in).next().getFormatName().toLowerCase());
        }
        BufferedImage picture = ImageIO.read(written);
        assertEquals("960x720", picture.getWidth() + "x" + picture.getHeight());
    }

    @Test
    public void emptyOrZeroSizeIsRefused() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.con_custom_compress).performClick();
        CompressorActivity screen = (CompressorActivity) pick(main, image("a.jpg", 640, 480));
        EditText width = screen.findViewById(R.id.widthsizeedit);
        EditText height = screen.findViewById(R.id.heightsizeedit);
        // The size fields start at the image's own 640x480.
        assertEquals("640 480", width.getText() + " " + height.getText());

        // An empty width is refused with a toast before anything is written.
        width.setText("");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Enter Valid Height And Width", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        idle(2100);
        width.setText("640");
        // A zero height is refused the same way, even when the width is valid.
        height.setText("0");
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Enter Valid Height And Width", ShadowToast.getTextOfLatestToast());
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        // File.list returns null here because the output folder was never created, and no screen
        // was started either.
        assertNull(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "My Image Compressor").list());
    }
}

/*
 * Checks fast compress on a landscape and a portrait JPEG. Each output must be a smaller JPEG with
 * a lower width and the same orientation, and the result pages must show both files' sizes,
 * resolutions and path. compressTwo drives the main screen into the result screen and stores the
 * two sources in fields that assertPage later compares against. assertProvides is shared with
 * CropTest to check FileProvider URIs. Further tests cover full screen, the chooser and
 * direct-package share buttons, and upright output for an EXIF-rotated photo.
 */
package com.solvilia.imagecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

/** Fast compress, its result pages, full screen and the share buttons. */
public class FastCompressTest extends AppTestBase {

    /**
     * These are set by compressTwo and read after it returns. JUnit creates a fresh instance for
     * each test, so no test sees another test's files.
     */
    private File landscape;
    private File portrait;

    @Test
    public void eachImageIsWrittenAsASmallerJpegAndThePagesShowItsSizesAndPath() throws IOException {
        MyShareActivity share = compressTwo();
        File first = new File(text(share, R.id.tv_custompath));
        assertPage(share, landscape, first);
        // The first page hides the previous arrow and shows the next one, and the second page
        // reverses this.
        assertEquals(View.INVISIBLE, share.findViewById(R.id.iv_pre).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.iv_next).getVisibility());

        share.findViewById(R.id.iv_next).performClick();
        frames(share);
        File second = new File(text(share, R.id.tv_custompath));
        assertPage(share, portrait, second);
        assertEquals(View.VISIBLE, share.findViewById(R.id.iv_pre).getVisibility());
        assertEquals(View.INVISIBLE, share.findViewById(R.id.iv_next).getVisibility());

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "My Image Compressor");
        // The folder holds exactly the two outputs. They are compared as sets because listFiles
        // returns them in no fixed order.
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(Arrays.asList(folder.listFiles())));

        share.findViewById(R.id.iv_pre).performClick();
        frames(share);
        // Going back shows the landscape page again with the same values.
        assertPage(share, landscape, first);
    }

    @Test
    public void fullScreenShowsTheCurrentPage() throws IOException {
        MyShareActivity share = compressTwo();
        share.findViewById(R.id.iv_next).performClick();
        frames(share);
        String current = text(share, R.id.tv_custompath);

        share.findViewById(R.id.iv_fullscreen).performClick();
        FullImageActivity2 full = (FullImageActivity2) next();
        // The full-screen screen receives the page that was current, here the second one.
        assertEquals(current, full.getIntent().getStringExtra("fullImagePath"));
        // The full-screen image view is the first child of the content frame.
        ImageView shown = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        // Polls up to 50 times, each round about 120 ms counting the 20 ms sleep, until the view
        // has a drawable.
        for (int i = 0; i < 50 && shown.getDrawable() == null; i++) {
            idle(100); // Glide decodes on its own threads and posts the result to the main looper
            sleep();
        }
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void shareButtonsSendTheCurrentPageThroughTheProvider() throws IOException {
        MyShareActivity share = compressTwo();
        share.findViewById(R.id.iv_next).performClick();
        frames(share);
        File current = new File(text(share, R.id.tv_custompath));

        share.findViewById(R.id.imgShare).performClick();
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps an ACTION_SEND whose stream is the current page's file, given through
        // the provider.
        assertProvides(current, send.getParcelableExtra(Intent.EXTRA_STREAM));

        idle(2100);
        share.findViewById(R.id.imgWhatsApp).performClick();
        // While the target package is not installed, the button shows this toast and starts
        // nothing.
        assertEquals("Installed application first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        // Registering a PackageInfo with the shadow package manager makes the package look
        // installed.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        idle(2100);
        share.findViewById(R.id.imgWhatsApp).performClick();
        Intent direct = nextIntent();
        // The button then sends straight to that package with the same provider URI.
        assertEquals("com.whatsapp", direct.getPackage());
        assertProvides(current, direct.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPhotoTaggedRotate270IsTurnedUpright() throws IOException {
        MainActivity main = openMain();
        main.findViewById(R.id.con_fast_compress).performClick();
        // Starts from a 1600x1200 landscape JPEG. ImageIO ignores EXIF orientation, so a
        // taller-than-wide output shows that the pixels themselves were turned.
        File turned = new File(image("t.jpg", 1600, 1200));
        byte[] jpeg = Files.readAllBytes(turned.toPath());
        // An EXIF segment whose only tag is Orientation 8 (rotate 270), put right after SOI.
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 8, 0, 0, 0, 0, 0, 0};
        // The first two bytes are the SOI marker, and the rest of the file follows the inserted
        // segment unchanged.
        try (OutputStream out = new FileOutputStream(turned)) {
            out.write(jpeg, 0, 2);
            out.write(exif);
            out.write(jpeg, 2, jpeg.length - 2);
        }

        MyShareActivity share = (MyShareActivity) pick(main, turned.getPath());
        BufferedImage written = ImageIO.read(new File(text(share, R.id.tv_custompath)));
        assertTrue(written.getHeight() > written.getWidth());
    }

    /**
     * Opens fast compress with a 2400x1800 landscape image and a 1200x1600 portrait image in that
     * order, and returns the result screen.
     */
    private MyShareActivity compressTwo() throws IOException {
        MainActivity main = openMain();
        main.findViewById(R.id.con_fast_compress).performClick();
        landscape = new File(image("a.jpg", 2400, 1800));
        portrait = new File(image("b.jpg", 1200, 1600));
        return (MyShareActivity) pick(main, landscape.getPath(), portrait.getPath());
    }

    /** The page shows the source's and the compressed JPEG's sizes and resolutions (height first). */
    private static void assertPage(Activity share, File source, File compressed) throws IOException {
        BufferedImage original = ImageIO.read(source);
        BufferedImage written = ImageIO.read(compressed);
        try (InputStream in = new FileInputStream(compressed)) {
            assertTrue("JPEG", in.read() == 0xFF && in.read() == 0xD8);
        }
        // The output must be a smaller file with a narrower width, and the aspect check keeps
        // landscape as landscape and portrait as portrait.
        assertTrue(compressed.length() < source.length());
        assertTrue(written.getWidth() < original.getWidth());
        assertEquals(original.getWidth() > original.getHeight(), written.getWidth() > written.getHeight());
        assertEquals(compressed.getAbsolutePath(), text(share, R.id.tv_custompath));
        assertEquals(MyShareActivity.formatFileSize(source.length()), text(share, R.id.tv_size_original));
        assertEquals(MyShareActivity.formatFileSize(compressed.length()), text(share, R.id.tv_size_compressed));
        // Resolutions are shown height first, so a 2400x1800 source reads 1800x2400.
        assertEquals(original.getHeight() + "x" + original.getWidth(), text(share, R.id.tv_resolution_original));
        assertEquals(written.getHeight() + "x" + written.getWidth(), text(share, R.id.tv_resolution_compressed));
    }

    /** The URI is the app's FileProvider's, and the provider resolves it to the file. */
    static void assertProvides(File file, Uri uri) {
        assertEquals("content", uri.getScheme());
        assertEquals("com.solvilia.imagecompressor.provider", uri.getAuthority());
        // The query goes to the provider through the app's content resolver. Its first row must
        // carry the file's display name and its byte size.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(file.getName(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt ends the test as a failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}

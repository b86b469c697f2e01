package com.solvilia.imagecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Drives the app from its start, SplashActivity, as the host does: it runs the main looper and
 * creates each activity that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        // As on a device, the public folders (DCIM, Pictures) lie inside the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The ad counters are statics of the app; each test starts from a new launch.
        HelperResizer.interstitialAd = null;
        HelperResizer.adsShownInWindow = 0;
        HelperResizer.adWindowStart = 0;
        MainActivity.mainLoadAd = 0;
        // FileProvider keeps the roots of an earlier test's storage folders in a static map.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches SplashActivity and follows the app to StartActivity. */
    protected StartActivity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return (StartActivity) next();
    }

    /** Launches the app and taps Start. */
    protected MainActivity openMain() {
        StartActivity start = launch();
        start.findViewById(R.id.start).performClick();
        MainActivity main = (MainActivity) next();
        // The main screen asks for storage permission at once; the host's dialog is left waiting.
        Intent ask = shadowOf(app).peekNextStartedActivity();
        if (ask != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.getAction())) {
            shadowOf(app).getNextStartedActivity();
        }
        return main;
    }

    /** Waits for the next activity that the app starts and creates it as the host does. */
    protected Activity next() {
        Intent intent = nextIntent();
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and lets network threads answer) until the app starts an activity. */
    protected Intent nextIntent() {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the app started no activity");
    }

    /** Lets time pass on the main looper, past the screens' 2 s double-tap guards too. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Taps the given images in the image selector that the main screen has just started, then
     * Done (in multiple mode), hands its result back to the main screen and creates the screen
     * that the main screen starts with it.
     */
    protected Activity pick(MainActivity main, String... paths) {
        Intent request = nextIntent();
        Activity selector = Robolectric.buildActivity(ImageSelectorActivity.class, request).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        for (String path : paths) {
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i).equals(path)) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        }
        if (!selector.isFinishing()) {
            root.getChildAt(root.getChildCount() - 1).performClick();
        }
        shadowOf(main).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        return next();
    }

    /**
     * Draws frames as the host does while a pager scrolls: ViewPager moves, and reports
     * onPageScrolled, only from computeScroll during drawing.
     */
    protected static void frames(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            idle(16);
            decor.draw(canvas);
        }
    }

    /** The share-app chooser sends a text with the app's store link. */
    protected static void assertSharesTheStoreLink(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.solvilia.imagecompressor"));
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Writes a noisy photo-like JPEG of the given size into the device's Pictures folder. */
    protected static String image(String name, int width, int height) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        Graphics2D g = picture.createGraphics();
        for (int y = 0; y < height; y += 8) {
            for (int x = 0; x < width; x += 8) {
                g.setColor(new Color(random.nextInt(0xffffff)));
                g.fillRect(x, y, 8, 8);
            }
        }
        g.dispose();
        File file = new File(dir, name);
        ImageIO.write(picture, name.endsWith(".png") ? "png" : "jpg", file);
        return file.getAbsolutePath();
    }
}

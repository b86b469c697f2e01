/*
 * Launches the splash screen in several network states and checks where it goes and which config
 * it keeps. Remote config comes from ConfigServer as key$value entries separated by " # ". Values
 * that are read land in SplashActivity's static fields and in the bdcPref preferences, while a
 * failed or cut-off fetch leaves the saved values in place. A first launch under a German locale
 * shows the consent dialog before the start screen.
 */
package com.solvilia.imagecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

/** The splash, its remote config and the consent on a first launch in the EEA. */
public class LaunchTest extends AppTestBase {

    @Test
    public void offlineSplashOpensStartAfterThreeSeconds() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app is offline. Nothing starts by 2900 ms, and the start
        // screen has been started by 3100 ms.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(2900);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(200);
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remoteConfigIsReadAndSaved() throws Exception {
        app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit().putString("banner_crop", "cached").commit();
        // The entry with no $ leaves banner_crop's cached value in place. Only the well-formed
        // known keys are asserted as saved.
        try (ConfigServer server = new ConfigServer("banner_main$abc # pubid$xyz # unknown$1 # banner_crop # appopen$")) {
            launch();
            // The app requests a path made of its package name plus .txt.
            assertEquals("/com.solvilia.imagecompressor.txt", server.requestedPath());
        }
        assertEquals("abc", SplashActivity.banner_main);
        assertEquals("xyz", SplashActivity.pubid);
        SharedPreferences saved = app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
        assertEquals("abc", saved.getString("banner_main", null));
        assertEquals("xyz", saved.getString("pubid", null));
        assertEquals("cached", saved.getString("banner_crop", null));
    }

    @Test
    public void unreachableServerKeepsTheSavedConfig() {
        app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit().putString("banner_main", "saved").commit();
        // No ConfigServer runs here, so the connection fails and the value saved earlier is used.
        launch();
        assertEquals("saved", SplashActivity.banner_main);
    }

    @Test
    public void aConnectionLostInTheBodyStillOpensStart() throws Exception {
        app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit().putString("banner_main", "saved").commit();
        try (ConfigServer server = new ConfigServer(new MockResponse().setBody("banner_main$abc # pubid$xyz")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))) {
            launch();
        }
        assertEquals("saved", SplashActivity.banner_main);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void firstOnlineLaunchInTheEeaAsksForConsent() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls up to 100 times, 50 ms each, until the consent library's dialog is showing.
        for (int i = 0; i < 100 && (ConsentSDK.Builder.dialog == null || !ConsentSDK.Builder.dialog.isShowing()); i++) {
            idle(50);
        }
        assertTrue(ConsentSDK.Builder.dialog.isShowing());
        ((AlertDialog) ConsentSDK.Builder.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(StartActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
    }
}

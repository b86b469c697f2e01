/*
 * Checks how the main screen's compression button routes through interstitials under different
 * stored configs. Each test writes its config before launching, then taps the button with a chosen
 * ad in HelperResizer.interstitialAd. It then reads which activity started and which dialog is
 * latest.
 */
package com.solvilia.imagecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The interstitial gating of the main screen's buttons. Every load fails here, and each
 * gated tap must still reach its screen.
 */
public class AdGatingTest extends AppTestBase {

    /** An ad handed in by the test: showing it closes it at once. */
    private static final class HandedAd extends InterstitialAd {
        /**
         * Kept so that show can replay the app's own callback.
         */
        FullScreenContentCallback callback;
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown++;
            // Showed and then dismissed in one call, so the app moves on as if the user had closed
            // the ad.
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }

    /**
     * keysAndValues alternate key and value; an odd count throws on the missing value. commit
     * writes synchronously, so the settings are in place before openMain launches the app.
     */
    private MainActivity openMainWithConfig(String... keysAndValues) {
        android.content.SharedPreferences.Editor config = app.getSharedPreferences("bdcPref", Context.MODE_PRIVATE).edit();
        config.putString("fullscreen_main", "main-unit").putString("ads_loading_flg", "1");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            config.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        config.commit();
        return openMain();
    }

    private String tapListGetScreen(MainActivity main, InterstitialAd held) {
        // 2100 ms passes the 2 s double-tap guard. The held ad is set after that wait, so the tap
        // sees exactly this ad.
        idle(2100);
        HelperResizer.interstitialAd = held;
        main.findViewById(R.id.ly_compression).performClick();
        return nextIntent().getComponent().getClassName();
    }

    @Test
    public void everyOtherTapLoadsAnAdOnDemandAndItsFailureStillNavigates() {
        MainActivity main = openMainWithConfig();
        idle(2100);
        main.findViewById(R.id.ly_compression).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals(CompressImageList.class.getName(), nextIntent().getComponent().getClassName());
        assertFalse(wait.isShowing());

        idle(2100);
        main.findViewById(R.id.ly_compression).performClick();
        // Taken without idling: this tap starts the list at once, with no ad wait in between.
        Intent direct = shadowOf(app).getNextStartedActivity();
        assertEquals(CompressImageList.class.getName(), direct.getComponent().getClassName());
        // The same latest dialog means this tap opened no waiting dialog.
        assertTrue(ShadowDialog.getLatestDialog() == wait);
    }

    @Test
    public void avoidFlagZeroTakesTheAdPathOnEveryTap() {
        MainActivity main = openMainWithConfig("main_avoid_flag", "0");
        tapListGetScreen(main, null);
        Dialog first = ShadowDialog.getLatestDialog();
        tapListGetScreen(main, null);
        assertTrue(ShadowDialog.getLatestDialog() != first);
    }

    @Test
    public void aHeldAdShowsTwiceAMinuteThenTheWindowRestarts() {
        MainActivity main = openMainWithConfig("main_avoid_flag", "0");
        HandedAd ad = new HandedAd();
        assertEquals(CompressImageList.class.getName(), tapListGetScreen(main, ad));
        tapListGetScreen(main, ad);
        assertEquals(2, ad.shown);
        // Two equals maxAdsPerWindow, so the window is full.
        assertEquals(2, HelperResizer.adsShownInWindow);

        // This is the third tap in the same window: the list still opens, but the ad is not shown
        // again.
        assertEquals(CompressImageList.class.getName(), tapListGetScreen(main, ad));
        assertEquals(2, ad.shown);

        // Passing adWindowLength (60000 ms) ends the window. The next show starts a new one, so
        // the count restarts at 1.
        idle(HelperResizer.adWindowLength);
        tapListGetScreen(main, ad);
        assertEquals(3, ad.shown);
        assertEquals(1, HelperResizer.adsShownInWindow);
    }
}

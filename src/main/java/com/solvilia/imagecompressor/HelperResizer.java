package com.solvilia.imagecompressor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Screen-size scaling for layouts drawn on a 1080 x 1920 design, the shared preloaded
 * interstitial with its rate window, and the feedback mail.
 */
public class HelperResizer {

    public static int width;
    public static int height;

    /**
     * The preloaded interstitial (unit id SplashActivity.fullscreen_preload), null while none is
     * held.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Rate window: adWindowStart is the SystemClock.elapsedRealtime() at which the current
     * window started, adWindowLength its length. Within one window at most maxAdsPerWindow ads
     * are shown; adsShownInWindow counts those already shown.
     */
    public static long adWindowStart;
    public static long adWindowLength = 60000L;
    public static int adsShownInWindow;
    public static int maxAdsPerWindow = 2;
    public static boolean showAd;

    /**
     * Keeps the screen's size in pixels. Call it before setSize.
     */
    public static void getheightandwidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    }

    /**
     * Sizes view from design pixels: the width scales by screen width / 1080. With keepRatio the
     * height scales by the same factor, so the design's proportions are kept (dialogs); without
     * it the height scales by screen height / 1920 (full-screen layouts).
     */
    public static void setSize(View view, int w, int h, boolean keepRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w * width / 1080;
        params.height = keepRatio ? h * width / 1080 : h * height / 1920;
        view.setLayoutParams(params);
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Loads a new interstitial into interstitialAd, which a failed load leaves null.
     */
    public static void loadInterstitial(Context context) {
        InterstitialAd.load(context, SplashActivity.fullscreen_preload, ConsentSDK.getAdRequest(context),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Opens a mail app for feedback on this app.
     */
    public static void mailto(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " Feedback");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No mail app found", Toast.LENGTH_SHORT).show();
        }
    }
}

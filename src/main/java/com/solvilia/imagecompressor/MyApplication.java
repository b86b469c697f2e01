package com.solvilia.imagecompressor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Application class. It holds the splash screen's app-open ad and the shared needToShow flag that
 * screens raise while one of their full-screen ads is up.
 */
public class MyApplication extends Application {

    public static boolean needToShow;

    public final AppOpenAdManager appOpenAdManager = new AppOpenAdManager();

    /**
     * Shows the held app-open ad and calls listener when it closes or fails to show. With no ad
     * held, listener is called at once. The ad is dropped before it shows, so it shows only once.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (!appOpenAdManager.isAdAvailable()) {
            listener.onShowAdComplete();
            return;
        }
        AppOpenAd ad = appOpenAdManager.appOpenAd;
        appOpenAdManager.removeAppOpenContext();
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onShowAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onShowAdComplete();
            }
        });
        ad.show(activity);
    }

    /**
     * Told when an app-open ad shown by showAdIfAvailable is over, or at once when none was held.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Loads and holds the splash screen's app-open ad (unit id SplashActivity.appopenSplash).
     * SplashActivity polls isAdAvailable and isFaildLoadingAd while it waits.
     */
    public class AppOpenAdManager {

        private AppOpenAd appOpenAd;
        /**
         * Set when the last load failed. loadAd clears it, and so does SplashActivity once it
         * has acted on it.
         */
        public boolean isFaildLoadingAd;

        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        public boolean isFaildLoadingAd() {
            return isFaildLoadingAd;
        }

        /**
         * Drops the held ad, so the next loadAd fetches a fresh one.
         */
        public void removeAppOpenContext() {
            appOpenAd = null;
        }

        public void loadAd(Context context) {
            isFaildLoadingAd = false;
            AppOpenAd.load(context, SplashActivity.appopenSplash, ConsentSDK.getAdRequest(context),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isFaildLoadingAd = true;
                        }
                    });
        }
    }
}

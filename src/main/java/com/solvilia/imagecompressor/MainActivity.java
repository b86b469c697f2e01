/*
 * Runs the home screen: it applies the saved language, requests storage access, shows a banner and
 * turns tile taps into either the compressed-image list or an image picker. Each tile tap passes a
 * shared 2000 ms debounce and an ad gate built on the static mainLoadAd parity and HelperResizer's
 * window counters, and navigates once the ad is dismissed, fails or is skipped. The picker returns
 * paths to onActivityResult, where the static name set by the tile picks the next screen; the fast
 * route first re-encodes every image through compressImage. A settings dialog offers sharing,
 * language choice, privacy and a rating dialog.
 */
package com.solvilia.imagecompressor;

import static com.solvilia.imagecompressor.SplashActivity.main_avoid_flag;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds the tile listeners, the picker result routing, the fast compression pipeline, the settings
 * and rating dialogs, and the banner setup. Ad state lives in HelperResizer and MyApplication, and
 * ad configuration strings are read from SplashActivity.
 */
public class MainActivity extends AppCompatActivity {

    public static final String IMAGE_DIRECTORY = "ImageScalling";
    public static final String DATE_FORMAT = "yyyyMMdd_HHmmss";

    String TAG = "MAINACTIVITY";
    protected View view;
    private File destFile;
    private File sourceFile;
    private ImageView img;

    private ImageView imgCompress;
    /**
     * Route key written by each tile listener after its debounce check and read in
     * onActivityResult to choose the screen that receives the picked images. Because it is static,
     * it is shared by all instances of this activity and keeps its value across recreate() within
     * the same process.
     */
    public static String name;
    private static final String SCHEME_CONTENT = "content";
    private static final String SCHEME_FILE = "file";
    protected ImageView imgViewCamera;
    private SimpleDateFormat dateFormatter;
    private File pic;
    private Uri picUri;
    /**
     * Labels shown in the settings row and in the single-choice language dialog. The position a
     * user picks is stored as "selected_language" and later turned into a Locale by
     * getLocaleForIndex, so the 18 entries, indices 0 to 17, are matched purely by order.
     */
    public static final String[] language = {"English","हिन्दी","Indonesian", "Pусский (Russian)", "Português (Brasil)", "Tiếng Việt (Vietnamese)", "Español (Spanish)", "Français (French)", "Deutsch (German)", "Italiano (Italian)", "Polski (Polish)", "Romanian", "Cestina (Czech)", "Türkçe (Turkish)", "한국어 (Korean)", "中文 (Chinese)", "日本人 (Japanese)", "Nederlands (Dutch)"};

    /**
     * Passed to requestPermissions in checkPermission and matched again in
     * onRequestPermissionsResult, so both places must use this same value.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    protected int LOAD_IMAGE_CAMERA = 0, CROP_IMAGE = 1, LOAD_IMAGE_GALLARY = 2;

    /**
     * Selection cap passed to every ImageSelectorActivity.start call, including the crop tile,
     * which also passes it even though it asks for single mode.
     */
    private int maxSelectNum = 20;
    /**
     * Multi-select mode used by the fast, advanced and resize tiles; the crop tile passes
     * ImageSelectorActivity.MODE_SINGLE instead of this field.
     */
    int mode = ImageSelectorActivity.MODE_MULTIPLE;
    /**
     * Shared by the five home listeners and the rating submit button, so an accepted tap on any of
     * them blocks all of them for 2000 ms. Example: fast compress accepted at elapsedRealtime
     * 10000, resize tapped at 11500; the difference 1500 is below 2000, so the resize tap returns
     * without doing anything.
     */
    private long mLastClickTime = 0;

    ArrayList<Uri> mArrayUri;

    ConstraintLayout fast_compress, Image_resizer, Adavance_Compress, Image_Crop;
    private LinearLayout lnrImages;
    private LinearLayout imagelist, setting;

    /**
     * Output paths filled by compressImage for the fast route. The same list object is cleared at
     * the start of each compressImage call and then handed to MyShareActivity as the
     * "compressImages" extra, so it always reflects only the most recent fast run.
     */
    ArrayList<String> compressimage;
    private FrameLayout adContainerView;
    AdView adView;

    //Rate US
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    //Rate US

    boolean isShow = false;
    boolean isPreview = false;
    boolean isCrop = false;

    public String appVersion;
   /**
    * Static tap counter shared by all five ad-gated listeners. The ad path runs only when it is
    * even, and it is incremented after every accepted tap. Example with main_avoid_flag not "0"
    * and a start of 0: tap 1 takes the ad path and leaves 1, tap 2 navigates directly and leaves
    * 2, tap 3 takes the ad path again. When main_avoid_flag is "0", each tap resets it to 0 first,
    * so every tap takes the ad path.
    */
   public static int mainLoadAd=0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the stored language code before super, defaulting to "en" when
        // none is saved, so resources for this activity resolve in that locale.
        // LanguageChoiceListener writes the "language" key and then calls recreate(), which runs
        // this method again with the new value.
        super.attachBaseContext(changeLanguage.setLocale(newBase, changeLanguage.getString(newBase, "language", "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asked before any views are wired; the permission result is only logged, so the screen
        // builds the same way whether or not access is granted.
        checkPermission();
        // Must follow setContentView, because loadBanner looks up ad_view_container in the
        // inflated layout.
        loadBanner();

        lnrImages = findViewById(R.id.linear_ad_layout);

        fast_compress = findViewById(R.id.con_fast_compress);
        Adavance_Compress = findViewById(R.id.con_custom_compress);
        Image_resizer = findViewById(R.id.con_resizer);
        Image_Crop = findViewById(R.id.con_crop);
        imagelist = findViewById(R.id.ly_compression);
        setting = findViewById(R.id.ly_setting);

        // Both lists are created here, before any listener can run; compressImage clears and fills
        // compressimage, so it relies on this allocation.
        mArrayUri = new ArrayList<Uri>();
        compressimage = new ArrayList<>();


        // The back view simply routes to onBackPressed, which only calls the default
        // implementation.
        findViewById(R.id.backk).setOnClickListener(v -> onBackPressed());
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Measures the screen first; in this class every group of HelperResizer.setSize calls is
        // preceded by getheightandwidth, here and again in RateDialog.
        HelperResizer.getheightandwidth(this);
        HelperResizer.setSize(findViewById(R.id.setting), 92, 92, false);
        HelperResizer.setSize(findViewById(R.id.compress), 92, 92, false);
        HelperResizer.setSize(findViewById(R.id.iv_back), 90, 90, false);

        HelperResizer.setSize(findViewById(R.id.logo), 1003, 498, false);


        // Opens CompressImageList through the same ad gate as the four tool tiles but without
        // going through the picker, so name is not changed here and onActivityResult is not
        // involved.
        imagelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Comparing the flag before the parity test means a value of "0" forces the even
                // branch on every tap; any other value leaves the counter alternating.
                if (main_avoid_flag.equalsIgnoreCase("0")){
                    mainLoadAd=0;
                }

                // Odd counts skip straight to the else branch and navigate without touching ad
                // state.
                if (mainLoadAd % 2 == 0) {

                    try {

                        // First branch: a preloaded ad exists and fullscreen_main is not "11", so
                        // the preloaded ad is shown, subject to the window quota.
                        if (HelperResizer.interstitialAd != null && !SplashActivity.fullscreen_main.equalsIgnoreCase("11")) {
                            // needToShow is raised before the ad decision and lowered in the
                            // dismiss and failure callbacks, or when the window quota skips the ad.
                            MyApplication.needToShow = true;
                            // Callbacks are attached before show, so navigation waits for the ad
                            // to end. Only dismissal increments adsShownInWindow; a failed show
                            // refreshes the preload and navigates without using up the quota.
                            HelperResizer.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    MyApplication.needToShow = false;
                                    HelperResizer.adsShownInWindow += 1;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    Intent intent = new Intent(MainActivity.this, CompressImageList.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    Intent intent = new Intent(MainActivity.this, CompressImageList.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    HelperResizer.interstitialAd = null;
                                }
                            });
                            // Rate window: adWindowStart marks the window start. Inside the
                            // window an ad is shown only while adsShownInWindow is below
                            // maxAdsPerWindow. Otherwise the tap navigates at once and refreshes the
                            // preload. Once the window has elapsed, the next tap restarts it with
                            // a zero count and shows the ad.
                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                //Inside one min
                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                    //Inside one min
                                    HelperResizer.interstitialAd.show(MainActivity.this);
                                } else {
                                    // Quota exhausted: needToShow is lowered right away, because
                                    // no dismissal callback will arrive to lower it.
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    Intent intent = new Intent(MainActivity.this, CompressImageList.class);
                                    startActivity(intent);
                                }
                            } else {
                                //Making one min restart and assigning ad left one
                                HelperResizer.adsShownInWindow = 0;
                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                HelperResizer.interstitialAd.show(MainActivity.this);
                            }
                        } else if (SplashActivity.fullscreen_main.equalsIgnoreCase("11") || !SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {

                            HelperResizer.loadInterstitial(MainActivity.this);
                            Intent intent = new Intent(MainActivity.this, CompressImageList.class);
                            startActivity(intent);
                        } else {
                            // Third branch: the ad is loaded on demand. The dialog cannot be
                            // cancelled, so it blocks the screen until a load callback dismisses
                            // it. It is shown only when the quota check would allow an ad;
                            // otherwise the load still runs with no dialog.
                            final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait...");
                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                //Inside one min
                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                    //Inside one min
                                    progressDialog.show();
                                }

                            } else {
                                //Making one min restart and assigning ad left one
                                progressDialog.show();
                            }

                            // Uses fullscreen_main as the unit id and a consent-aware request. The
                            // callbacks run later, after onClick has returned and mainLoadAd has
                            // already been incremented, and they are outside the surrounding try
                            // block.
                            InterstitialAd.load(MainActivity.this, SplashActivity.fullscreen_main, ConsentSDK.getAdRequest(MainActivity.this),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            // This freshly loaded ad is not stored in
                                            // HelperResizer.interstitialAd, which is why
                                            // onAdShowedFullScreenContent below has nothing to
                                            // clear.
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.adsShownInWindow += 1;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    Intent intent = new Intent(MainActivity.this, CompressImageList.class);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    Intent intent = new Intent(MainActivity.this, CompressImageList.class);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when fullscreen content is shown.
                                                }
                                            });

                                            // Here needToShow is raised only once the load has
                                            // succeeded, unlike the first branch, where it is
                                            // raised before the quota decision.
                                            MyApplication.needToShow = true;
                                            // The quota is judged at load time, not tap time: if
                                            // the window ran out while the ad was loading, this
                                            // path restarts it and shows the ad.
                                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                                //Inside one min
                                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                                    //Inside one min
                                                    interstitialAd.show(MainActivity.this);
                                                } else {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    Intent intent = new Intent(MainActivity.this, CompressImageList.class);
                                                    startActivity(intent);
                                                }
                                            } else {
                                                //Making one min restart and assigning ad left one
                                                HelperResizer.adsShownInWindow = 0;
                                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();

                                                interstitialAd.show(MainActivity.this);
                                            }
                                            // Runs right after show or navigation. The isShowing
                                            // check covers the case where the quota check skipped
                                            // showing the dialog in the first place.
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            // On a load failure the dialog is closed, a preload is
                                            // requested and the user still reaches
                                            // CompressImageList, so every branch ends in
                                            // navigation.
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            HelperResizer.loadInterstitial(MainActivity.this);
                                            Intent intent = new Intent(MainActivity.this, CompressImageList.class);
                                            startActivity(intent);
                                        }
                                    });

                        }
                    } catch (Exception e) {
                        // Catches exceptions thrown synchronously inside the try, such as from
                        // show or from equalsIgnoreCase if a receiver is null; the user still
                        // navigates. Exceptions in the deferred callbacks are not covered by this
                        // catch.
                        HelperResizer.loadInterstitial(MainActivity.this);
                        Intent intent = new Intent(MainActivity.this, CompressImageList.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, CompressImageList.class);
                    startActivity(intent);
                }
                // Counts every accepted tap, whichever branch ran, including taps where the quota
                // skipped the ad.
                mainLoadAd++;
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new settings Dialog on each tap; nothing is cached between openings.
                showdialog();
            }
        });

        // Fast compress: same debounce and ad gate as the list tile, but every exit path opens the
        // multi-select picker, and the result comes back to onActivityResult with name set to
        // "fast".
        fast_compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Set after the debounce check, so a rejected tap cannot change the route chosen
                // by an earlier accepted tap.
                name = "fast";
                if (main_avoid_flag.equalsIgnoreCase("0")){
                    mainLoadAd=0;
                }

                if (mainLoadAd % 2 == 0){
                    try {
                        // Same three-branch decision as the list tile: preloaded ad, immediate
                        // launch, or on-demand load behind a progress dialog.
                        if (HelperResizer.interstitialAd != null && !SplashActivity.fullscreen_main.equalsIgnoreCase("11")) {
                            MyApplication.needToShow = true;
                            HelperResizer.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    MyApplication.needToShow = false;
                                    HelperResizer.adsShownInWindow += 1;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    // The picker opens only after the ad closes, so its result
                                    // reaches this activity after the ad is gone.
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    HelperResizer.interstitialAd = null;
                                }
                            });
                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                //Inside one min
                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                    //Inside one min
                                    HelperResizer.interstitialAd.show(MainActivity.this);
                                } else {
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                }
                            } else {
                                //Making one min restart and assigning ad left one
                                HelperResizer.adsShownInWindow = 0;
                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                HelperResizer.interstitialAd.show(MainActivity.this);
                            }
                        } else if (SplashActivity.fullscreen_main.equalsIgnoreCase("11") || !SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {

                            HelperResizer.loadInterstitial(MainActivity.this);
                            ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                        } else {
                            final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait...");
                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                //Inside one min
                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                    //Inside one min
                                    progressDialog.show();
                                }

                            } else {
                                //Making one min restart and assigning ad left one
                                progressDialog.show();
                            }

                            InterstitialAd.load(MainActivity.this, SplashActivity.fullscreen_main, ConsentSDK.getAdRequest(MainActivity.this),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.adsShownInWindow += 1;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when fullscreen content is shown.
                                                }
                                            });

                                            // Same rule as the list tile's on-demand path:
                                            // needToShow is raised only after a successful load.
                                            MyApplication.needToShow = true;
                                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                                //Inside one min
                                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                                    //Inside one min
                                                    interstitialAd.show(MainActivity.this);
                                                } else {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                                }
                                            } else {
                                                //Making one min restart and assigning ad left one
                                                HelperResizer.adsShownInWindow = 0;
                                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();

                                                interstitialAd.show(MainActivity.this);
                                            }
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            HelperResizer.loadInterstitial(MainActivity.this);
                                            ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                        }
                                    });

                        }
                    } catch (Exception e) {
                        // Any synchronous failure in the gate still opens the picker, so the tool
                        // stays reachable.
                        HelperResizer.loadInterstitial(MainActivity.this);
                        ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                    }
                }else {
                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                }
                mainLoadAd++;

            }
        });

        // Advanced compress: identical gating to the fast tile. It differs only in the route key,
        // which makes onActivityResult send the picked paths to CompressorActivity without
        // compressing them here.
        Adavance_Compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Set after the debounce check, so a rejected tap leaves the route unchanged.
                name = "compress";

                if (main_avoid_flag.equalsIgnoreCase("0")){
                    mainLoadAd=0;
                }

                if (mainLoadAd % 2 == 0){
                    try {
                        // Preloaded-ad branch, with the same callback order and quota rules as the
                        // list tile.
                        if (HelperResizer.interstitialAd != null && !SplashActivity.fullscreen_main.equalsIgnoreCase("11")) {
                            MyApplication.needToShow = true;
                            HelperResizer.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    MyApplication.needToShow = false;
                                    HelperResizer.adsShownInWindow += 1;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    HelperResizer.interstitialAd = null;
                                }
                            });
                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                //Inside one min
                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                    //Inside one min
                                    HelperResizer.interstitialAd.show(MainActivity.this);
                                } else {
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                }
                            } else {
                                //Making one min restart and assigning ad left one
                                HelperResizer.adsShownInWindow = 0;
                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                HelperResizer.interstitialAd.show(MainActivity.this);
                            }
                        } else if (SplashActivity.fullscreen_main.equalsIgnoreCase("11") || !SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {

                            HelperResizer.loadInterstitial(MainActivity.this);
                            ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                        } else {
                            // On-demand branch; the progress dialog is local to this tap, so
                            // overlapping taps cannot share or dismiss each other's dialog.
                            final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait...");
                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                //Inside one min
                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                    //Inside one min
                                    progressDialog.show();
                                }

                            } else {
                                //Making one min restart and assigning ad left one
                                progressDialog.show();
                            }

                            InterstitialAd.load(MainActivity.this, SplashActivity.fullscreen_main, ConsentSDK.getAdRequest(MainActivity.this),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.adsShownInWindow += 1;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when fullscreen content is shown.
                                                }
                                            });

                                            MyApplication.needToShow = true;
                                            // Quota is rechecked when the load finishes, using the
                                            // same window rules as the preloaded branch.
                                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                                //Inside one min
                                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                                    //Inside one min
                                                    interstitialAd.show(MainActivity.this);
                                                } else {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                                }
                                            } else {
                                                //Making one min restart and assigning ad left one
                                                HelperResizer.adsShownInWindow = 0;
                                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();

                                                interstitialAd.show(MainActivity.this);
                                            }
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            HelperResizer.loadInterstitial(MainActivity.this);
                                            ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                        }
                                    });

                        }

                    } catch (Exception e) {
                        // Fallback for synchronous failures, as in the other tiles.
                        HelperResizer.loadInterstitial(MainActivity.this);
                        ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                    }
                }
                else {
                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                }
                mainLoadAd++;

            }
        });

        // Resize: same gate again, with the route key that makes onActivityResult forward the
        // picked paths to ImageResizer.
        Image_resizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Like the advanced button, name changes after the debounce check.
                name = "resizeimage";

                if (main_avoid_flag.equalsIgnoreCase("0")){
                    mainLoadAd=0;
                }

                if (mainLoadAd % 2== 0){
                    try {
                        // Preloaded-ad branch; on dismissal, failure or quota skip it refreshes
                        // the preload and opens the multi-select picker.
                        if (HelperResizer.interstitialAd != null && !SplashActivity.fullscreen_main.equalsIgnoreCase("11")) {
                            MyApplication.needToShow = true;
                            HelperResizer.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    MyApplication.needToShow = false;
                                    HelperResizer.adsShownInWindow += 1;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    HelperResizer.interstitialAd = null;
                                }
                            });
                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                //Inside one min
                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                    //Inside one min
                                    HelperResizer.interstitialAd.show(MainActivity.this);
                                } else {
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                }
                            } else {
                                //Making one min restart and assigning ad left one
                                HelperResizer.adsShownInWindow = 0;
                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                HelperResizer.interstitialAd.show(MainActivity.this);
                            }
                        } else if (SplashActivity.fullscreen_main.equalsIgnoreCase("11") || !SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {

                            HelperResizer.loadInterstitial(MainActivity.this);
                            ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                        } else {
                            final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait...");
                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                //Inside one min
                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                    //Inside one min
                                    progressDialog.show();
                                }

                            } else {
                                //Making one min restart and assigning ad left one
                                progressDialog.show();
                            }

                            // On-demand load for the resize route; the load failure callback also
                            // opens the picker, so the user is never stuck behind the dialog.
                            InterstitialAd.load(MainActivity.this, SplashActivity.fullscreen_main, ConsentSDK.getAdRequest(MainActivity.this),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.adsShownInWindow += 1;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when fullscreen content is shown.
                                                }
                                            });

                                            MyApplication.needToShow = true;
                                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                                //Inside one min
                                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                                    //Inside one min
                                                    interstitialAd.show(MainActivity.this);
                                                } else {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                                }
                                            } else {
                                                //Making one min restart and assigning ad left one
                                                HelperResizer.adsShownInWindow = 0;
                                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();

                                                interstitialAd.show(MainActivity.this);
                                            }
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            HelperResizer.loadInterstitial(MainActivity.this);
                                            ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                                        }
                                    });

                        }

                    } catch (Exception e) {
                        // Synchronous failure fallback for the resize tile.
                        HelperResizer.loadInterstitial(MainActivity.this);
                        ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                    }
                }else {
                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, mode, isShow, isPreview, isCrop);
                }
                mainLoadAd++;
            }
        });

        // Crop: uses the same gate, but every picker launch passes MODE_SINGLE, so one image
        // returns to onActivityResult under the "cropImage" route.
        Image_Crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the debounce check, so even a tap rejected by the 2000 ms guard sets
                // the flag.
                isCrop = true;

                //mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                name = "cropImage";

                if (main_avoid_flag.equalsIgnoreCase("0")){
                    mainLoadAd=0;
                }
                if (mainLoadAd % 2 == 0){
                    try {
                        // Preloaded-ad branch for cropping; each exit opens the picker in single
                        // mode with isCrop as currently set.
                        if (HelperResizer.interstitialAd != null && !SplashActivity.fullscreen_main.equalsIgnoreCase("11")) {
                            MyApplication.needToShow = true;
                            HelperResizer.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    MyApplication.needToShow = false;
                                    HelperResizer.adsShownInWindow += 1;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, ImageSelectorActivity.MODE_SINGLE, isShow, isPreview, isCrop);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, ImageSelectorActivity.MODE_SINGLE, isShow, isPreview, isCrop);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    HelperResizer.interstitialAd = null;
                                }
                            });
                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                //Inside one min
                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                    //Inside one min
                                    HelperResizer.interstitialAd.show(MainActivity.this);
                                } else {
                                    MyApplication.needToShow = false;
                                    HelperResizer.loadInterstitial(MainActivity.this);
                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, ImageSelectorActivity.MODE_SINGLE, isShow, isPreview, isCrop);
                                }
                            } else {
                                //Making one min restart and assigning ad left one
                                HelperResizer.adsShownInWindow = 0;
                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                HelperResizer.interstitialAd.show(MainActivity.this);
                            }
                        } else if (SplashActivity.fullscreen_main.equalsIgnoreCase("11") || !SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {

                            HelperResizer.loadInterstitial(MainActivity.this);
                            ImageSelectorActivity.start(MainActivity.this, maxSelectNum, ImageSelectorActivity.MODE_SINGLE, isShow, isPreview, isCrop);
                        } else {
                            final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait...");
                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                //Inside one min
                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                    //Inside one min
                                    progressDialog.show();
                                }

                            } else {
                                //Making one min restart and assigning ad left one
                                progressDialog.show();
                            }

                            // On-demand load for the crop route, following the same dialog, quota
                            // and failure rules as the other tiles.
                            InterstitialAd.load(MainActivity.this, SplashActivity.fullscreen_main, ConsentSDK.getAdRequest(MainActivity.this),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.adsShownInWindow += 1;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, ImageSelectorActivity.MODE_SINGLE, isShow, isPreview, isCrop);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, ImageSelectorActivity.MODE_SINGLE, isShow, isPreview, isCrop);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when fullscreen content is shown.
                                                }
                                            });

                                            MyApplication.needToShow = true;
                                            if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                                //Inside one min
                                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                                    //Inside one min
                                                    interstitialAd.show(MainActivity.this);
                                                } else {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MainActivity.this);
                                                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, ImageSelectorActivity.MODE_SINGLE, isShow, isPreview, isCrop);
                                                }
                                            } else {
                                                //Making one min restart and assigning ad left one
                                                HelperResizer.adsShownInWindow = 0;
                                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();

                                                interstitialAd.show(MainActivity.this);
                                            }
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            HelperResizer.loadInterstitial(MainActivity.this);
                                            ImageSelectorActivity.start(MainActivity.this, maxSelectNum, ImageSelectorActivity.MODE_SINGLE, isShow, isPreview, isCrop);
                                        }
                                    });

                        }
                    } catch (Exception e) {
                        // Synchronous failure fallback for the crop tile, still in single mode.
                        HelperResizer.loadInterstitial(MainActivity.this);
                        ImageSelectorActivity.start(MainActivity.this, maxSelectNum, ImageSelectorActivity.MODE_SINGLE, isShow, isPreview, isCrop);
                    }
                }else {
                    ImageSelectorActivity.start(MainActivity.this, maxSelectNum, ImageSelectorActivity.MODE_SINGLE, isShow, isPreview, isCrop);
                }
                mainLoadAd++;

            }
        });


    }

    /**
     * Builds the settings dialog and wires its rows: back, share, language, privacy and a row that
     * opens the rating dialog. Each row acts on this dialog or starts another screen; only the
     * share and language rows dismiss it themselves.
     */
    private void showdialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.setting_layout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SettingDialogAnimation;
        dialog.setCancelable(true);

        try {
            ((TextView) dialog.findViewById(R.id.tv_version)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        dialog.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Sends a plain-text share through a chooser, with the app name as subject and a store
        // listing address built from the package name appended to the suggestion text; the
        // settings dialog then closes.
        dialog.findViewById(R.id.ly_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_suggetion) + Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
                dialog.dismiss();
            }
        });


        // The stored index is used directly as an array position. It must stay within
        // MainActivity.language's bounds.
        View ly_change_language = dialog.findViewById(R.id.ly_change_language);
        ((TextView) dialog.findViewById(R.id.tv_selected_language)).setText(MainActivity.language[changeLanguage.getInt(this, "selected_language", 0)]);
        // Opens a single-choice dialog with the saved index pre-checked and closes the settings
        // dialog at once, so only the language list remains on screen.
        ly_change_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(MainActivity.this).setTitle(getString(R.string.change_language)).setSingleChoiceItems(MainActivity.language, changeLanguage.getInt(MainActivity.this, "selected_language", 0), new LanguageChoiceListener()).show();

                dialog.dismiss();
            }
        });
        // Starts PrivacyActivity and leaves the settings dialog open behind it.
        dialog.findViewById(R.id.ly_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
                startActivity(intent);


            }
        });
        // Opens the star-rating dialog on top of the settings dialog, which stays open.
        dialog.findViewById(R.id.ly_terms_and_condition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateDialog(MainActivity.this);

            }
        });
        dialog.show();
    }

    /**
     * Handles a pick in the language dialog. The chosen position is committed synchronously, the
     * matching Locale is looked up, its language code is stored under "language", and recreate()
     * then rebuilds the activity so attachBaseContext applies the new code.
     */
    public class LanguageChoiceListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPreferences.Editor editor = changeLanguage.getSharedPref(MainActivity.this).edit();
            // Stores the raw list position, which showdialog later uses both to label the row and
            // to pre-check the choice.
            editor.putInt("selected_language", which);
            editor.commit();
            dialog.dismiss();

            Locale languageLocal = getLocaleForIndex(MainActivity.this, which);

            // Only the language part of the Locale is stored, so the country is dropped. Example:
            // index 8 gives Locale.GERMANY, and only "de" is saved; index 15 gives
            // Locale.SIMPLIFIED_CHINESE, and only "zh" is saved.
            changeLanguage.putString(MainActivity.this, "language", languageLocal.getLanguage());
            // Must come after both writes, because the new instance reads the stored code in
            // attachBaseContext.
            recreate();

        }
    }

    /**
     * Maps a stored language index to a Locale. Indices 0 to 17 must stay in the same order as
     * MainActivity.language, which the language picker lists and stores by position.
     */
    public static Locale getLocaleForIndex(Context context, int index) {

        // Index 0 maps to English and index 17 to Dutch, following the label array. Any other
        // value, such as -1 or 18, falls to the default branch.
        switch (index) {
            case 0:
                return Locale.ENGLISH;
            case 1:
                return new Locale("hi");
            case 2:
                return new Locale("in");
            case 3:
                return new Locale("ru");
            case 4:
                return new Locale("pt", "PT");
            case 5:
                return new Locale("vi");
            case 6:
                return new Locale("es");
            case 7:
                return Locale.FRENCH;
            case 8:
                return Locale.GERMANY;
            case 9:
                return Locale.ITALIAN;
            case 10:
                return new Locale("pl");
            case 11:
                return new Locale("ro");
            case 12:
                return new Locale("cs");
            case 13:
                return new Locale("tr");
            case 14:
                return new Locale("ko");
            case 15:
                return Locale.SIMPLIFIED_CHINESE;
            case 16:
                return new Locale("ja");
            case 17:
                return new Locale("nl");
            default:
                // Default case: returns the current configuration locale, except that a Chinese
                // locale whose country is not CN becomes TRADITIONAL_CHINESE. Example: zh-TW gives
                // TRADITIONAL_CHINESE; zh-CN and en-US are returned unchanged.
                final Locale locale = context.getResources().getConfiguration().locale;
                return locale.getLanguage().equalsIgnoreCase("zh") && !locale.getCountry().equalsIgnoreCase("CN") ? Locale.TRADITIONAL_CHINESE : locale;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are handled; a cancelled picker or any other request code
        // is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
                // The picker returns a list of path strings under "outputList". Each route
                // forwards this list as "extraImages", and a name that matches no branch leaves
                // the result unused.
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                Log.d("TAG", "onActivityResult: " + images);

                if ("fast".equals(name)){
                    // Compression runs synchronously inside this callback, on the main thread,
                    // before the share screen starts, so every output file has been written or
                    // attempted by the time MyShareActivity opens.
                    compressImage(this, images);
                    Intent s = new Intent(MainActivity.this, MyShareActivity.class);
                    s.putExtra("extraImages", images);
                    // Passes the field that compressImage has just refilled; it has one output
                    // path per input, in the same order as extraImages.
                    s.putExtra("compressImages", compressimage);
                    startActivity(s);

                }
                else if ("compress".equals(name)) {
                    // The advanced route receives only the source paths; no compression happens in
                    // this activity.
                    Intent s = new Intent(this, CompressorActivity.class);
                    s.putExtra("extraImages", images);
                    startActivity(s);

                } else if ("resizeimage".equals(name)) {
                    Intent intent = new Intent(this, ImageResizer.class);
                    intent.putExtra("extraImages", images);
                    startActivity(intent);
                } else if ("cropImage".equals(name)) {
                    Intent intent = new Intent(this, ShareCropImageActivity.class);
                    intent.putExtra("extraImages", images);
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Two-pass decode. The first pass only reads the dimensions into outWidth and outHeight, the
     * second decodes at the computed sample size. A null second decode, for example from an
     * unreadable file, raises IOException, which compressImage catches per image.
     */
    public static Bitmap compressimage(File imageFile, int reqWidth, int reqHeight) throws IOException {
        // Decode the image file into a Bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        // Calculate the appropriate inSampleSize based on the desired width and height
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset to false, or the second decode would also return only dimensions and no
        // bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + imageFile);
        }

        // Adjust orientation based on the Exif attributes
        ExifInterface ei = new ExifInterface(imageFile.getAbsolutePath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = new Matrix();
        // Only the 90, 180 and 270 degree tags get a rotation. Every other value goes to default,
        // including the mirrored tags and a missing tag. Those are copied through an identity
        // matrix and keep their stored orientation.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            default:
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        // In the three rotate cases, a NullPointerException from createBitmap falls back to the
        // decoded bitmap as it is, without rotation.
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }catch (NullPointerException e){
            e.printStackTrace();
            return  bitmap;}
    }

    /**
     * Processes each path in order: it reserves an output name, opens the stream, decodes with a
     * 612 by 816 target, writes JPEG at quality 80, and asks the media scanner to index the
     * result. The output name is added even when an IOException occurs, so the list keeps one
     * entry per input.
     */
    public ArrayList<String> compressImage(Context context, ArrayList<String> images) {
        // Clearing first makes the returned list describe only this call's outputs, even though
        // the same object is reused across calls.
        compressimage.clear();
        for (int i = 0; i < images.size(); i++) {
            Log.d("TAG", "compressImage: " + images.get(i));

            File imageFile = new File(images.get(i));

             String filePath = getRealPathFromURI(images.get(i));

             // Names come from System.currentTimeMillis(), so two calls are guaranteed distinct
             // only when they fall in different milliseconds.
             String filename = getFilename();

            // The stream opens, creating the file, before decoding starts, so a decode failure is
            // caught by the same catch block as a write failure.
            try (FileOutputStream out = new FileOutputStream(filename)) {
                // Example: a 4000 by 3000 source decodes with sample size 4 to about 1000 by 750,
                // and is then rotated if its EXIF tag requires it.
                Bitmap compressedBitmap = compressimage(imageFile, 612, 816);
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
                // Broadcasts a scan request for the new path so gallery apps can list the written
                // image.
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanFileIntent.setData(Uri.parse(filename));
                sendBroadcast(scanFileIntent);


            } catch (IOException e) {
                e.printStackTrace();
            }

            // Added outside the try, so failed inputs still contribute their reserved path at the
            // same index.
            compressimage.add(filename);
        }
        return compressimage;
    }

    /**
     * Resolves a string to a file path. It queries the content resolver; if there is no cursor it
     * returns the URI's path component, otherwise it reads the DATA column of the first row.
     */
    private String getRealPathFromURI(String contentUri) {
        Uri uri = Uri.parse(contentUri);
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        }
    }

    /**
     * Builds the output path under a "My Image Compressor" folder, creating the folder when
     * missing, and registers the path with MediaStore before any bytes are written. The returned
     * string is a plain absolute path, not a URI.
     */
    public String getFilename() {
        String file_path;
        String file_name = String.valueOf(System.currentTimeMillis()) + ".jpg";
        String myDir;

        // Build.VERSION_CODES.R is API level 30. From there on the folder is placed under the
        // public DCIM directory; on older levels it sits at the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "My Image Compressor");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            myDir = dir.getAbsolutePath();
            file_path = myDir + "/" + file_name;

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file_path);
            // Inserts a MediaStore row carrying only the DATA path; the image content is written
            // later by compressImage through a FileOutputStream.
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        } else {
            File dir = new File(Environment.getExternalStorageDirectory().getPath(), "My Image Compressor");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            myDir = dir.getAbsolutePath();
            file_path = myDir + "/" + file_name;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file_path);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return file_path;

    }

    /**
     * Returns the decode divisor. It starts from the rounded ratio of the source to the target
     * dimensions, takes the smaller of the two ratios, then raises it until the decoded pixel
     * count fits within twice the target area. Dimensions at or below the target give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example with the 612 by 816 target and a 4000 wide, 3000 high source: heightRatio
        // round(3.68) is 4, widthRatio round(6.54) is 7, so the minimum is 4. The cap is 998784
        // pixels, and 12000000 divided by 16 is 750000, so the loop leaves 4.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        // Raise the sample size until the decoded pixel count is at most twice the requested area
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Example: a 1000 wide, 10000 high source gives ratios 2 and 12, so the size starts at 2.
        // Then 10000000 divided by 4 is 2500000 and by 9 about 1111111, both above 998784, while
        // divided by 16 it is 625000, so the result is 4.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }
    /**
     * Requests read and write access only when read access is missing. If the system reports that
     * a rationale should be shown for write access, only a toast appears and no request is made
     * during this launch.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(MainActivity.this, R.string.permission_denied_message, Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * The outcome is only logged for request code 100; no feature in this activity is enabled or
     * disabled by it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.e("Value", String.valueOf(grantResults.length));
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, which corresponds to READ_EXTERNAL_STORAGE in the
            // order the request used.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.e("value", "Permission Granted, Now you can use local drive .");

            } else {

                Log.e("value", "Permission Denied, You cannot use local drive .");

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default behaviour, which finishes this activity when nothing else
        // handles back.
        super.onBackPressed();
    }

    /**
     * Creates the banner in code, adds it to the container, then sets the adaptive size and loads
     * it with a consent-aware request; the size is set before loadAd.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView= new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_main);
        adContainerView.addView(adView);

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(MainActivity.this); // Execute this on the main thread.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner API. Example: 1080 px
     * at density 2.75 is 392.7, truncated to a width of 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        int adWidth = (int) (outMetrics.widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }



    //Rate US Dialog
    int starEmptyRes = R.drawable.star_unfill;
    int starFilledRes = R.drawable.star_fill;

    /**
     * Updates the five stars of the rating dialog currently held in the star fields and records
     * the selection. Any star tap sets rateSelected to 1, which unlocks submit, and stores the
     * priority that decides where submit goes.
     */
    public void PressClick(int r1, int r2, int r3, int r4, int r5, int priority) {
        rateSelected = 1;
        RatePriority = priority;

        star1.setImageResource(r1);
        star2.setImageResource(r2);
        star3.setImageResource(r3);
        star4.setImageResource(r4);
        star5.setImageResource(r5);

    }

    /**
     * Builds a new rating dialog on each call and points the shared star fields at its views, so
     * PressClick always acts on the most recently created dialog.
     */
    public void RateDialog(Context context) {
        final Dialog xDialog = new Dialog(context);
        xDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        xDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        xDialog.setContentView(R.layout.dialog_rate);

        ConstraintLayout background = xDialog.findViewById(R.id.bggg);
        ImageView vector = xDialog.findViewById(R.id.vector);
        ImageView later = xDialog.findViewById(R.id.ivLater);
        ImageView submit = xDialog.findViewById(R.id.ivSubmit);
        star1 = xDialog.findViewById(R.id.s1);
        star2 = xDialog.findViewById(R.id.s2);
        star3 = xDialog.findViewById(R.id.s3);
        star4 = xDialog.findViewById(R.id.s4);
        star5 = xDialog.findViewById(R.id.s5);

        HelperResizer.getheightandwidth(context);
        HelperResizer.setSize(background, 798, 711, true);
        HelperResizer.setSize(submit, 320, 110, true);
        HelperResizer.setSize(later, 320, 110, true);
        HelperResizer.setSize(vector, 373, 321, true);
        HelperResizer.setSize(star1, 80, 77, true);
        HelperResizer.setSize(star2, 80, 77, true);
        HelperResizer.setSize(star3, 80, 77, true);
        HelperResizer.setSize(star4, 80, 77, true);
        HelperResizer.setSize(star5, 80, 77, true);


        // Each new dialog starts locked until a star is tapped. RatePriority is not reset here and
        // keeps its last value until the next star tap.
        rateSelected = 0;


        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xDialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // rateSelected is 1 only after a star tap. RatePriority is 1 for four or five stars
                // and 0 for one to three.
                if (rateSelected == 1) {
                    if (RatePriority == 1) {
                        try {
                            // Tries the store app's market scheme first; if starting that activity
                            // throws, the same listing opens through a web address instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    } else {
                        // Ratings of one to three stars go to HelperResizer.mailto instead of the
                        // store.
                        HelperResizer.mailto(context);
                    }
                    rateSelected = 0;
                    // Resets the shared state to one filled star and priority -1 for the next
                    // dialog, then immediately clears rateSelected so the next dialog starts locked.
                    PressClick(starFilledRes, starEmptyRes, starEmptyRes, starEmptyRes, starEmptyRes, -1);
                    xDialog.dismiss();
                } else {
                    // Shown when submit is tapped before any star in this dialog.
                    Toast.makeText(context, "Please select star before Submit!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each star fills itself and every star before it. Stars one to three pass priority 0 and
        // stars four and five pass 1, which chooses between mail and the store at submit.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PressClick(starFilledRes, starEmptyRes, starEmptyRes, starEmptyRes, starEmptyRes, 0);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starFilledRes, starFilledRes, starEmptyRes, starEmptyRes, starEmptyRes, 0);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starFilledRes, starFilledRes, starFilledRes, starEmptyRes, starEmptyRes, 0);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starFilledRes, starFilledRes, starFilledRes, starFilledRes, starEmptyRes, 1);

            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(starFilledRes, starFilledRes, starFilledRes, starFilledRes, starFilledRes, 1);

            }
        });


        xDialog.show();


    }

    /**
     * rateSelected gates the submit button and RatePriority selects the submit target;
     * RatePriority starts at the int default of 0 until a star is tapped.
     */
    int rateSelected = 0;
    int RatePriority;



}

/*
 * Runs the launch screen: it shows a loading animation and restores a set of ad ids and flags from
 * the "bdcPref" preferences into public static fields. When online, it then fetches a text config
 * named after the package, overwrites and saves those fields, and moves on. Fetch success, fetch
 * failure and the offline case all lead into next(), which may first ask for ad consent inside the
 * EEA. next() then calls goToMain(), which requests an app-open ad and either waits a fixed 3000
 * ms or runs a countdown. The countdown opens StartActivity once the ad has been shown, the ad
 * fails to load or the network drops.
 */
package com.solvilia.imagecompressor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * onCreate starts getOnlineIds, and the static fields are the shared state that both the
 * preference loader and the network callback write before next() reads pubid and goToMain reads
 * appopenSplash.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Shows the Glide-loaded loading drawable and is sized to 300 by HelperResizer in onCreate.
     */
    ImageView load;
    /**
     * Seconds left in the countdown as computed on each tick; goToMain and onFinish reset it to 0,
     * and nothing in this class reads it outside the tick checks.
     */
    private long secondsRemaining;
    /**
     * These initializers are replaced in getOnlineIds by the stored value or by the preference
     * default, so on a first launch without network ads_loading_flg ends up as "11", not "1".
     */
    public static String ads_loading_flg = "1";
    public static String ads_loading_flg_activity = "0";
    /**
     * goToMain compares appopenSplash with "11" to choose between the countdown and the fixed
     * delay; it keeps "11" unless the stored or fetched config supplies another value.
     */
    public static String appopenSplash = "11", appopen = "11", nativeid_fullShare = "11", nativeid_start = "11", nativeid_shareCrop = "11";
    /**
     * Countdown length in seconds passed to createTimer; the config switch has no key for it, so
     * it stays 30 here.
     */
    public static long appopenSplashtime = 30;
    public static String pubid = "11", banner_main = "11", banner_compressImg = "11", banner_imgSelector = "11",
            banner_myShare = "11", banner_fullscreen = "11", fullscreen_preload = "11",
            fullscreen_exit = "11", fullscreen_Fullimg = "11", compressimg_avoid_flag = "1", share_avoid_flag = "1",
            main_avoid_flag = "1", banner_compressor = "11", banner_imgResize = "11", banner_crop = "11",fullscreen_compressimg = "11",
            imgresize_avoid_flag = "1", imgcrop_avoid_flag = "1", fullscreen_imgSelector = "11", fullscreen_my_share = "11", fullscreen_imgResize = "11", fullscreen_imgCrop = "11", fullscreen_main = "11";

    /**
     * These color strings are neither loaded nor saved by the config code in this class.
     */
    public static String nativeBgColor = "#242634", nativeTextColor = "#ffffff", nativeBtnColor = "#605A52";
    /**
     * Opened in getOnlineIds and reused from the OkHttp callback to save the fetched values.
     */
    SharedPreferences sharedPreferences ;
    SharedPreferences.Editor myEdit ;
    /**
     * Rebuilt by initConsentSDK on every next() call, so it picks up the pubid from the config
     * that was just loaded.
     */
    private ConsentSDK consentSDK ;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale stored under "language", falling back to "en"
        // when nothing is stored.
        super.attachBaseContext(changeLanguage.setLocale(newBase, changeLanguage.getString(newBase, "language", "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        load = findViewById(R.id.load);

        // Glide loads the drawable resource into the view, which also plays it if it is animated.
        Glide.with(this).load(R.drawable.loading).into(load);

        // When online this only enqueues the request and returns, so the sizing below runs before
        // next() is reached from the callback.
        getOnlineIds();

        HelperResizer.getheightandwidth(this);
        HelperResizer.setSize(findViewById(R.id.icon), 205, 205, false);
        HelperResizer.setSize(load, 300, 300, false);

    }

    private void navigateToStart() {
        // Starts the interstitial load with the application context, which does not hold on to
        // this activity, and then opens StartActivity.
        HelperResizer.loadInterstitial(getApplicationContext());

        Intent intent = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(intent);
    }

    private void getOnlineIds() {

        // Cached values are read first, so the offline path and every failed fetch still use the
        // last saved config.
        sharedPreferences = getSharedPreferences("bdcPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        ads_loading_flg = sharedPreferences.getString("ads_loading_flg", "11");
        ads_loading_flg_activity = sharedPreferences.getString("ads_loading_flg_activity", "11");
        banner_main = sharedPreferences.getString("banner_main", "11");
        banner_compressImg = sharedPreferences.getString("banner_compressImg", "11");
        banner_imgSelector = sharedPreferences.getString("banner_imgSelector", "11");
        banner_myShare = sharedPreferences.getString("banner_myShare", "11");
        banner_fullscreen = sharedPreferences.getString("banner_fullscreen", "11");
        banner_compressor = sharedPreferences.getString("banner_compressor", "11");
        banner_imgResize = sharedPreferences.getString("banner_imgResize", "11");
        banner_crop = sharedPreferences.getString("banner_crop", "11");
        fullscreen_preload = sharedPreferences.getString("fullscreen_preload", "11");
        fullscreen_exit = sharedPreferences.getString("fullscreen_exit", "11");
        fullscreen_Fullimg = sharedPreferences.getString("fullscreen_Fullimg", "11");
        share_avoid_flag = sharedPreferences.getString("share_avoid_flag", "1");
        main_avoid_flag = sharedPreferences.getString("main_avoid_flag", "1");
        compressimg_avoid_flag = sharedPreferences.getString("compressimg_avoid_flag", "1");
        imgresize_avoid_flag = sharedPreferences.getString("imgresize_avoid_flag", "1");
        imgcrop_avoid_flag = sharedPreferences.getString("imgcrop_avoid_flag", "1");
        fullscreen_imgSelector = sharedPreferences.getString("fullscreen_imgSelector", "11");
        fullscreen_my_share = sharedPreferences.getString("fullscreen_my_share", "11");
        fullscreen_main = sharedPreferences.getString("fullscreen_main", "11");
        fullscreen_compressimg = sharedPreferences.getString("fullscreen_compressimg", "11");
        fullscreen_imgResize = sharedPreferences.getString("fullscreen_imgResize", "11");
        fullscreen_imgCrop = sharedPreferences.getString("fullscreen_imgCrop", "11");
        nativeid_start = sharedPreferences.getString("nativeid_start", "11");
        nativeid_fullShare = sharedPreferences.getString("nativeid_fullShare", "11");
        nativeid_shareCrop = sharedPreferences.getString("nativeid_shareCrop", "11");
        appopen = sharedPreferences.getString("appopen", "11");
        appopenSplash = sharedPreferences.getString("appopenSplash", "11");
        pubid = sharedPreferences.getString("pubid", "11");


        // Offline launches skip the fetch and continue at once with the cached values.
        if (isNetworkAvailable()) {

            try {

                OkHttpClient client = new OkHttpClient();

                // The file name is the package name plus ".txt", e.g.
                // "com.solvilia.imagecompressor.txt".
                String url = "https://config.example/" + getPackageName() + ".txt";

                Request request = new Request.Builder()
                        .url(url)
                        .build();

                // The callbacks run on an OkHttp thread, so each one posts next() with
                // runOnUiThread to keep it on the main thread, as in the offline path.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        SplashActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                next();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx reply is closed to release the connection, and the app
                        // continues with the cached values.
                        if (!response.isSuccessful()) {
                            response.close();
                            SplashActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    next();
                                }
                            });
                            return;
                        }
                        Headers responseHeaders = response.headers();
                        // Writes each response header to standard output as "name: value".
                        for (int i = 0; i < responseHeaders.size(); i++) {
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }

                        // Remote config: entries separated by '#', each as key$value
                        // A connection lost while the body is read goes the way of any other
                        // network failure; OkHttp does not call onFailure once onResponse has run.
                        String txt;
                        try {
                            txt = response.body().string();
                        } catch (IOException e) {
                            onFailure(call, e);
                            return;
                        }
                        // For a body "banner_main$abc # pubid$xyz\n", trimming and splitting on
                        // '#' give "banner_main$abc " and " pubid$xyz".
                        txt = txt.trim();
                        String[] arr = txt.split("#");
                        for (int i = 0; i < arr.length; i++) {

                            // '$' is a regex metacharacter in String.split, so it is escaped.
                            // An entry with no value after '$' is skipped like an unknown key.
                            if (arr[i].split("\\$").length < 2) {
                                continue;
                            }
                            // The key is trimmed, so " pubid$xyz" matches case "pubid" and its
                            // value becomes "xyz"; in "a$b$c" only "b" is used.
                            String type = arr[i].split("\\$")[0];
                            type = type.trim();
                            // Keys must match exactly, including case, and when a key appears
                            // twice the later entry wins.
                            switch (type) {
                                case "ads_loading_flg":
                                    ads_loading_flg = arr[i].split("\\$")[1];
                                    ads_loading_flg = ads_loading_flg.trim();
                                    break;
                                case "ads_loading_flg_activity":
                                    ads_loading_flg_activity = arr[i].split("\\$")[1];
                                    ads_loading_flg_activity = ads_loading_flg_activity.trim();
                                    break;
                                case "banner_main":
                                    banner_main = arr[i].split("\\$")[1];
                                    banner_main = banner_main.trim();
                                    break;
                                case "banner_compressImg":
                                    banner_compressImg = arr[i].split("\\$")[1];
                                    banner_compressImg = banner_compressImg.trim();
                                    break;
                                case "banner_imgSelector":
                                    banner_imgSelector = arr[i].split("\\$")[1];
                                    banner_imgSelector = banner_imgSelector.trim();
                                    break;
                                case "banner_myShare":
                                    banner_myShare = arr[i].split("\\$")[1];
                                    banner_myShare = banner_myShare.trim();
                                    break;
                                case "banner_fullscreen":
                                    banner_fullscreen = arr[i].split("\\$")[1];
                                    banner_fullscreen = banner_fullscreen.trim();
                                    break;
                                case "fullscreen_preload":
                                    fullscreen_preload = arr[i].split("\\$")[1];
                                    fullscreen_preload = fullscreen_preload.trim();
                                    break;
                                case "fullscreen_exit":
                                    fullscreen_exit = arr[i].split("\\$")[1];
                                    fullscreen_exit = fullscreen_exit.trim();
                                    break;
                                case "fullscreen_Fullimg":
                                    fullscreen_Fullimg = arr[i].split("\\$")[1];
                                    fullscreen_Fullimg = fullscreen_Fullimg.trim();
                                    break;
                                case "share_avoid_flag":
                                    share_avoid_flag = arr[i].split("\\$")[1];
                                    share_avoid_flag = share_avoid_flag.trim();
                                    break;
                                case "main_avoid_flag":
                                    main_avoid_flag = arr[i].split("\\$")[1];
                                    main_avoid_flag = main_avoid_flag.trim();
                                    break;
                                case "compressimg_avoid_flag":
                                    compressimg_avoid_flag = arr[i].split("\\$")[1];
                                    compressimg_avoid_flag = compressimg_avoid_flag.trim();
                                    break;
                                case "imgresize_avoid_flag":
                                    imgresize_avoid_flag = arr[i].split("\\$")[1];
                                    imgresize_avoid_flag = imgresize_avoid_flag.trim();
                                    break;
                                case "imgcrop_avoid_flag":
                                    imgcrop_avoid_flag = arr[i].split("\\$")[1];
                                    imgcrop_avoid_flag = imgcrop_avoid_flag.trim();
                                    break;
                                case "banner_compressor":
                                    banner_compressor = arr[i].split("\\$")[1];
                                    banner_compressor = banner_compressor.trim();
                                    break;
                                case "banner_imgResize":
                                    banner_imgResize = arr[i].split("\\$")[1];
                                    banner_imgResize = banner_imgResize.trim();
                                    break;

                                case "banner_crop":
                                    banner_crop = arr[i].split("\\$")[1];
                                    banner_crop = banner_crop.trim();
                                    break;
                                case "fullscreen_imgSelector":
                                    fullscreen_imgSelector = arr[i].split("\\$")[1];
                                    fullscreen_imgSelector = fullscreen_imgSelector.trim();
                                    break;
                                case "fullscreen_my_share":
                                    fullscreen_my_share = arr[i].split("\\$")[1];
                                    fullscreen_my_share = fullscreen_my_share.trim();
                                    break;
                                case "fullscreen_compressimg":
                                    fullscreen_compressimg = arr[i].split("\\$")[1];
                                    fullscreen_compressimg = fullscreen_compressimg.trim();
                                    break;
                                case "fullscreen_main":
                                    fullscreen_main = arr[i].split("\\$")[1];
                                    fullscreen_main = fullscreen_main.trim();
                                    break;
                                case "fullscreen_imgCrop":
                                    fullscreen_imgCrop = arr[i].split("\\$")[1];
                                    fullscreen_imgCrop = fullscreen_imgCrop.trim();
                                    break;
                                case "fullscreen_imgResize":
                                    fullscreen_imgResize = arr[i].split("\\$")[1];
                                    fullscreen_imgResize = fullscreen_imgResize.trim();
                                    break;
                                case "nativeid_start":
                                    nativeid_start = arr[i].split("\\$")[1];
                                    nativeid_start = nativeid_start.trim();
                                    break;
                                case "nativeid_fullShare":
                                    nativeid_fullShare = arr[i].split("\\$")[1];
                                    nativeid_fullShare = nativeid_fullShare.trim();
                                    break;

                                case "nativeid_shareCrop":
                                    nativeid_shareCrop = arr[i].split("\\$")[1];
                                    nativeid_shareCrop = nativeid_shareCrop.trim();
                                    break;
                                case "appopen":
                                    appopen = arr[i].split("\\$")[1];
                                    appopen = appopen.trim();
                                    break;
                                case "appopenSplash":
                                    appopenSplash = arr[i].split("\\$")[1];
                                    appopenSplash = appopenSplash.trim();
                                    break;

                                case "pubid":
                                    pubid = arr[i].split("\\$")[1];
                                    pubid = pubid.trim();
                                    break;


                                // Unknown keys are ignored, and any field not named in the body
                                // keeps its cached value.
                                default:
                                    break;
                            }
                        }


                        // Every field is written back, including those the body did not mention,
                        // which are stored again unchanged.
                        myEdit.putString("ads_loading_flg", ads_loading_flg);
                        myEdit.putString("ads_loading_flg_activity", ads_loading_flg_activity);
                        myEdit.putString("appopenSplash", appopenSplash);
                        myEdit.putString("banner_main", banner_main);
                        myEdit.putString("banner_compressImg", banner_compressImg);
                        myEdit.putString("banner_imgSelector", banner_imgSelector);
                        myEdit.putString("banner_myShare", banner_myShare);
                        myEdit.putString("banner_fullscreen", banner_fullscreen);
                        myEdit.putString("banner_compressor", banner_compressor);
                        myEdit.putString("banner_imgResize", banner_imgResize);
                        myEdit.putString("banner_crop", banner_crop);
                        myEdit.putString("fullscreen_preload", fullscreen_preload);
                        myEdit.putString("fullscreen_exit", fullscreen_exit);
                        myEdit.putString("fullscreen_Fullimg", fullscreen_Fullimg);
                        myEdit.putString("share_avoid_flag", share_avoid_flag);
                        myEdit.putString("main_avoid_flag", main_avoid_flag);
                        myEdit.putString("fullscreen_imgSelector", fullscreen_imgSelector);

                        myEdit.putString("compressimg_avoid_flag", compressimg_avoid_flag);
                        myEdit.putString("imgresize_avoid_flag", imgresize_avoid_flag);
                        myEdit.putString("imgcrop_avoid_flag", imgcrop_avoid_flag);


                        myEdit.putString("fullscreen_my_share", fullscreen_my_share);
                        myEdit.putString("fullscreen_main", fullscreen_main);
                        myEdit.putString("fullscreen_compressimg", fullscreen_compressimg);

                        myEdit.putString("fullscreen_imgResize", fullscreen_imgResize);
                        myEdit.putString("fullscreen_imgCrop", fullscreen_imgCrop);
                        myEdit.putString("nativeid_start", nativeid_start);
                        myEdit.putString("nativeid_fullShare", nativeid_fullShare);
                        myEdit.putString("nativeid_shareCrop", nativeid_shareCrop);
                        myEdit.putString("appopen", appopen);

                        myEdit.putString("pubid", pubid);

                        // commit writes synchronously on this background thread, so the values are
                        // on disk before next() is posted.
                        myEdit.commit();


                        SplashActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                next();
                            }
                        });
                    }
                });

            } catch (Exception e) {
                // Catches errors thrown while the request is set up, e.g. the
                // IllegalArgumentException from Request.Builder.url for a malformed URL, and
                // continues with the cached values on the calling thread.
                next();
            }
        } else {
            next();
        }
    }

    /**
     * Runs on the main thread after the config step, builds the consent SDK, and ends in goToMain
     * on every branch, directly or from the consent callback.
     */
    void next() {
        initConsentSDK(getApplicationContext());
        // Consent that is already recorded, or no network, skips the consent check.
        if (!isConsentDone() && isNetworkAvailable()) {
            // Outside the EEA nothing is stored, so this location check runs again on the next
            // launch.
            if (ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                        // The "isDone" flag is stored whatever the callback's boolean says, and
                        // the dialog kept by ConsentSDK.Builder is dismissed before moving on.
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();
                    }
                });
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }
    }


    public void goToMain() {
        // Clears any countdown value left from an earlier run before a new wait starts.
        secondsRemaining = 0;


        // An ad that is already loaded has its context removed before loadAd(this) requests one
        // tied to this activity.
        if (((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
            ((MyApplication) getApplication()).appOpenAdManager.removeAppOpenContext();
        }

        ((MyApplication) getApplication()).appOpenAdManager.loadAd(this);

        // With an id other than "11" the countdown waits for the app-open ad; otherwise
        // StartActivity opens after a fixed 3000 ms.
        if(!appopenSplash.equalsIgnoreCase("11")) {
            createTimer(appopenSplashtime);
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so the delayed
            // navigation runs on that thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    navigateToStart();
                }
            }, 3000);
        }

    }

    private boolean isNetworkAvailable() {
        // Treats the device as online only when there is an active network and it reports as
        // connected; if there is no active network, the result is false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void initConsentSDK(Context context) {

        // Uses the pubid from the cached or fetched config and the privacy link string resource.
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(pubid)
                .build();
    }

    /**
     * Saves the consent flag with apply, which writes to disk asynchronously; isConsentDone reads
     * the same file and key.
     */
    void setPref() {
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff",
                MODE_PRIVATE);
        // Defaults to false, so a first launch always counts as consent not yet done.
        return sharedPreferences.getBoolean("isDone", false);
    }


    /**
     * Counts down seconds * 1000 ms with a tick every 1000 ms; the default of 30 gives 30000 ms
     * and about 30 ticks.
     */
    private void createTimer(final long seconds) {
        CountDownTimer countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // With 29990 ms left, 29 + 1 = 30, which is not below 30, so the first
                        // tick skips the checks; with 28990 ms left the value is 29 and the checks
                        // begin.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);

                        // The branches are tried in order: lost network first, then a failed ad
                        // load, then a loaded ad.
                        if (secondsRemaining < seconds && !isNetworkAvailable()) {
                            MyApplication.needToShow = false;
                            navigateToStart();
                            this.cancel();
                            return;
                        } else if (secondsRemaining < seconds && ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd()) {
                            MyApplication.needToShow = false;
                            ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd = false;
                            navigateToStart();
                            this.cancel();
                            return;
                        } else if (secondsRemaining < seconds && ((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
                            Application application = getApplication();
                            if (!(application instanceof MyApplication)) {
                                MyApplication.needToShow = false;
                                navigateToStart();
                                this.cancel();
                                return;
                            }

                            ((MyApplication) application)
                                    .showAdIfAvailable(
                                            SplashActivity.this,
                                            new MyApplication.OnShowAdCompleteListener() {
                                                @Override
                                                public void onShowAdComplete() {
                                                    MyApplication.needToShow = false;
                                                    navigateToStart();
                                                    // Only this tick path records the show time and
                                                    // increments adsShownInWindow in HelperResizer.
                                                    HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                                    HelperResizer.adsShownInWindow += 1;
                                                }

                                            });
                            // Cancelling right after the show starts stops further ticks and keeps
                            // onFinish from trying a second show.
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;

                        Application application = getApplication();
                        if (!(application instanceof MyApplication)) {
                            MyApplication.needToShow = false;
                            navigateToStart();
                            return;
                        }

                        ((MyApplication) application)
                                .showAdIfAvailable(
                                        SplashActivity.this,
                                        new MyApplication.OnShowAdCompleteListener() {
                                            @Override
                                            public void onShowAdComplete() {
                                                MyApplication.needToShow = false;
                                                navigateToStart();

                                            }
                                        });
                    }
                };
        // The timer runs from here; goToMain calls createTimer only on the countdown branch.
        countDownTimer.start();
    }


}

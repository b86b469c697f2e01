/*
 * Shows one saved image, lets the user open it full screen or share it, and fills a native ad
 * panel below it. onCreate takes the image path from the "path" extra, or else from the first
 * entry of the EXTRA_IMAGES list, then binds the views and attaches the click handlers. The
 * full-screen handler may show an interstitial before it starts FullImageActivity2. Its pacing
 * state (the preloaded ad, the window start, the dismissed-ad count) is static in HelperResizer
 * and shared with other screens, and needToShow in MyApplication is raised while an interstitial
 * is on screen. The share handlers wrap the file in a FileProvider content URI, grant access to
 * the matching apps, then open a chooser or one fixed app.
 */
package com.solvilia.imagecompressor;

import static com.solvilia.imagecompressor.HelperResizer.maxAdsPerWindow;
import static com.solvilia.imagecompressor.HelperResizer.adsShownInWindow;
import static com.solvilia.imagecompressor.HelperResizer.interstitialAd;
import static com.solvilia.imagecompressor.HelperResizer.loadInterstitial;
import static com.solvilia.imagecompressor.HelperResizer.adWindowLength;
import static com.solvilia.imagecompressor.HelperResizer.adWindowStart;
import static com.solvilia.imagecompressor.HelperResizer.showAd;
import static com.solvilia.imagecompressor.MyApplication.needToShow;
import static com.solvilia.imagecompressor.SplashActivity.ads_loading_flg;
import static com.solvilia.imagecompressor.SplashActivity.fullscreen_imgCrop;
import static com.solvilia.imagecompressor.SplashActivity.imgcrop_avoid_flag;
import static com.solvilia.imagecompressor.SplashActivity.nativeBgColor;
import static com.solvilia.imagecompressor.SplashActivity.nativeBtnColor;
import static com.solvilia.imagecompressor.SplashActivity.nativeTextColor;
import static com.solvilia.imagecompressor.SplashActivity.nativeid_shareCrop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareCropImageActivity extends AppCompatActivity {

    /**
     * Intent extra key for an ArrayList<String> of image paths. Only index 0 is used, and only
     * when the "path" extra is missing or empty.
     */
    public static final String EXTRA_IMAGES = "extraImages";
    LinearLayout share, emailshare, facebookshare, twittershare, messengershare, instagramshare, whatspappshare;
    /**
     * Starts empty and is replaced by the Intent's list in onCreate only when no usable "path"
     * extra was passed.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    ImageView cropimage, fullscreen;
    TextView custompath;
    /**
     * Path of the displayed image. The same string is parsed as a URI for the preview and treated
     * as a file path for the full-screen view and every share.
     */
    String image;
    /**
     * Set again on each full-screen tap. The interstitial callbacks read its path after onClick
     * has returned, so it must stay a field rather than a local.
     */
    public File imageFile;
    ImageView back;

    /**
     * Static tap counter for the full-screen button, shared by every instance of this activity. It
     * goes up by one after each tap and is reset to 0 before the test whenever imgcrop_avoid_flag
     * is "0".
     */
    public static int imgcropLoadAd = 0;
    /**
     * Holds the native ad. It stays GONE until onNativeAdLoaded makes it visible, so a failed load
     * leaves no empty panel.
     */
    private FrameLayout flNativeAds;
    /**
     * Kept as a field so the load listener can ask this same loader whether it is still loading.
     */
    private AdLoader adLoader;
    public NativeAdView nativeAdView;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();


    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through changeLanguage.setLocale with the stored "language"
        // value, falling back to "en". Doing this here, before the framework attaches the context,
        // puts the replacement context in place before onCreate inflates any layout.
        super.attachBaseContext(changeLanguage.setLocale(newBase, changeLanguage.getString(newBase, "language", "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // laid out without the status bar from the first frame.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_crop_image);
        flNativeAds = findViewById(R.id.flNativeAds);
        flNativeAds.setVisibility(View.GONE);
        // nativeBgColor and nativeBtnColor are colour strings read by Color.parseColor. A null or
        // malformed value throws a RuntimeException, and both views then take the bundled colour
        // resources instead. For example, "#1A1A1A" parses, while "1A1A1A" without the "#" throws
        // IllegalArgumentException and falls back.
        try {
            flNativeAds.setBackgroundColor(Color.parseColor(nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(Color.parseColor(nativeBtnColor));
        } catch (RuntimeException e) {
            flNativeAds.setBackgroundColor(getResources().getColor(R.color.nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(getResources().getColor(R.color.nativeBtnColor));
        } catch (Exception e) {
            flNativeAds.setBackgroundColor(getResources().getColor(R.color.nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(getResources().getColor(R.color.nativeBtnColor));
        }
        // Must run after setContentView, because it looks up R.id.ad_view and its child asset
        // views in the inflated layout.
        initNativeAdvanceAds();
        cropimage = findViewById(R.id.iv_crop);
        fullscreen = findViewById(R.id.iv_fullscreen);
        share = findViewById(R.id.imgShare);
        custompath = findViewById(R.id.tv_custompath);
        emailshare = findViewById(R.id.imgmailShare);
        whatspappshare = findViewById(R.id.imgWhatsApp);
        facebookshare = findViewById(R.id.imgFacebook);
        messengershare = findViewById(R.id.imgMessenger);
        instagramshare = findViewById(R.id.imgInstagram);
        back = findViewById(R.id.iv_back);
        twittershare = findViewById(R.id.imgTwitter);


        // A non-empty "path" extra wins. Otherwise the EXTRA_IMAGES list is used. Callers must
        // supply one or the other: with neither, the cast yields null and get(0) throws during
        // onCreate.
        String path = this.getIntent().getStringExtra("path");
        if (path == null || path.isEmpty()) {
            arrayList = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMAGES);
            image = arrayList.get(0);
        } else {
            image = path;
        }
        custompath.setText(image);
        // ImageView.setImageURI opens content and file URIs through the resolver. A bare path
        // without a scheme, such as "/storage/.../a.jpg", falls through to loading it as a file
        // path, so both forms display.
        cropimage.setImageURI(Uri.parse(image));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the arrow and the system back key close the
                // screen the same way.
                onBackPressed();
            }
        });
        // Opens FullImageActivity2 with the image path under the extra "fullImagePath". There are
        // three routes: show an interstitial already preloaded in HelperResizer, load one on
        // demand behind a progress dialog, or open the image at once. Every route that leaves for
        // the full-screen view first asks HelperResizer for another interstitial.
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field rather than a local, since the ad callbacks below run later
                // and need the same path.
                imageFile = new File(image + "");
                Log.d("TAG", "onClick: " + imageFile.getPath());
                if (imageFile != null) {
                    // The shared showAd flag is cleared on every tap, before any route is chosen.
                    showAd = false;
                    // With the flag at "0", the counter is back to 0 each time it is tested, and
                    // the increment at the end only lasts until the next tap.
                    if (imgcrop_avoid_flag.equalsIgnoreCase("0")) {
                        imgcropLoadAd = 0;
                    }
                    if (imgcropLoadAd % 1 == 0) {
                        try {
                            // Route 1 is taken only when the shared slot already holds an ad and
                            // fullscreen_imgCrop is not "11", compared ignoring case.
                            if (interstitialAd != null && !fullscreen_imgCrop.equalsIgnoreCase("11")) {
                                // Set while an interstitial is up. Dismissal, show failure and
                                // the rate limit's direct open clear it again.
                                needToShow = true;
                                // The callback is attached before show(), so the two ad exits,
                                // dismissal and failure to show, both end in the full-screen view.
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        needToShow = false;
                                        // Only a dismissed ad counts toward maxAdsPerWindow. A
                                        // failed show leaves the count unchanged, so the next tap
                                        // may try again inside the same window.
                                        adsShownInWindow += 1;
                                        // Asks HelperResizer for the next interstitial before
                                        // leaving, so a later tap can take route 1 again.
                                        loadInterstitial(ShareCropImageActivity.this);
                                        Intent intent = new Intent(ShareCropImageActivity.this, FullImageActivity2.class);
                                        intent.putExtra("fullImagePath", imageFile.getPath());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        needToShow = false;
                                        loadInterstitial(ShareCropImageActivity.this);
                                        Intent intent = new Intent(ShareCropImageActivity.this, FullImageActivity2.class);
                                        intent.putExtra("fullImagePath", imageFile.getPath());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // An interstitial can be shown only once, so the shared
                                        // slot is emptied as soon as it appears. Until something
                                        // refills it, later taps find null and go to route 2 or
                                        // route 3.
                                        interstitialAd = null;
                                    }
                                });
                                // Rate limit, using elapsedRealtime in milliseconds.
                                // adWindowStart marks when the current window started. Inside
                                // the window, an ad shows only while fewer than maxAdsPerWindow ads
                                // have been dismissed; otherwise the image opens directly.
                                // Example: with a 60000 ms gap and a count gap of 2, taps at 0 s
                                // and 10 s show ads (count becomes 1, then 2). A tap at 20 s opens
                                // directly. A tap at 70 s starts a new window and shows again.
                                if (SystemClock.elapsedRealtime() - adWindowStart < adWindowLength) {
                                    if (adsShownInWindow < maxAdsPerWindow) {
                                        interstitialAd.show(ShareCropImageActivity.this);
                                    } else {
                                        needToShow = false;
                                        loadInterstitial(ShareCropImageActivity.this);
                                        Intent intent = new Intent(ShareCropImageActivity.this, FullImageActivity2.class);
                                        intent.putExtra("fullImagePath", imageFile.getPath());
                                        startActivity(intent);
                                    }
                                } else {
                                    // The window has expired, so the count restarts and the window
                                    // begins at this tap. For example, with the window starting at
                                    // 0 and a length of 60000, a tap at 70000 ms gives 70000 − 0 ≥
                                    // 60000, which resets the count to 0 and the start to 70000.
                                    // This ad is only counted once it is dismissed.
                                    adsShownInWindow = 0;
                                    adWindowStart = SystemClock.elapsedRealtime();
                                    interstitialAd.show(ShareCropImageActivity.this);
                                }
                            } else {
                                // Route 2 is used when there is no preloaded ad, or when
                                // fullscreen_imgCrop is "11". A fresh load happens only when
                                // fullscreen_imgCrop is not "11" and ads_loading_flg is "1". In
                                // every other case the else branch below opens the image directly.
                                if (!fullscreen_imgCrop.equalsIgnoreCase("11") && ads_loading_flg.equalsIgnoreCase("1")) {
                                    // Not cancelable, so the user cannot move on while the request
                                    // is in flight. Only the load callbacks dismiss it.
                                    ProgressDialog progressDialog = new ProgressDialog(ShareCropImageActivity.this);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMessage("Please Wait...");

                                    // The dialog uses the same window test as the show step. If
                                    // the current window is already full, the load still runs, but
                                    // no dialog appears, because the loaded ad will be skipped
                                    // anyway.
                                    if (SystemClock.elapsedRealtime() - adWindowStart < adWindowLength) {
                                        if (adsShownInWindow < maxAdsPerWindow) {
                                            progressDialog.show();
                                        }
                                    } else {
                                        progressDialog.show();
                                    }
                                    // fullscreen_imgCrop is passed as the ad unit id here, the
                                    // same string that was compared with "11" above. The request
                                    // comes from ConsentSDK.getAdRequest, as for the native ad.
                                    InterstitialAd.load(ShareCropImageActivity.this, fullscreen_imgCrop, ConsentSDK.getAdRequest(ShareCropImageActivity.this), new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            // The exits match route 1. onAdShowedFullScreenContent
                                            // clears nothing, because this ad never sat in the
                                            // shared slot.
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    needToShow = false;
                                                    adsShownInWindow += 1;
                                                    loadInterstitial(ShareCropImageActivity.this);
                                                    Intent intent = new Intent(ShareCropImageActivity.this, FullImageActivity2.class);
                                                    intent.putExtra("fullImagePath", imageFile.getPath());
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    needToShow = false;
                                                    loadInterstitial(ShareCropImageActivity.this);
                                                    Intent intent = new Intent(ShareCropImageActivity.this, FullImageActivity2.class);
                                                    intent.putExtra("fullImagePath", imageFile.getPath());
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                }
                                            });
                                            // In this route, needToShow is raised only once an ad
                                            // exists. The limit branch below lowers it again when
                                            // the ad is skipped.
                                            needToShow = true;
                                            // The window is tested again when the ad arrives, not
                                            // when the user tapped. A window that expired during
                                            // the load therefore starts afresh here, with the
                                            // count reset to 0 before show().
                                            if (SystemClock.elapsedRealtime() - adWindowStart < adWindowLength) {
                                                if (adsShownInWindow < maxAdsPerWindow) {
                                                    interstitialAd.show(ShareCropImageActivity.this);
                                                } else {
                                                    needToShow = false;
                                                    loadInterstitial(ShareCropImageActivity.this);
                                                    Intent intent = new Intent(ShareCropImageActivity.this, FullImageActivity2.class);
                                                    intent.putExtra("fullImagePath", imageFile.getPath());
                                                    startActivity(intent);
                                                }
                                            } else {
                                                adsShownInWindow = 0;
                                                adWindowStart = SystemClock.elapsedRealtime();
                                                interstitialAd.show(ShareCropImageActivity.this);
                                            }
                                            // Closed on every successful load, whether the ad was
                                            // shown or the window limit sent the user straight to
                                            // the full-screen view.
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }

                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            loadInterstitial(ShareCropImageActivity.this);
                                            Intent intent = new Intent(ShareCropImageActivity.this, FullImageActivity2.class);
                                            intent.putExtra("fullImagePath", imageFile.getPath());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    // Route 3 covers fullscreen_imgCrop being "11" or on-demand
                                    // loading being off. The image opens at once, after asking for
                                    // an interstitial for a later tap.
                                    loadInterstitial(ShareCropImageActivity.this);
                                    Intent intent = new Intent(ShareCropImageActivity.this, FullImageActivity2.class);
                                    intent.putExtra("fullImagePath", imageFile.getPath());
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception thrown while picking or starting a route falls back to
                            // a direct open, so an ad error still leads to the full-screen view.
                            loadInterstitial(ShareCropImageActivity.this);
                            Intent intent = new Intent(ShareCropImageActivity.this, FullImageActivity2.class);
                            intent.putExtra("fullImagePath", imageFile.getPath());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(ShareCropImageActivity.this, FullImageActivity2.class);
                        intent.putExtra("fullImagePath", imageFile.getPath());
                        startActivity(intent);
                    }
                    // Runs after the route is chosen, including the routes whose callbacks fire
                    // later, so the counter reflects taps, not ads shown.
                    imgcropLoadAd++;
                }
            }
        });

        // Generic share. The file becomes a content URI under the authority getPackageName() +
        // ".provider". FileProvider throws IllegalArgumentException when no provider has that
        // authority or the file lies outside its configured paths, and the catch below then only
        // prints the stack trace.
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    // Wrapping twice only normalizes the path string. It must still be a real file
                    // path, not a content URI, for getUriForFile to map it.
                    File myFile = new File(new File(image).getPath());
                    sharingIntent.setType("image/*");
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", myFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    // The chooser title comes from R.string.share_via, so it follows the locale
                    // applied in attachBaseContext.
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Same steps as the generic share, but with type message/rfc822. The resolved targets and
        // grants are therefore mail-handling apps, while the attached stream is still the image
        // URI.
        emailshare.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    File myFile = new File(new File(image).getPath());
                    sharingIntent.setType("message/rfc822");
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", myFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Targeted share to one fixed app package. The URI and grants are built as before, then
        // setPackage pins the intent to that package and skips the chooser. When checkAppInstall
        // reports the package missing, a toast appears instead.
        whatspappshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    File myFile = new File(new File(image).getPath());
                    Log.d("TAG", "onClick: " + myFile);
                    sharingIntent.setType("image/*");
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", myFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

                    // The grant loop above has already run, so resolved packages receive access
                    // even when this target is missing. Only the launch depends on the install
                    // check.
                    if (checkAppInstall("com.whatsapp")) {
                        sharingIntent.setPackage("com.whatsapp");
                        startActivity(sharingIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same targeted pattern, pinned to a different fixed package. The toast text for a missing
        // app is the same.
        facebookshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    File myFile = new File(new File(image).getPath());
                    sharingIntent.setType("image/*");
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", myFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    if (checkAppInstall("com.facebook.katana")) {
                        sharingIntent.setPackage("com.facebook.katana");
                        startActivity(sharingIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same targeted pattern again, pinned to another fixed package. A failed URI build is only
        // logged, as in the other handlers.
        messengershare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    File myFile = new File(new File(image).getPath());
                    sharingIntent.setType("image/*");
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", myFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    if (checkAppInstall("com.facebook.orca")) {
                        sharingIntent.setPackage("com.facebook.orca");
                        startActivity(sharingIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        instagramshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    File myFile = new File(new File(image).getPath());
                    sharingIntent.setType("image/*");
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", myFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    if (checkAppInstall("com.instagram.android")) {
                        sharingIntent.setPackage("com.instagram.android");
                        startActivity(sharingIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Last targeted share. It follows the same steps and shows the same toast, pinned to its
        // own fixed package.
        twittershare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    File myFile = new File(new File(image).getPath());

                    sharingIntent.setType("image/*");
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", myFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                    if (checkAppInstall("com.twitter.android")) {
                        sharingIntent.setPackage("com.twitter.android");
                        startActivity(sharingIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Returns true when PackageManager can return info for the package. Only NameNotFoundException
     * maps to false; GET_ACTIVITIES fills the activity list, which is not read. On Android 11 and
     * later, package visibility rules can make an installed app look missing unless the manifest
     * declares it visible to this app.
     */
    private boolean checkAppInstall(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes directly, so the back arrow and the system back key both close this screen the
        // same way.
        finish();
    }

    /**
     * Registers each asset view with the NativeAdView so the SDK can track clicks and impressions
     * on them, then starts the load. populateNativeAdView reads these views back through the
     * getters, so this registration must happen first.
     */
    private void initNativeAdvanceAds() {
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        loadNativeAds();
    }

    private void loadNativeAds() {
        // Video creatives start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        // nativeid_shareCrop, taken from SplashActivity, is used as the native ad unit id.
        adLoader = new AdLoader.Builder(this, nativeid_shareCrop)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load is only logged. flNativeAds stays GONE and no retry is
                        // made.
                        super.onAdFailedToLoad(loadAdError);
                        Log.i("TAG", "onAdFailedToLoad: ");
                    }
                })
                .withNativeAdOptions(adOptions)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // An ad delivered while the loader still reports loading is not displayed.
                        // When it is displayed, the panel is made visible before the views are
                        // filled.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(nativeAd, nativeAdView);
                        }
                    }
                }).build();
        // Only one request is made per onCreate. A recreated activity builds a new loader and
        // requests again.
        adLoader.loadAd(ConsentSDK.getAdRequest(ShareCropImageActivity.this));
    }

    /**
     * Copies the ad's text, colours, icon, rating and advertiser into the views registered in
     * initNativeAdvanceAds, then binds the ad to the view. The casts assume the layout types:
     * TextView for the headline, body and advertiser, Button for the call to action, ImageView for
     * the icon, and RatingBar for the stars.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        vc.setVideoLifecycleCallbacks(new com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Set other ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Uses the same fallback as onCreate, with nativeTextColor for both texts and
        // nativeBtnColor for the button. If the third parse fails, the first two views have
        // already been coloured, but the catch then recolours all three from resources, so the
        // result is never a mix.
        try {
            ((TextView) adView.getHeadlineView()).setTextColor(Color.parseColor(nativeTextColor));
            ((TextView) adView.getBodyView()).setTextColor(Color.parseColor(nativeTextColor));
            adView.getCallToActionView().setBackgroundColor(Color.parseColor(nativeBtnColor));
        } catch (RuntimeException e) {
            ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.nativeTextColor));
            ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.nativeTextColor));
            adView.getCallToActionView().setBackgroundColor(getResources().getColor(R.color.nativeBtnColor));
        } catch (Exception e) {
            ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.nativeTextColor));
            ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.nativeTextColor));
            adView.getCallToActionView().setBackgroundColor(getResources().getColor(R.color.nativeBtnColor));
        }

        NativeAd.Image icon = nativeAd.getIcon();

        // A missing icon becomes INVISIBLE, so its space stays reserved. A missing advertiser
        // below becomes GONE and collapses its space.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // getStarRating returns a Double or null. A rating of 4.5 becomes 4.5f on the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }

}

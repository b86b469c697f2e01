/*
 * Start screen activity. It shows a full-screen menu sized through HelperResizer, loads one native
 * ad into a container that stays hidden until an ad arrives, and wires buttons to the privacy
 * screen, the main screen, a share sheet and a rating dialog. In the rating dialog, star taps go
 * through PressClick, which records the choice in rateSelected and RatePriority, and the submit
 * button reads those fields to pick between the store listing and HelperResizer.mailto. One click
 * timestamp, mLastClickTime, is shared by the privacy, start, share and submit handlers, so a tap
 * on any of them blocks the others for two seconds.
 */
package com.solvilia.imagecompressor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppCompatActivity {
    /**
     * The star1 to star5 fields are assigned only inside RateDialog, so PressClick works only
     * after a rating dialog has been built; each new dialog rebinds them to its own views.
     */
    ImageView start, logo, share_ic, rate_ic, privacy_ic, star1, star2, star3, star4, star5;
    /**
     * Set to 0 by stars one to three, 1 by stars four and five, and -1 by the reset after a
     * submit; submit opens the store listing only when it is 1.
     */
    int RatePriority;
    /**
     * Shared debounce timestamp. For example, an accepted start tap at 10000 ms followed by a
     * share tap at 11500 ms gives 1500 < 2000, so the share tap is ignored.
     */
    private long mLastClickTime = 0;
    int unfilledStarRes = R.drawable.star_unfill;
    int filledStarRes = R.drawable.star_fill;
    /**
     * 0 until a star is tapped in the current dialog; while it is 0, submit only shows a toast.
     */
    int rateSelected = 0;
    private FrameLayout flNativeAds;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    public NativeAdView nativeAdView;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the layout is inflated with the stored "language" preference
        // (default "en"); setLocale also writes that value back to preferences.
        super.attachBaseContext(changeLanguage.setLocale(newBase, changeLanguage.getString(newBase, "language", "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window is already full-screen when the layout is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        start = findViewById(R.id.start);
        logo = findViewById(R.id.icon);
        share_ic = findViewById(R.id.share);
        rate_ic = findViewById(R.id.rate);
        privacy_ic = findViewById(R.id.privacy);
        flNativeAds = findViewById(R.id.flNativeAds);
        // Kept hidden until onNativeAdLoaded makes it visible, so a failed load leaves no empty ad
        // box.
        flNativeAds.setVisibility(View.GONE);
        // The colors come from strings held in SplashActivity; if parsing them throws, the
        // resource colors are used instead.
        try {
            flNativeAds.setBackgroundColor(Color.parseColor(SplashActivity.nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(Color.parseColor(SplashActivity.nativeBtnColor));
        } catch (RuntimeException e) {
            flNativeAds.setBackgroundColor(getResources().getColor(R.color.nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(getResources().getColor(R.color.nativeBtnColor));
        } catch (Exception e) {
            flNativeAds.setBackgroundColor(getResources().getColor(R.color.nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(getResources().getColor(R.color.nativeBtnColor));
        }
        // Called after flNativeAds is assigned, because the load callback changes that container's
        // visibility.
        initNativeAdvanceAds();
        // HelperResizer is primed with this activity before the setSize calls below.
        HelperResizer.getheightandwidth(StartActivity.this);
        HelperResizer.setSize(logo, 1080, 931, false);
        HelperResizer.setSize(start, 614, 224, false);
        HelperResizer.setSize(rate_ic, 92, 92, false);
        HelperResizer.setSize(share_ic, 92, 92, false);
        HelperResizer.setSize(privacy_ic, 92, 92, false);
        privacy_ic.setOnClickListener(v -> {
            // Ignore the tap if any debounced button was accepted less than 2000 ms ago.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(StartActivity.this, PrivacyActivity.class);
            startActivity(intent);
        });
        start.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(intent);
        });
        // Not debounced, so each tap builds a new dialog and moves the star fields to that
        // dialog's views.
        rate_ic.setOnClickListener(v -> {
            RateDialog(StartActivity.this);
        });
        share_ic.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The share text appends the store listing address built from this app's package name.
            String shareBody = "Hey I Have Download This Wonderful App.\n" + "\nYou can also Download it From Below link\n" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent myIntent = new Intent(Intent.ACTION_SEND);
            myIntent.setType("text/plain");
            myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Wrapping the intent in a chooser lets the user pick the target app each time.
            startActivity(Intent.createChooser(myIntent, "Share using"));
        });
    }

    /**
     * Sets all five star images in one call and marks a selection. For example, tapping the third
     * star passes three filled and two unfilled images with priority 0, and leaves rateSelected at
     * 1.
     */
    public void PressClick(int firstStar, int secondStar, int thirdStar, int fourthStar, int fifthStar, int priority) {
        rateSelected = 1;
        RatePriority = priority;
        star1.setImageResource(firstStar);
        star2.setImageResource(secondStar);
        star3.setImageResource(thirdStar);
        star4.setImageResource(fourthStar);
        star5.setImageResource(fifthStar);
    }

    /**
     * Builds a new rating dialog on every call; its star views replace the ones in the activity's
     * fields.
     */
    public void RateDialog(final Context cn) {
        final Dialog xDialog = new Dialog(cn);
        xDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background shape show.
        xDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        xDialog.setContentView(R.layout.dialog_rate);
        final ConstraintLayout bgrelay = xDialog.findViewById(R.id.bggg);
        ImageView draw = xDialog.findViewById(R.id.vector);
        ImageView LaterBtn = xDialog.findViewById(R.id.ivLater);
        ImageView submitBtn = xDialog.findViewById(R.id.ivSubmit);
        star1 = xDialog.findViewById(R.id.s1);
        star2 = xDialog.findViewById(R.id.s2);
        star3 = xDialog.findViewById(R.id.s3);
        star4 = xDialog.findViewById(R.id.s4);
        star5 = xDialog.findViewById(R.id.s5);
        HelperResizer.getheightandwidth(cn);
        HelperResizer.setSize(bgrelay, 798, 711, true);
        HelperResizer.setSize(submitBtn, 320, 110, true);
        HelperResizer.setSize(LaterBtn, 320, 110, true);
        HelperResizer.setSize(draw, 373, 321, true);
        HelperResizer.setSize(star1, 80, 77, true);
        HelperResizer.setSize(star2, 80, 77, true);
        HelperResizer.setSize(star3, 80, 77, true);
        HelperResizer.setSize(star4, 80, 77, true);
        HelperResizer.setSize(star5, 80, 77, true);
        // Reset so that a selection made in an earlier dialog cannot satisfy this dialog's submit
        // check.
        rateSelected = 0;
        LaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xDialog.dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Submit acts only after a star was chosen; RatePriority then decides between the
                // store listing and mail.
                if (rateSelected == 1) {
                    if (RatePriority == 1) {
                        try {
                            // Try the store app's market scheme first; if no app handles it,
                            // startActivity throws, and the web listing address is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (Exception anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    } else {
                        // Ratings of one to three stars (priority 0) go to HelperResizer.mailto
                        // instead of the store.
                        HelperResizer.mailto(cn);
                    }
                    rateSelected = 0;
                    // Resets the stars to one filled image with priority -1; PressClick sets
                    // rateSelected back to 1 here, and the next RateDialog call clears it to 0
                    // again.
                    PressClick(filledStarRes, unfilledStarRes, unfilledStarRes, unfilledStarRes, unfilledStarRes, -1);
                    xDialog.dismiss();
                } else {
                    Toast.makeText(cn, "Please select star before Submit!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Stars one to three pass priority 0, so submitting after them goes to mail.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(filledStarRes, unfilledStarRes, unfilledStarRes, unfilledStarRes, unfilledStarRes, 0);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(filledStarRes, filledStarRes, unfilledStarRes, unfilledStarRes, unfilledStarRes, 0);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(filledStarRes, filledStarRes, filledStarRes, unfilledStarRes, unfilledStarRes, 0);
            }
        });
        // Stars four and five pass priority 1, so submitting after them opens the store listing.
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(filledStarRes, filledStarRes, filledStarRes, filledStarRes, unfilledStarRes, 1);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PressClick(filledStarRes, filledStarRes, filledStarRes, filledStarRes, filledStarRes, 1);
            }
        });
        xDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back opens ExitActivity and does not finish this
        // activity.
        Intent intent = new Intent(this, ExitActivity.class);
        startActivity(intent);
    }

    /**
     * The asset views are registered before loading, so populateNativeAdView can reach them
     * through the getters of nativeAdView.
     */
    private void initNativeAdvanceAds() {
        nativeAdView = findViewById(R.id.ad_view);

        // Register the view used for each individual asset.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        loadNativeAds();
    }

    private void loadNativeAds() {
        // Video ads in the native ad start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        // The ad unit id is read from SplashActivity's static field when the loader is built.
        adLoader = new AdLoader.Builder(this, SplashActivity.nativeid_start)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // On failure only a log line is written, and flNativeAds stays hidden.
                        Log.i("TAG", "onAdFailedToLoad: ");
                    }
                })
                .withNativeAdOptions(adOptions)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The ad is shown only once the loader reports it is no longer loading.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(nativeAd, nativeAdView);
                        }
                    }
                }).build();
        // The ad request is obtained from ConsentSDK.getAdRequest for this activity.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The lifecycle callback only forwards onVideoEnd to its superclass.
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Same color fallback as in onCreate: if parsing the SplashActivity strings throws, the
        // resource colors are used.
        try {
            ((TextView) adView.getHeadlineView()).setTextColor(Color.parseColor(SplashActivity.nativeTextColor));
            ((TextView) adView.getBodyView()).setTextColor(Color.parseColor(SplashActivity.nativeTextColor));
            adView.getCallToActionView().setBackgroundColor(Color.parseColor(SplashActivity.nativeBtnColor));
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

        // A missing icon is made INVISIBLE, which keeps its layout space; a missing advertiser
        // below is made GONE, which collapses it.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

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

        // Called last, after every asset view is filled, to bind the ad object to this view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Returns true only when an active network exists and reports it is connected; no active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}

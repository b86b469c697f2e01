/*
 * Lets the user set a resize percentage, an output quality and an output format for each image
 * path passed in the starting intent, then writes compressed copies and moves on to
 * FullshareActivity. onCreate builds one model per path holding its pixel size and extension, and
 * the seek bars, the format menu and the adapter's click callback all edit the model at
 * currentIndex. The fields originalWidth and originalHeight are shared scratch state: ResizeImage
 * fills them from a header-only decode, and the resize bar scales from whichever image was
 * measured last. On Next, compressImage decodes each file with sampling, scales and rotates it
 * through one matrix, and compresses it into a new file registered with MediaStore. Navigation
 * then passes through interstitial-ad logic paced by counters in HelperResizer, and each path,
 * directly or through an ad callback, ends by starting FullshareActivity with the output and input
 * paths and finishing.
 */
package com.solvilia.imagecompressor;

import static com.solvilia.imagecompressor.SplashActivity.compressimg_avoid_flag;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solvilia.Model.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Registered as the adapter's click listener and as each popup menu's item listener, so click and
 * onMenuItemClick are entered from those widgets, and both act on currentIndex.
 */
public class CompressorActivity extends AppCompatActivity implements ResizerImageAdapter.AdapterClick, PopupMenu.OnMenuItemClickListener {
    /**
     * Intent extra key for the list of input image paths; the same key carries that list on to
     * FullshareActivity.
     */
    public static final String EXTRA_IMAGES = "extraImages";
    LinearLayout formatpicker;
    TextView progressresize, photocount, compresstext, format;
    /**
     * Input file paths, replaced in onCreate by the intent extra; its order is the order of
     * imageModels and of the output list.
     */
    ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Output paths filled by compressImage, one per input in input order, and sent to
     * FullshareActivity under compressImages.
     */
    ArrayList<String> compressimage;
    String TAG = "ImageResizer";
    RecyclerView recyclerView;
    ResizerImageAdapter resizerImageAdapter;
    /**
     * Pixel size from the last ResizeImage call; onCreate, click and the resize bar read it, so
     * its meaning depends on which image was measured last.
     */
    int originalHeight;
    int originalWidth;
    ImageView back;
    ConstraintLayout next;
    int imageHeight;
    int imageWidth;
    ArrayList<Uri> imageUris = new ArrayList<>();
    SeekBar imageseekbar, seekbar;
    EditText width, height;
    String extension;
    TextView sizetotal, resolution;
    String originalWidthText;
    public String originalHeightText;
    /**
     * Parsed from the width and height fields on Next and used only to reject a zero size before
     * compressing.
     */
    public int targetWidth, targetHeight;
    /**
     * Position of the image being edited: the bars and the format menu write into imageModels at
     * this index, and click moves it.
     */
    public int currentIndex = 0;
    /**
     * One model per input path, built in onCreate, holding text for target width, height, quality
     * percentage, resize percentage and extension.
     */
    public ArrayList<model> imageModels = new ArrayList<>();
    /**
     * Counts Next presses that got past validation, across activity instances since it is static;
     * its parity decides whether the ad path runs.
     */
    public static int compressimgLoadAd = 0;
    /**
     * Shared by the back and Next buttons, so a press on either within 2000 ms of the last
     * accepted press on either is ignored.
     */
    private long mLastClickTime = 0;
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through changeLanguage using the stored language value, with en
        // as the default, before the activity builds its resources.
        super.attachBaseContext(changeLanguage.setLocale(newBase, changeLanguage.getString(newBase, "language", "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_compressor);
        // The banner is requested only if a network is connected at creation time; otherwise no
        // AdView is created for this instance.
        if (isNetworkAvailable()) {
            loadBanner();
        }
        // Precondition: the intent carries a non-empty ArrayList of file paths under EXTRA_IMAGES;
        // the code below reads its first element without a size check.
        arrayList = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        recyclerView = findViewById(R.id.recycler);
        photocount = findViewById(R.id.photo_count);
        seekbar = findViewById(R.id.resizeSeekBar);
        format = findViewById(R.id.tvFormatPicker);
        imageseekbar = findViewById(R.id.compressSeekBar);
        progressresize = findViewById(R.id.progressResize);
        formatpicker = findViewById(R.id.ly_format_picker);
        compresstext = findViewById(R.id.progressText);
        sizetotal = findViewById(R.id.tv_size_total);
        width = findViewById(R.id.widthsizeedit);
        height = findViewById(R.id.heightsizeedit);
        resolution = findViewById(R.id.tv_resolution);
        next = findViewById(R.id.btnNext);
        back = findViewById(R.id.btn_back);
        compressimage = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the same list instance and this activity as its click target, so the
        // thumbnail order matches the model order.
        resizerImageAdapter = new ResizerImageAdapter(this, arrayList, this);
        recyclerView.setAdapter(resizerImageAdapter);
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                File f = new File(arrayList.get(i));
                f = new File(f.getAbsolutePath());
                Uri imageUri = Uri.fromFile(f);
                // ResizeImage stores this file's size in originalWidth and originalHeight, which
                // the model copies right after, so it must run before those reads.
                ResizeImage(imageUri);
                model imageModel = new model();
                imageModel.width = String.valueOf(originalWidth);
                imageModel.height = String.valueOf(originalHeight);
                // The extension is chosen by a case-sensitive name suffix; any other name, such as
                // photo.PNG or photo.gif, gets .jpg and will be written as JPEG.
                if (f.getName().endsWith(".png")) {
                    imageModel.extension = ".png";
                } else if (f.getName().endsWith(".webp")) {
                    imageModel.extension = ".webp";
                } else if (f.getName().endsWith(".jpeg")) {
                    imageModel.extension = ".jpeg";
                } else {
                    imageModel.extension = ".jpg";
                }
                imageModels.add(imageModel);
                Log.d(TAG, "onCreate: " + imageModels.get(i).extension + "model=====" + imageModel);
            }
        }
        if (imageModels != null && imageModels.size() > 0) {
            // The format label starts from the first image's extension, shown without the dot,
            // e.g. .webp becomes webp.
            String FormatText = imageModels.get(0).extension;
            if (FormatText.equals(".jpg")) {
                String text = FormatText.replace(".jpg", "jpg");
                format.setText(text);
            } else if (FormatText.equals(".png")) {
                String text = FormatText.replace(".png", "png");
                format.setText(text);
            } else if (FormatText.equals(".webp")) {
                String text = FormatText.replace(".webp", "webp");
                format.setText(text);
            } else if (FormatText.equals(".jpeg")) {
                String text = FormatText.replace(".jpeg", "jpeg");
                format.setText(text);
            } else {
                format.setText("jpg");
            }
        }

        // Each tap builds a fresh menu; its selection is handled by onMenuItemClick.
        formatpicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(CompressorActivity.this, v);
                popupMenu.setOnMenuItemClickListener(CompressorActivity.this);
                popupMenu.inflate(R.menu.pop_menu);
                popupMenu.show();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a tap within 2000 ms of the last accepted back or Next tap.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });

        // The screen opens on the first image: count 1 of n, and its file size and resolution in
        // the labels.
        photocount.setText(getResources().getString(R.string.photos) + "  " + "1" + "/" + arrayList.size());
        File file = new File(arrayList.get(0));
        // Measures the first image again, since the loop above left originalWidth and
        // originalHeight holding the last image's size; the fields and the resize bar then start
        // from the first image.
        ResizeImage(Uri.fromFile(file));
        long fileSize = file.length();
        sizetotal.setText(getResources().getString(R.string.file_size).concat("  " + formatFileSize(fileSize)));
        width.setText(String.valueOf(originalWidth));
        height.setText(String.valueOf(originalHeight));
        resolution.setText(getResources().getString(R.string.resolution).concat("  " + originalWidth + " x " + originalHeight));

        imageseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int quality, boolean b) {
                String textvalue = String.valueOf(quality);
                String total = textvalue.concat(getString(R.string.percantage));
                compresstext.setText(total);
                // Shows the value with a percent label and stores it as the current image's
                // quality text; compressImage later caps it at 90.
                if (imageModels != null && imageModels.size() > 0) {
                    if (currentIndex < imageModels.size()) {
                        imageModels.get(currentIndex).quality = String.valueOf(quality);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                String progressvalue = String.valueOf(progress);
                String total = progressvalue.concat(getString(R.string.percantage));
                progressresize.setText(total);
                // Integer math from the measured size of the current image: at 75, a 4000 x 3000
                // image gives 3000 x 2250; at 50, a width of 333 gives 166.
                String realSizeWidth = String.valueOf((originalWidth * progress) / 100);
                if (realSizeWidth != null) {
                    width.setText(realSizeWidth);
                }
                String realSizeHeight = String.valueOf((originalHeight * progress) / 100);
                if (realSizeHeight != null) {
                    height.setText(realSizeHeight);
                }
                // Writes the scaled size and the raw percentage into the current model;
                // compressImage takes these width and height values, not the text fields.
                if (imageModels != null && imageModels.size() > 0) {
                    if (currentIndex < imageModels.size()) {
                        imageModels.get(currentIndex).width = realSizeWidth;
                        imageModels.get(currentIndex).height = realSizeHeight;
                        imageModels.get(currentIndex).progressvalue = String.valueOf(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Debounce shared with the back button: taps within 2000
                                        // ms of the last accepted one do nothing.
                                        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                                            return;
                                        }
                                        mLastClickTime = SystemClock.elapsedRealtime();
                                        try {
                                            // The typed values are only checked here; nothing
                                            // writes them into imageModels, so the output size
                                            // comes from the models as set by the resize bar or by
                                            // click.
                                            targetWidth = Integer.parseInt(width.getText().toString());
                                            targetHeight = Integer.parseInt(height.getText().toString());
                                        } catch (NumberFormatException e) {
                                            // Empty or non-numeric input counts as invalid
                                            targetWidth = 0;
                                            targetHeight = 0;
                                        }
                                        // A zero, empty or non-numeric field shows a toast and
                                        // stops; no files are written and the ad counter does not
                                        // move.
                                        if (targetHeight == 0 || targetWidth == 0) {
                                            Toast.makeText(CompressorActivity.this, "Please Enter Valid Height And Width", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Compression runs synchronously on this thread before
                                            // any ad or navigation, so compressimage is complete
                                            // when any branch starts FullshareActivity; it sits
                                            // outside the try below, so its exceptions are not
                                            // caught there.
                                            compressImage(CompressorActivity.this, arrayList);
                                            // When the avoid flag reads 0 the counter is reset on
                                            // every press, so the parity test below always takes
                                            // the ad path.
                                            if (compressimg_avoid_flag.equalsIgnoreCase("0")) {
                                                compressimgLoadAd = 0;
                                            }
                                            // Even counts (0, 2, 4, ...) take the ad path and odd
                                            // counts go straight on, so with the flag not 0 ads
                                            // are tried on every other accepted press.
                                            if (compressimgLoadAd % 2 == 0) {
                                                try {
                                                    // Uses the interstitial already loaded in
                                                    // HelperResizer when there is one; otherwise falls
                                                    // to the load-on-demand branch below.
                                                    if (HelperResizer.interstitialAd != null) {
                                                        // When fullscreen_compressimg reads 11, compared
                                                        // ignoring case, no ad is shown: the code only
                                                        // requests a new one and navigates.
                                                        if (!SplashActivity.fullscreen_compressimg.equalsIgnoreCase("11")) {
                                                            // Held true from before the show until the dismiss
                                                            // or failure callback, or the ad cap, clears it.
                                                            MyApplication.needToShow = true;
                                                            HelperResizer.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                                @Override
                                                                public void onAdDismissedFullScreenContent() {
                                                                    MyApplication.needToShow = false;
                                                                    // Counted only after a dismissed ad; a failed show
                                                                    // does not count against the window cap.
                                                                    ++HelperResizer.adsShownInWindow;
                                                                    HelperResizer.loadInterstitial(CompressorActivity.this);
                                                                    Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                                    intent.putExtra("compressImages", compressimage);
                                                                    intent.putExtra(EXTRA_IMAGES, arrayList);
                                                                    startActivity(intent);
                                                                    finish();
                                                                }

                                                                @Override
                                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                                    MyApplication.needToShow = false;
                                                                    HelperResizer.loadInterstitial(CompressorActivity.this);
                                                                    Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                                    intent.putExtra("compressImages", compressimage);
                                                                    intent.putExtra(EXTRA_IMAGES, arrayList);
                                                                    startActivity(intent);
                                                                    finish();
                                                                }

                                                                @Override
                                                                public void onAdShowedFullScreenContent() {
                                                                    // The shared ad is cleared once shown so a later
                                                                    // press does not show the same object; the dismiss
                                                                    // or failure callback loads the next one.
                                                                    HelperResizer.interstitialAd = null;
                                                                }
                                                            });
                                                            // Pacing window: inside adWindowLength of the
                                                            // window start an ad shows only while adsShownInWindow
                                                            // is below maxAdsPerWindow; once the window has passed,
                                                            // the count resets and a new window starts now.
                                                            if ((SystemClock.elapsedRealtime() - HelperResizer.adWindowStart) < HelperResizer.adWindowLength) {
                                                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                                                    HelperResizer.interstitialAd.show(CompressorActivity.this);
                                                                } else {
                                                                    // Cap reached inside the current window: no ad, the
                                                                    // flag is cleared, a new ad is requested and the
                                                                    // user goes straight on.
                                                                    MyApplication.needToShow = false;
                                                                    HelperResizer.loadInterstitial(CompressorActivity.this);
                                                                    Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                                    intent.putExtra("compressImages", compressimage);
                                                                    intent.putExtra(EXTRA_IMAGES, arrayList);
                                                                    startActivity(intent);
                                                                    finish();
                                                                }
                                                            } else {
                                                                // The window has expired: the count starts over from
                                                                // now and the ad is shown.
                                                                HelperResizer.adsShownInWindow = 0;
                                                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                                                HelperResizer.interstitialAd.show(CompressorActivity.this);
                                                            }
                                                        } else {
                                                            HelperResizer.loadInterstitial(CompressorActivity.this);
                                                            Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                            intent.putExtra("compressImages", compressimage);
                                                            intent.putExtra(EXTRA_IMAGES, arrayList);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    } else if (!SplashActivity.fullscreen_compressimg.equalsIgnoreCase("11")) {
                                                        // With no preloaded ad, one is loaded on demand only
                                                        // when ads_loading_flg reads 1; otherwise a load is
                                                        // requested for next time and navigation happens at
                                                        // once.
                                                        if (SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                                                            ProgressDialog pd = new ProgressDialog(CompressorActivity.this);
                                                            pd.setCancelable(false);
                                                            pd.setMessage("Please Wait...");
                                                            // The wait dialog appears only when the same pacing
                                                            // test would allow an ad, so it stays hidden for a
                                                            // load whose ad will be skipped for the cap.
                                                            if ((SystemClock.elapsedRealtime() - HelperResizer.adWindowStart) < HelperResizer.adWindowLength) {
                                                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                                                    pd.show();
                                                                }
                                                            } else {
                                                                pd.show();
                                                            }
                                                            // The ad unit id is the fullscreen_compressimg
                                                            // string itself, and the request comes from
                                                            // ConsentSDK for this activity.
                                                            InterstitialAd.load(CompressorActivity.this, SplashActivity.fullscreen_compressimg, ConsentSDK.getAdRequest(CompressorActivity.this), new InterstitialAdLoadCallback() {
                                                                @Override
                                                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                                        @Override
                                                                        public void onAdDismissedFullScreenContent() {
                                                                            MyApplication.needToShow = false;
                                                                            ++HelperResizer.adsShownInWindow;
                                                                            HelperResizer.loadInterstitial(CompressorActivity.this);
                                                                            Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                                            intent.putExtra("compressImages", compressimage);
                                                                            intent.putExtra(EXTRA_IMAGES, arrayList);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        }

                                                                        @Override
                                                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                                            MyApplication.needToShow = false;
                                                                            HelperResizer.loadInterstitial(CompressorActivity.this);
                                                                            Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                                            intent.putExtra("compressImages", compressimage);
                                                                            intent.putExtra(EXTRA_IMAGES, arrayList);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        }

                                                                        @Override
                                                                        public void onAdShowedFullScreenContent() {

                                                                        }
                                                                    });
                                                                    // The on-demand ad passes the same pacing test as
                                                                    // the preloaded one before show is called.
                                                                    MyApplication.needToShow = true;
                                                                    if ((SystemClock.elapsedRealtime() - HelperResizer.adWindowStart) < HelperResizer.adWindowLength) {
                                                                        if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                                                            interstitialAd.show(CompressorActivity.this);
                                                                        } else {
                                                                            MyApplication.needToShow = false;
                                                                            HelperResizer.loadInterstitial(CompressorActivity.this);
                                                                            Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                                            intent.putExtra("compressImages", compressimage);
                                                                            intent.putExtra(EXTRA_IMAGES, arrayList);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        }
                                                                    } else {
                                                                        HelperResizer.adsShownInWindow = 0;
                                                                        HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                                                        interstitialAd.show(CompressorActivity.this);
                                                                    }
                                                                    // The dialog is closed after the show call or the
                                                                    // navigation above; isShowing covers the case where
                                                                    // the pacing test kept it hidden.
                                                                    if (pd.isShowing()) {
                                                                        pd.dismiss();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                                    if (pd.isShowing()) {
                                                                        pd.dismiss();
                                                                    }
                                                                    HelperResizer.loadInterstitial(CompressorActivity.this);
                                                                    Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                                    intent.putExtra("compressImages", compressimage);
                                                                    intent.putExtra(EXTRA_IMAGES, arrayList);
                                                                    startActivity(intent);
                                                                    finish();
                                                                }
                                                            });
                                                        } else {
                                                            HelperResizer.loadInterstitial(CompressorActivity.this);
                                                            Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                            intent.putExtra("compressImages", compressimage);
                                                            intent.putExtra(EXTRA_IMAGES, arrayList);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    } else {
                                                        HelperResizer.loadInterstitial(CompressorActivity.this);
                                                        Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                        intent.putExtra("compressImages", compressimage);
                                                        intent.putExtra(EXTRA_IMAGES, arrayList);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                } catch (Exception e) {
                                                    HelperResizer.loadInterstitial(CompressorActivity.this);
                                                    Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                    intent.putExtra("compressImages", compressimage);
                                                    intent.putExtra(EXTRA_IMAGES, arrayList);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            } else {
                                                // Odd count: no ad, and no new interstitial is
                                                // requested either.
                                                Intent intent = new Intent(CompressorActivity.this, FullshareActivity.class);
                                                intent.putExtra("compressImages", compressimage);
                                                intent.putExtra(EXTRA_IMAGES, arrayList);
                                                startActivity(intent);
                                                finish();
                                            }
                                            // Incremented after the chosen branch has started;
                                            // with the avoid flag at 0 it is reset to 0 again on
                                            // the next press.
                                            compressimgLoadAd++;
                                        }
                                    }
                                }
        );
    }


    /**
     * Fills originalWidth and originalHeight from a header-only decode of the file path behind a
     * file URI; no pixels are loaded, so it is cheap enough to call for every image in onCreate
     * and on each click.
     */
    public final void ResizeImage(Uri imageUri) {
        Log.d(TAG, "I: " + imageUri);
        // Decode only the bounds of the original image
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Get the height and width of the image
        BitmapFactory.decodeFile(new File(imageUri.getPath()).getAbsolutePath(), options);
        originalHeight = options.outHeight;
        originalWidth = options.outWidth;
    }


    /**
     * Binary units, each step 1024 times the last: 500 gives 500 byte, 1536 gives 1.5 KB, 1048576
     * gives 1 MB and 5767168 gives 5.5 MB.
     */
    public static String formatFileSize(long size) {
        String hrSize = null;
        double b = size;
        double k = size/1024.0;
        double m = ((size/1024.0)/1024.0);
        double g = (((size/1024.0)/1024.0)/1024.0);
        double t = ((((size/1024.0)/1024.0)/1024.0)/1024.0);
        double p = (((((size/1024.0)/1024.0)/1024.0)/1024.0)/1024.0);
        double e = ((((((size/1024.0)/1024.0)/1024.0)/1024.0)/1024.0)/1024.0);
        // The branches test size against 1024 to the powers 1 through 6; every quotient is
        // computed above, and only the one for the matching range is formatted.
        if ( size < 1024L ) {
            hrSize = formatDecimal( b )+" byte";
        } else if ( size >= 1024L && size < 1048576L) {
            hrSize = formatDecimal( k )+" KB";
        } else if ( size >= 1048576L && size < 1073741824L) {
            hrSize =  formatDecimal( m )+" MB";
        } else if ( size >= 1073741824L && size < 1099511627776L ) {
            hrSize = formatDecimal( g )+" GB";
        } else if ( size >= 1099511627776L && size < 1125899906842624L ) {
            hrSize = formatDecimal( t )+" TB";
        } else if ( size >= 1125899906842624L && size < 1152921504606846976L ) {
            hrSize = formatDecimal( p )+" PB";
        } else if ( size < 1152921504606846976L ) {
            hrSize = "???";
        } else {
            // Sizes of 1024 to the sixth power bytes and more land here and are shown in Eb.
            hrSize = formatDecimal( e )+" Eb";
        }
        return hrSize;
    }

    public static String formatDecimal( double v ) {
        // Up to two decimals with trailing zeros dropped and DecimalFormat's default half-even
        // rounding: 2.0 gives 2, 1.5 gives 1.5, 1.256 gives 1.26; the decimal separator follows
        // the default locale.
        DecimalFormat dec = new DecimalFormat("#.##");
        return dec.format(v);
    }

    /**
     * Walks arrayList and reads imageModels and imagePaths at the same index, so all three must keep
     * the same length and order as built in onCreate. Each model's quality and progressvalue must
     * already hold integer text.
     */
    public ArrayList<String> compressImage(Context context, ArrayList<String> imagePaths) {
        // Cleared first so a second call does not keep paths from an earlier run.
        compressimage.clear();
        File f = null;
        for (int i = 0; i < arrayList.size(); i++) {
            int avalue = Integer.parseInt(imageModels.get(i).quality);
            int quality = 90;
            int pvalue = Integer.parseInt(imageModels.get(i).progressvalue);
            // Quality is capped at 90: a stored 100 gives 90 and a stored 45 stays 45; the result
            // is passed as the compress quality.
            if (avalue >= 90) {
                quality = 90;
            } else {
                quality = avalue;
            }
            // pvalue is the stored resize percentage, lowered by 5 when above 40 (80 becomes 75,
            // 40 stays 40), and handed to resizeimage, which reads it only when adjustRatio is
            // false.
            if (pvalue > 40) {
                pvalue = pvalue - 5;
            }

            // JPEG is the default; PNG and WEBP are used only for those exact extensions.
            // Bitmap.compress ignores the quality value for PNG, as that format is lossless.
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            // The data follows the chosen extension; jpg and jpeg stay JPEG.
            if (imageModels.get(i).extension.equals(".png")) {
                compressFormat = Bitmap.CompressFormat.PNG;
            } else if (imageModels.get(i).extension.equals(".webp")) {
                compressFormat = Bitmap.CompressFormat.WEBP;
            }
            getCacheDir().getPath();
            // Target size as text from the model, set in onCreate to the full size and updated by
            // the resize bar or by click.
            int twidth = Integer.parseInt(imageModels.get(i).width);
            int theight = Integer.parseInt(imageModels.get(i).height);
            String extension = imageModels.get(i).extension;
            Log.d("TAG", "compressImage: " + imagePaths.get(i));
            f = new File(imagePaths.get(i));
            String path = getRealPathFromURI(imagePaths.get(i));
            // getFilename picks a new path from the current time and the model's extension and
            // registers it with MediaStore before any data is written.
            String filePath = getFilename(extension);
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                // With adjustRatio true and checkwidth false the bitmap is scaled straight to
                // twidth x theight; 1024 only bounds the sampled decode. An undecodable file
                // throws IOException here, which the catch below logs before moving on to the next
                // image.
                resizeimage(f, 1024, 1024, true, false, twidth, theight, pvalue).compress(compressFormat, quality, out);
                out.flush();
                out.close();
                // Asks the media scanner to pick up the written file so it shows up in galleries.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse(filePath);
                intent.setData(contentUri);
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Added even when writing failed, so the list keeps one entry per input, in input
            // order.
            compressimage.add(filePath);
        }

        return compressimage;
    }


    /**
     * Decodes the file down-sampled to fit near MAX_IMAGE_WIDTH x MAX_IMAGE_HEIGHT, then makes one
     * matrix pass that scales to the computed size and applies the EXIF rotation. Scale factors
     * are taken against the sampled bitmap rather than the file's full size, so the output comes
     * out at about the computed size (sides swapped for 90 or 270 degrees) whatever sample size
     * was used.
     */
    public static Bitmap resizeimage(File imagePath, int MAX_IMAGE_WIDTH, int MAX_IMAGE_HEIGHT, boolean adjustRatio, boolean checkwidth, int twidth, int theight, int pvalue) throws IOException {

        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header to get outWidth and outHeight for the sample-size
        // choice; bmp is null after it.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
        options.inJustDecodeBounds = false;
        // The second pass decodes pixels at the chosen sample size; BitmapFactory may round a
        // sample size that is not a power of two down to one.
        bmp = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
        if (bmp == null) {
            throw new IOException("cannot decode " + imagePath);
        }
        // Dimensions of the sampled bitmap, e.g. 2000 x 1500 for a 4000 x 3000 file decoded at
        // sample size 2.
        int actualWidth = bmp.getWidth();
        int actualHeight = bmp.getHeight();
        int calculatedWidth = twidth;
        int calculatedHeight = theight;

        // Three ways to get the target: adjustRatio with checkwidth keeps twidth and derives the
        // height from the decoded aspect, e.g. 2000 x 1500 with twidth 800 gives 600; adjustRatio
        // alone uses twidth x theight as given; without adjustRatio both sides are the decoded
        // size times (100 - pvalue) percent.
        if (adjustRatio) {
            if (checkwidth) {
                // Keep the aspect ratio for the requested width
                calculatedHeight = (int) (((float) bmp.getHeight() / bmp.getWidth()) * twidth);
            }
        } else {
            // pvalue 30 gives 0.7, so a 2000 x 1500 bitmap becomes 1400 x 1050.
            float per = (100 - pvalue) / 100.0f;
            calculatedWidth = (int) (bmp.getWidth() * per);
            calculatedHeight = (int) (bmp.getHeight() * per);
        }

        // Scale is target over decoded size: a 3000-wide target from a 2000-wide bitmap gives 1.5,
        // so the bitmap is enlarged.
        float scaleWidth = (float) calculatedWidth / actualWidth;
        // Calculate ratio of height
        float scaleHeight = (float) calculatedHeight / actualHeight;

        Log.e("ImageUtil", "r: calculatedwidth+++" + calculatedWidth);
        Log.e("ImageUtil", "r: calculatedheight+++" + calculatedHeight);
        Log.e("ImageUtil", "r: scaleWidth+++" + scaleWidth);
        Log.e("ImageUtil", "r: scaleHeight+++" + scaleHeight);
        try {
            // Orientation comes from the file's EXIF data; only the three rotation values turn the
            // image, and mirrored, normal or missing tags leave it at 0 degrees.
            ExifInterface ei = new ExifInterface(imagePath.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            Matrix matrix = new Matrix();
            // postRotate follows postScale, so the image is scaled in its stored orientation and
            // then turned; with 90 or 270 the output width and height come out swapped.
            matrix.postScale(scaleWidth, scaleHeight);
            float degrees = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }

            matrix.postRotate(degrees);
            // The source rectangle is the whole decoded bitmap, and filter true smooths the
            // scaling.
            scaledBitmap = Bitmap.createBitmap(bmp, 0, 0,
                    actualWidth,
                    actualHeight, matrix, true);
        } catch (IOException e) {
            e.printStackTrace();

            // If EXIF cannot be read, the decoded bitmap is returned at its sampled size with no
            // scaling or rotation.
            scaledBitmap = Bitmap.createBitmap(bmp, 0, 0,
                    actualWidth,
                    actualHeight);
        }

        return scaledBitmap;
    }


    /**
     * Turns a path string into a URI and asks the content resolver for its DATA column; when the
     * resolver gives no cursor, the URI's own path is returned.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // Reads the first row only.
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }


    /**
     * Builds a path in a My Image Compressor folder, creating the folder when missing, named by
     * System.currentTimeMillis followed by the given extension, and registers that path with
     * MediaStore.
     */
    public String getFilename(String extension) {
        // From Build.VERSION_CODES.R on, the folder is under the public DCIM directory; below that
        // it sits at the root of external storage. Both branches then do the same steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "My Image Compressor");
            if (!file.exists()) {
                file.mkdirs();

            }
            Log.d(TAG, "getFilename: " + extension);
            String filePath = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + extension);

            ContentValues values = new ContentValues();
            // A MediaStore row is inserted with only the DATA path set and the returned URI is not
            // kept; the caller writes the file afterwards through the path.
            values.put(MediaStore.Images.Media.DATA, filePath);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return filePath;
        } else {
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "My Image Compressor");
            if (!file.exists()) {
                file.mkdirs();

            }
            Log.d(TAG, "getFilename: " + extension);
            String filePath = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + extension);

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return filePath;
        }
    }


    /**
     * Starts from the smaller of the two rounded size ratios, then raises the sample size until
     * the pixel count after sampling is at most twice the requested area. Example: 4000 x 3000
     * against 1024 x 1024 gives ratios round(2.93) = 3 and round(3.91) = 4, so 3; 12,000,000 / 9 =
     * 1,333,333 is within the cap of 2,097,152, so 3 is returned.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the request on either side keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each step divides the pixel count by the square of the sample size: a 10000 x 1000
        // panorama starts at 1 from its height ratio, then 10,000,000 / 4 = 2,500,000 is still
        // over the cap, and 3 gives 1,111,111, so 3 is returned.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Adapter callback for a tapped thumbnail. currentIndex is set first so that the seek bar
     * callbacks fired by setProgress below write into this image's model, not the previous one.
     */
    @Override
    public void click(String path, int pos) {
        currentIndex = pos;
        Log.d(TAG, "click: clickcccc");
        // Positions outside the list change nothing apart from the index above.
        if (arrayList != null && arrayList.size() > 0 && arrayList.size() > pos) {
            File file = new File(new File(arrayList.get(pos)).getAbsolutePath());
            long fileSize = file.length();
            sizetotal.setText(getResources().getString(R.string.file_size).concat("  " + formatFileSize(fileSize)));
            photocount.setText(getResources().getString(R.string.photos) + "  " + (pos + 1) + "/" + arrayList.size());
            Uri imageUri = Uri.fromFile(new File(new File(arrayList.get(pos)).getAbsolutePath()));
            // Re-measures this image so the resolution label and the resize bar use its own full
            // size.
            ResizeImage(imageUri);
            resolution.setText(getResources().getString(R.string.resolution).concat("  " + originalWidth + " x " + originalHeight));
            originalWidthText = String.valueOf(originalWidth);
            originalHeightText = String.valueOf(originalHeight);
            Log.d(TAG, "click: " + originalHeight);
            Log.d(TAG, "click: " + originalWidth);
            width.setText(String.valueOf(originalWidth));
            height.setText(String.valueOf(originalHeight));

            if (imageModels != null && imageModels.size() > 0) {
                if (pos < imageModels.size()) {
                    // Set to this image's size at its stored percentage, as the resize callback
                    // would: a seek bar fires that callback only when the value actually changes.
                    imageModels.get(pos).width = String.valueOf(originalWidth * Integer.parseInt(imageModels.get(pos).progressvalue) / 100);
                    // E.g. a 4000 x 3000 image with a stored progressvalue of 50 becomes 2000 x
                    // 1500 in the model and in both fields; progressvalue must hold integer text
                    // here.
                    imageModels.get(pos).height = String.valueOf(originalHeight * Integer.parseInt(imageModels.get(pos).progressvalue) / 100);
                    width.setText(imageModels.get(pos).width);
                    height.setText(imageModels.get(pos).height);
                    // The quality and resize bars are restored from the model; a null value leaves
                    // that bar where the previous image left it.
                    if (imageModels.get(pos).quality != null && imageModels.get(pos).quality != "") {
                        imageseekbar.setProgress(Integer.parseInt(imageModels.get(pos).quality));
                    }
                    if (imageModels.get(pos).progressvalue != null && imageModels.get(pos).progressvalue != "") {
                        seekbar.setProgress((Integer.parseInt(imageModels.get(pos).progressvalue)));
                    }
                    // The label shows the stored extension without the dot.
                    String extension = imageModels.get(pos).extension;
                    if (extension.equals(".jpg")) {
                        String tvFormatName = extension.replace(".jpg", "jpg");
                        format.setText(tvFormatName);
                    } else if (extension.equals(".png")) {
                        String tvFormatName = extension.replace(".png", "png");
                        format.setText(tvFormatName);

                    } else if (extension.equals(".webp")) {
                        String tvFormatName = extension.replace(".webp", "webp");
                        format.setText(tvFormatName);

                    } else if (extension.equals(".jpeg")) {
                        String tvFormatName = extension.replace(".jpeg", "jpeg");
                        format.setText(tvFormatName);

                    } else {
                        String tvFormatName = extension.replace("", "jpg");
                        format.setText(tvFormatName);
                        if (imageModels.get(pos).width != null && imageModels.get(pos).width != "") {
                            if (imageModels.get(pos).height != null && imageModels.get(pos).height != "") {
                                originalWidth = Integer.parseInt(originalWidthText);
                                originalHeight = Integer.parseInt(originalHeightText);
                            }
                        }

                    }
                    Log.d(TAG, "click:textcview " + format.getText());

                    // The model now holds the scaled size; the bar keeps scaling from the image's own.
                    originalWidth = Integer.parseInt(originalWidthText);
                    originalHeight = Integer.parseInt(originalHeightText);
                }
            }
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item1:
                // The choice applies to the current image only and sets the extension and the
                // format of its output file.
                if (imageModels != null && currentIndex < imageModels.size()) {
                    imageModels.get(currentIndex).extension = ".jpg";
                    format.setText("jpg");
                } else {
                    // With no model at the current index the label is cleared and nothing is
                    // stored.
                    format.setText("");
                }
                return true;
            case R.id.item2:
                if (imageModels != null && currentIndex < imageModels.size()) {
                    imageModels.get(currentIndex).extension = ".png";
                    format.setText("png");
                } else {
                    format.setText("");
                }
                return true;
            case R.id.item3:
                if (imageModels != null && currentIndex < imageModels.size()) {
                    imageModels.get(currentIndex).extension = ".webp";
                    format.setText("webp");
                } else {
                    format.setText("");
                }
                return true;
            case R.id.item4:
                if (imageModels != null && currentIndex < imageModels.size()) {
                    imageModels.get(currentIndex).extension = ".jpeg";
                    format.setText("jpeg");
                } else {
                    format.setText("");
                }
                return true;
            // Other item ids are left unhandled by returning false.
            default:
                return false;
        }
    }

    /**
     * Back only closes this screen; no output is written unless Next was used.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Adds an adaptive banner sized to the screen width and sets the layADs container's height to
     * the banner height in pixels before the load starts, so the space is reserved while the ad
     * loads.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_compressor);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        int heightpixels = (int) HelperResizer.convertDpToPixel(adSize.getHeight(), this);
        View adLayout = findViewById(R.id.layADs);
        ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
        layoutParams.height = heightpixels;
        // Start loading the ad in the background.

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Width in dp is screen pixels over density, truncated: 1080 px at density 2.75 gives 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    /**
     * True only when an active network exists and reports connected; onCreate calls it once to
     * decide on the banner.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conman.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}

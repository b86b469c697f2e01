/*
 * Lets the user pick a scale for a batch of image files, writes a resized JPEG of each into a
 * public pictures folder, then passes the new paths to FullshareActivity, sometimes after an
 * interstitial ad. onCreate reads the paths from the intent, records each image's pixel bounds
 * through ResizeImage and builds one model per path. The seek bar and the adapter's click callback
 * keep the width and height fields, currentIndex and that image's model in step. The Next button
 * calls compressImage, which decodes each file through resizeimage and calculateInSampleSize,
 * scales and rotates it, and saves it under a name from getFilename. Ad pacing state is kept in
 * static fields of HelperResizer and in imgresizeLoadAd, and the ad branches end by starting
 * FullshareActivity and finishing this screen.
 */
package com.solvilia.imagecompressor;

import static com.solvilia.imagecompressor.SplashActivity.imgresize_avoid_flag;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Implements the adapter's click callback, so tapping a thumbnail switches which image the seek
 * bar and size fields edit.
 */
public class ImageResizer extends AppCompatActivity implements ResizerImageAdapter.AdapterClick {
    /**
     * Request code that startCropActivity passes to startActivityForResult and that
     * onActivityResult matches.
     */
    protected int CROP_IMAGE = 1;
    ImageView back;
    RecyclerView resizerrecyclerview;
    TextView photocount, progressresize, format;
    ResizerImageAdapter resizerImageAdapter;
    SeekBar seekbar;
    TextView sizetotal, resolution;
    String extension;
    EditText width, height;
    /**
     * originalWidth and originalHeight hold the bounds of whichever file ResizeImage read last.
     * The seek bar scales these values, so they must belong to the image currently selected.
     */
    int originalHeight, originalWidth, imageHeight, imageWidth;
    ConstraintLayout next;
    String TAG = "ImageResizer";
    private FrameLayout adContainerView;
    AdView adView;
    /**
     * Output paths written by compressImage, in input order, sent on to FullshareActivity under
     * "compressImages".
     */
    ArrayList<String> compressimage;
    LinearLayout formatpicker;
    /**
     * Input file paths, replaced in onCreate by the EXTRA_IMAGES list. Its indexes line up with
     * imageModels and with the adapter positions.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    public static final String EXTRA_IMAGES = "extraImages";
    /**
     * One entry per input path, holding that image's chosen width, height, seek bar percentage and
     * file suffix.
     */
    public ArrayList<model> imageModels = new ArrayList<>();
    public String seekbarvalue = String.valueOf(100);
    /**
     * Last width and height parsed from the fields or from a model. Next rejects the tap when
     * either one is zero.
     */
    public int targetWidth;
    public int targetHeight;
    int defaultQuality = 100;
    popup popupwindow;
    /**
     * Index of the image that the seek bar edits. click sets it, and it starts at 0, the first
     * image.
     */
    public int currentIndex;
    public String spareWidth, spareHeight, spareText1, spareText2, spareText3, spareText4, spareText5, spareText6;
    int spareInt = 0;
    public String spareText7="";
    /**
     * Static, so the count of accepted Next taps outlives a single instance of this screen. Its
     * parity decides whether the ad path runs.
     */
    public static int imgresizeLoadAd;

    /**
     * Position of the image sent to cropping, set by startCropActivity.
     */
    public int cropPosition = 0;

    /**
     * Shared by the Back and Next handlers, so a tap on either one blocks both for two seconds.
     */
    private long mLastClickTime=0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through changeLanguage.setLocale before any resources are loaded,
        // so the layout and strings read later in onCreate follow the stored "language" value.
        // "en" is passed as the last argument of getString.
        super.attachBaseContext(changeLanguage.setLocale(newBase, changeLanguage.getString(newBase, "language", "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_resizer);

        // The banner is requested only if a connected network exists at start; otherwise the ad
        // container stays empty.
        if (isNetworkAvailable()) {
            loadBanner();
        }

        resizerrecyclerview = findViewById(R.id.recycler);
        photocount = findViewById(R.id.photo_count);
        seekbar = findViewById(R.id.resizeSeekBar);
        progressresize = findViewById(R.id.progressResize);
        sizetotal = findViewById(R.id.tv_size_total);
        width = findViewById(R.id.widthsizeedit);
        height = findViewById(R.id.heightsizeedit);
        resolution = findViewById(R.id.tv_resolution);
        next = findViewById(R.id.btnNext);
        back = findViewById(R.id.btn_back);
        compressimage = new ArrayList();

        Log.d("TAG", "onCreate: resize image activity");
        // The extra is expected to be a serializable list of paths, and each entry is treated as a
        // file system path below.
        arrayList = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMAGES);


            Log.d(TAG, "onCreate: "+arrayList.size());

        if (arrayList != null && arrayList.size()>0) {
            for (int i = 0; i < arrayList.size(); i++) {
                File file =new File(new File(arrayList.get(i)).getAbsolutePath());
                        // Reads only this file's bounds into originalWidth and originalHeight; no
                        // pixels are decoded.
                        ResizeImage(Uri.fromFile(file));
                model imageModel = new model();
                imageModel.width = String.valueOf(targetWidth);
                imageModel.height = String.valueOf(targetHeight);

                // The suffix match is case-sensitive, and anything else, including ".PNG" or
                // ".JPG", is recorded as ".jpg".
                if (file.getName().endsWith(".png")) {
                    imageModel.extension = ".png";
                } else if (file.getName().endsWith(".webp")) {
                    imageModel.extension = ".webp";
                } else if (file.getName().endsWith(".jpeg")) {
                    imageModel.extension = ".jpeg";
                } else {
                    imageModel.extension = ".jpg";
                }

                imageModels.add(imageModel);
                Log.d(TAG, "onCreate: " + imageModels.get(i).extension);
            }
        }
        Log.d(TAG, "onCreate: " + imageHeight + "width=" + imageWidth);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // From here on at least one path is needed. The count and size labels describe the first
        // entry because currentIndex starts at 0.
        photocount.setText(getResources().getString(R.string.photos) + "  " + "1" + "/" + arrayList.size());
        File file = new File(arrayList.get(0));
        long size = file.length();
        Log.d("TAG", "onCreate:size " + size);
        // formatFileSize example: 2,516,582 bytes is shown as "2.4 MB".
        sizetotal.setText(getResources().getString(R.string.file_size) + "  " + formatFileSize(size));
        // The loop left originalWidth and originalHeight at the last path's; re-read the first's.
        ResizeImage(Uri.fromFile(file));
        resolution.setText(getResources().getString(R.string.resolution)+ "  "+ originalWidth + " x " + originalHeight);

        resizerrecyclerview.setLayoutManager(linearLayoutManager);
        // The adapter calls back into click with a path and a position, and that is the only way
        // currentIndex changes.
        resizerImageAdapter = new ResizerImageAdapter(this, arrayList, this);
        resizerrecyclerview.setAdapter(resizerImageAdapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Ignores any tap that comes within 2000 ms of the last accepted Back or Next tap.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                onBackPressed();
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressresize.setText(String.valueOf(progress).concat(getString(R.string.percantage)));

                Log.d("TAG", "onProgressChanged: " + progress);

                // Integer math truncates. At 75%, a 4000 x 3000 image gives 3000 x 2250, and at
                // 33% a side of 1001 pixels gives 330.
                String newWidth = String.valueOf(originalWidth * progress / 100);
                Log.d("TAG", "onProgressChanged: width" + newWidth);
                if (newWidth != null) {
                    width.setText(newWidth);
                }

                String newHeight = String.valueOf(originalHeight * progress / 100);
                Log.d("TAG", "onProgressChanged:height " + newHeight);

                if (newHeight != null) {
                    height.setText(newHeight);
                }
                // Stores the choice in the model of the image being edited, so switching away and
                // back restores it. The size check keeps currentIndex from reading past the list.
                if (imageModels != null && imageModels.size() > 0) {
                    if (currentIndex < imageModels.size()) {
                        imageModels.get(currentIndex).width = newWidth;
                        imageModels.get(currentIndex).height = newHeight;
                        // compressImage later parses this string for each image to get the quality
                        // and reduce values.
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
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();


                try {
                    targetWidth = Integer.parseInt(width.getText().toString());
                    targetHeight = Integer.parseInt(height.getText().toString());
                } catch (NumberFormatException e) {
                    // Empty or non-numeric input counts as invalid
                    targetWidth = 0;
                    targetHeight = 0;
                }


                // A zero in either field, whether typed or set by the catch, stops here with a
                // toast and leaves the ad counter unchanged.
                if (targetHeight != 0 && targetWidth != 0) {
                    // All files are written before any ad logic runs, so compressimage is complete
                    // by the time it is put into an intent.
                    compressImage(ImageResizer.this, arrayList);

                    // When this flag is "0", the counter is reset on every tap. The parity check
                    // below then always passes, and every tap takes the ad path.
                    if (imgresize_avoid_flag.equalsIgnoreCase("0")) {

                        imgresizeLoadAd = 0;
                    }
                    // Otherwise the ad path runs on even counts. With the counter at 0 at first,
                    // taps 1, 3 and 5 reach it, while taps 2 and 4 go straight on.
                    if (imgresizeLoadAd % 2 == 0) {


                        try {
                            // A preloaded interstitial is tried first. When fullscreen_imgResize
                            // equals "11", both ad branches are skipped and control drops to the
                            // final else.
                            if (HelperResizer.interstitialAd != null && !SplashActivity.fullscreen_imgResize.equalsIgnoreCase("11")) {
                                // needToShow is raised before an ad may be shown and cleared when
                                // one is dismissed, fails to show or is skipped by the pacing.
                                MyApplication.needToShow = true;

                                HelperResizer.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        MyApplication.needToShow = false;
                                        // adsShownInWindow counts dismissals, which feed the pacing
                                        // check.
                                        HelperResizer.adsShownInWindow++;

                                        // Asks HelperResizer to load another interstitial before
                                        // leaving, so a later tap may find one preloaded.
                                        HelperResizer.loadInterstitial(ImageResizer.this);


                                        Intent intent = new Intent(ImageResizer.this, FullshareActivity.class);
                                        // FullshareActivity receives both the written paths and
                                        // the original paths. finish takes this screen off the
                                        // back stack.
                                        intent.putExtra("compressImages", compressimage);
                                        intent.putExtra(EXTRA_IMAGES, arrayList);
                                        startActivity(intent);
                                        finish();

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        MyApplication.needToShow = false;
                                        HelperResizer.loadInterstitial(ImageResizer.this);

                                        Intent intent = new Intent(ImageResizer.this, FullshareActivity.class);
                                        intent.putExtra("compressImages", compressimage);
                                        intent.putExtra(EXTRA_IMAGES, arrayList);
                                        startActivity(intent);
                                        finish();

                                    }

                                    // Once the ad is on screen, the shared reference is cleared,
                                    // so a later tap cannot show the same ad object again.
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        HelperResizer.interstitialAd = null;
                                    }
                                });

                                // Pacing works in windows of adWindowLength milliseconds.
                                // Inside the current window, an ad shows only while fewer than
                                // maxAdsPerWindow have been dismissed. Once the window has passed,
                                // the count is reset and a new window starts at this tap.
                                if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                    // Example: with a limit of 2, the third tap inside one window
                                    // skips the ad and goes straight on, because two dismissals
                                    // were already counted.
                                    if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                        HelperResizer.interstitialAd.show(ImageResizer.this);
                                    } else {
                                        // The ad is skipped here, and no dismissal callback will
                                        // follow, so the flag raised above is lowered here
                                        // instead.
                                        MyApplication.needToShow = false;
                                        HelperResizer.loadInterstitial(ImageResizer.this);

                                        Intent intent = new Intent(ImageResizer.this, FullshareActivity.class);
                                        intent.putExtra("compressImages", compressimage);
                                        intent.putExtra(EXTRA_IMAGES, arrayList);
                                        startActivity(intent);
                                        finish();
                                    }

                                } else {
                                    // The window has passed: it restarts at this tap, and this ad
                                    // is shown as the first of the new window.
                                    HelperResizer.adsShownInWindow = 0;
                                    HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                    HelperResizer.interstitialAd.show(ImageResizer.this);
                                }


                            } else if (!SplashActivity.fullscreen_imgResize.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {

                                // Reached only when no ad was preloaded and ads_loading_flg is
                                // "1". The dialog cannot be cancelled, so it blocks input while
                                // the ad loads.
                                final ProgressDialog progressDialog = new ProgressDialog(ImageResizer.this);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage("Please Wait...");


                                // The dialog is shown only when pacing would allow an ad.
                                // Otherwise the load still runs without it, and onAdLoaded skips
                                // the ad by the same check.
                                if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                    if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                        progressDialog.show();
                                    }
                                } else {
                                    progressDialog.show();
                                }

                                // Loads an interstitial for fullscreen_imgResize with ConsentSDK's
                                // request. The loaded ad lives only inside this callback and is
                                // not stored in HelperResizer.
                                InterstitialAd.load(ImageResizer.this, SplashActivity.fullscreen_imgResize, ConsentSDK.getAdRequest(ImageResizer.this),
                                        new InterstitialAdLoadCallback() {
                                            @Override
                                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                    @Override
                                                    public void onAdDismissedFullScreenContent() {
                                                        MyApplication.needToShow = false;
                                                        HelperResizer.adsShownInWindow++;
                                                        HelperResizer.loadInterstitial(ImageResizer.this);
                                                        Intent intent = new Intent(ImageResizer.this, FullshareActivity.class);
                                                        intent.putExtra("compressImages", compressimage);
                                                        intent.putExtra(EXTRA_IMAGES, arrayList);
                                                        startActivity(intent);
                                                        finish();

                                                    }

                                                    @Override
                                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                        MyApplication.needToShow = false;
                                                        HelperResizer.loadInterstitial(ImageResizer.this);
                                                        Intent intent = new Intent(ImageResizer.this, FullshareActivity.class);
                                                        intent.putExtra("compressImages", compressimage);
                                                        intent.putExtra(EXTRA_IMAGES, arrayList);
                                                        startActivity(intent);
                                                        finish();

                                                    }

                                                    @Override
                                                    public void onAdShowedFullScreenContent() {
                                                        // Called when fullscreen content is shown.
                                                    }
                                                });
                                                // Raised after the callback is attached and before
                                                // pacing decides; the skip branch below lowers it
                                                // again.
                                                MyApplication.needToShow = true;

                                                if (SystemClock.elapsedRealtime() - HelperResizer.adWindowStart < HelperResizer.adWindowLength) {
                                                    if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                                        interstitialAd.show(ImageResizer.this);
                                                    } else {
                                                        MyApplication.needToShow = false;
                                                        HelperResizer.loadInterstitial(ImageResizer.this);

                                                        Intent intent = new Intent(ImageResizer.this, FullshareActivity.class);
                                                        intent.putExtra("compressImages", compressimage);
                                                        intent.putExtra(EXTRA_IMAGES, arrayList);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                } else {
                                                    HelperResizer.adsShownInWindow = 0;
                                                    HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                                    interstitialAd.show(ImageResizer.this);
                                                }
                                                // The dialog is closed after the decision, whether
                                                // the ad was shown or skipped.
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                                // A failed load still moves on to FullshareActivity,
                                                // after asking HelperResizer for a new preload.
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                HelperResizer.loadInterstitial(ImageResizer.this);
                                                Intent intent = new Intent(ImageResizer.this, FullshareActivity.class);
                                                intent.putExtra("compressImages", compressimage);
                                                intent.putExtra(EXTRA_IMAGES, arrayList);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                            } else {
                                // Reached when ads are off for this screen, or when nothing is
                                // preloaded and on-demand loading is off. Only a preload is
                                // requested before moving on.
                                HelperResizer.loadInterstitial(ImageResizer.this);

                                Intent intent = new Intent(ImageResizer.this, FullshareActivity.class);
                                intent.putExtra("compressImages", compressimage);
                                intent.putExtra(EXTRA_IMAGES, arrayList);
                                startActivity(intent);
                                finish();
                            }

                        } catch (Exception e) {
                            // Any exception in the ad code still asks for a preload and moves on,
                            // so the tap still reaches FullshareActivity.
                            HelperResizer.loadInterstitial(ImageResizer.this);

                            Intent intent = new Intent(ImageResizer.this, FullshareActivity.class);
                            intent.putExtra("compressImages", compressimage);
                            intent.putExtra(EXTRA_IMAGES, arrayList);
                            startActivity(intent);
                            finish();

                        }

                    } else {


                        // Odd counts skip ads entirely and request no preload.
                        Intent intent = new Intent(ImageResizer.this, FullshareActivity.class);
                        intent.putExtra("compressImages", compressimage);
                        intent.putExtra(EXTRA_IMAGES, arrayList);
                        startActivity(intent);
                        finish();

                    }

                    // Counted after each accepted tap, whichever branch ran; when the flag is "0"
                    // it is reset again before use on the next tap.
                    imgresizeLoadAd++;

                } else {
                    Toast.makeText(ImageResizer.this, "Please Enter Valid Height And Width", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Writes one resized JPEG per input path and returns the same list object held in
     * compressimage, which is cleared first so a repeated run does not append. Every image gets
     * the width and height currently in the two fields rather than its own stored size, and its
     * own stored percentage sets the quality. The loop length comes from arrayList while the paths
     * come from imagePaths, so the two lists must be the same length.
     */
    public ArrayList<String> compressImage(Context context, ArrayList<String> imagePaths) {

        compressimage.clear();

        for (int index = 0; index < arrayList.size(); index++) {

            // JPEG quality is capped at 90
            int quality = Integer.parseInt(imageModels.get(index).progressvalue);
            int reduce = Integer.parseInt(imageModels.get(index).progressvalue);

            // Example: a percentage of 100 gives quality 90, and 60 gives quality 60.
            if (quality >= 90) {
                quality = 90;
            }
            // Example: 80 becomes 75, while 40 and below pass through unchanged.
            if (reduce > 40) {
                reduce = reduce - 5;

            }

            // Output is always JPEG, whatever suffix the model recorded, and getFilename names the
            // file .jpg to match.
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

            getCacheDir().getPath();

            // Next has already parsed this same text successfully, so it parses again here.
            int width = Integer.parseInt(this.width.getText().toString());
            int height = Integer.parseInt(this.height.getText().toString());

            Log.d("TAG", "compressImage: " + imagePaths.get(index));
            File image = new File(imagePaths.get(index));
            getRealPathFromURI(imagePaths.get(index));
            String filePath = getFilename();

            try (FileOutputStream out = new FileOutputStream(filePath)) {
                // The 1024 x 1024 limit bounds the decode size. adjustViewBounds true with crop
                // false keeps the field width and height as the target size.
                resizeimage(image, 1024, 1024, true, false, width, height, reduce).compress(compressFormat, quality, out);
                out.flush();
                out.close();
                // Broadcasts a media scan request for the new file so that gallery apps can list
                // it.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse(filePath);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                // The output stream is opened before decoding, so a failed image leaves a file at
                // filePath. The failure is only logged, the path is still added below, and the
                // loop goes on.
                e.printStackTrace();
            }

            compressimage.add(filePath);

        }


        return compressimage;
    }


    /**
     * Decodes a file at reduced resolution and returns a new bitmap scaled to compressWidth x
     * compressHeight and turned by its EXIF orientation. It decodes twice: first only the bounds,
     * to choose a sample size through calculateInSampleSize, then the pixels. With
     * adjustViewBounds and crop both true, the height is recomputed from the width. With
     * adjustViewBounds false, both sides become (100 - reduce) percent of the decoded bitmap. A
     * file that cannot be decoded ends in an IOException.
     */
    public static Bitmap resizeimage(File mFile, int maxWidth, int maxHeight, boolean adjustViewBounds, boolean crop, int compressWidth, int compressHeight, int reduce) throws IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int width;
        int height;
        BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);

        // Example: a 4000 x 3000 file with a 1024 x 1024 limit gives 3. The decoder may round a
        // sample size down to a power of two, so this file decodes at 2000 x 1500, which is why
        // the real size is read from the bitmap below.
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        options.inJustDecodeBounds = false;
        // decodeFile returns null for an unreadable or unsupported file, and the next block turns
        // that into an IOException.
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);

        try {
            width = bitmap.getWidth();
            height = bitmap.getHeight();

        } catch (NullPointerException e) {
            // the file could not be decoded; the caller catches the IOException thrown below
            e.printStackTrace();
            width = 0;
            height = 0;
            compressWidth = 0;
            compressHeight = 0;
            float wr = (float) compressWidth / width;
            float hr = (float) compressHeight / height;
            Log.e("ImageUtil", "r: calculatedwidth+++" + compressWidth);
            Log.e("ImageUtil", "r: calculatedheight+++" + compressHeight);
            Log.e("ImageUtil", "r: scaleWidth+++" + wr);
            Log.e("ImageUtil", "r: scaleHeight+++" + hr);

            ExifInterface exif = new ExifInterface(mFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Matrix ma = new Matrix();
            ma.postScale(wr, hr);
            float degree = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
            ma.postRotate(degree);
            throw new IOException("cannot decode " + mFile, e);
        }

        if (adjustViewBounds) {
            // Crop example: a decoded 2000 x 1500 bitmap with a target width of 800 gives a height
            // of 600.
            if (crop) {
                // keep the aspect ratio of the decoded bitmap
                compressHeight = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * compressWidth);
            }
        } else {
            // Example: a reduce of 25 makes the factor 0.75, so 2000 x 1500 becomes 1500 x 1125.
            reduce = 100 - reduce;
            float factor = (float) reduce / 100;
            compressWidth = (int) (bitmap.getWidth() * factor);
            compressHeight = (int) (bitmap.getHeight() * factor);
        }

        // The scale factors are relative to the decoded, already sampled bitmap. Asking for 3000 x
        // 2250 from a 2000 x 1500 decode gives 1.5 on each axis, so the result is enlarged from
        // the sampled pixels.
        float wr = (float) compressWidth / width;
        float hr = (float) compressHeight / height;

        Log.e("ImageUtil", "r: calculatedwidth+++" + compressWidth);
        Log.e("ImageUtil", "r: calculatedheight+++" + compressHeight);
        Log.e("ImageUtil", "r: scaleWidth+++" + wr);
        Log.e("ImageUtil", "r: scaleHeight+++" + hr);

        try {
            int orientation;


            ExifInterface exif = new ExifInterface(mFile.getAbsolutePath());
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Scaling comes first and rotation second, so the width target applies to the stored,
            // unrotated width. For example, a 90-degree file stored at 2000 x 1500 with a 1000 x
            // 750 target comes out 750 x 1000.
            Matrix ma = new Matrix();
            ma.postScale(wr, hr);

            float degree = 0;

            // Only the three plain rotations are handled; mirrored and other orientations leave
            // degree at 0.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }

            ma.postRotate(degree);

            // The whole decoded bitmap is the source, and filtering smooths the scaled pixels.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, ma, true);
        } catch (IOException e) {
            e.printStackTrace();
            // If the EXIF data cannot be read, the result keeps the decoded size, with no scaling
            // or rotation.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height);
        }
    }

    /**
     * Resolves a URI string through the content resolver. When the query returns no cursor, it
     * yields the URI's path part; otherwise it yields the DATA column of the first row.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            return cursor.getString(idx);
        }
    }


    /**
     * Builds a new output path named after the current time in milliseconds. On Android 11 and
     * later it goes in DCIM/My Image Compressor; before that, in a My Image Compressor folder at
     * the external storage root. Both branches create the folder if needed and insert a MediaStore
     * row whose DATA is that path. The caller writes the file itself.
     */
    public String getFilename() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "My Image Compressor");
            if (!file.exists()) {
                file.mkdirs();
            }

            String filePath = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return filePath;
        } else {
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/My Image Compressor";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            filePath = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return filePath;
        }
    }

    /**
     * Picks a decode sample size. It starts from the smaller of the rounded height and width
     * ratios to the requested size, then raises it until the pixel count divided by its square is
     * no more than twice reqWidth x reqHeight. Example: 5000 x 1000 with a 1024 x 1024 limit gives
     * ratios 1 and 5, so it starts at 1. Its 5,000,000 pixels exceed the 2,097,152 cap, so the
     * size rises to 2, where 1,250,000 fits.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images within both limits stay at 1, because their pixel count is also below the cap.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        final float totalPixels = width * height;

        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Remembers which image is being cropped and opens CropImageActivity with its path. The result
     * comes back in onActivityResult under CROP_IMAGE.
     */
    public void startCropActivity(String uri, int position) {
        cropPosition = position;
        Intent cropIntent = new Intent(ImageResizer.this, CropImageActivity.class);
        cropIntent.putExtra("path", uri);
        startActivityForResult(cropIntent, CROP_IMAGE);
    }

    /**
     * Reads only the header of the file at the URI's path into originalWidth and originalHeight,
     * without allocating pixels. A file that cannot be decoded leaves both at -1, which is how
     * BitmapFactory reports the failure in these fields.
     */
    public final void ResizeImage(Uri targetUri) {
        Log.d(TAG, "I: " + targetUri);
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(new File(targetUri.getPath()).getAbsolutePath(), options1);
        this.originalHeight = options1.outHeight;
        this.originalWidth = options1.outWidth;
    }

    /**
     * Formats a byte count with 1024-based units and up to two decimals. Example: 1536 gives "1.5
     * KB", and 1048576 gives "1 MB". Negative counts fall into the first branch.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return formatDecimal((double) size) + " byte";
        }
        if (size >= 1024 && size < 1048576) {
            return formatDecimal((double) size / 1024) + " KB";
        } else if (size >= 1048576 && size < 1073741824) {
            return formatDecimal((double) size / 1048576) + " MB";
        } else if (size >= 1073741824 && size < 1099511627776L) {
            return formatDecimal((double) size / 1.073741824E9d) + " GB";
        } else if (size >= 1099511627776L && size < 1125899906842624L) {
            return formatDecimal((double) size / 1.099511627776E12d) + " TB";
        } else if (size >= 1125899906842624L && size < 1152921504606846976L) {
            return formatDecimal((double) size / 1.125899906842624E15d) + " PB";
        } else if (size < 1152921504606846976L) {
            return "???";
        } else {
            return formatDecimal((double) size / 1.152921504606847E18d) + " Eb";
        }
    }


    public static String formatDecimal(double number) {
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 1.456 gives
        // "1.46" and 2.0 gives "2". The separator follows the default locale.
        return new DecimalFormat("#.##").format(number);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // Only the crop result is handled, and the cropped file's path arrives under "image".
        if (requestCode == CROP_IMAGE) {
            String result = returnIntent.getStringExtra("image");
            if (result != null && result != "") {
                Uri targetUri = Uri.fromFile(new File(result));
                // Only the stored bounds change here; arrayList, the labels and the model at
                // cropPosition keep their earlier values.
                ResizeImage(targetUri);
            }
        }
    }


    /**
     * Switches the edited image to position pos. currentIndex is set first, so the seek bar
     * callback fired by setProgress below writes into this image's model. The method then
     * refreshes the size, count and resolution labels from the file and restores the fields from
     * the stored percentage. displayIndex is 1-based for the label, so pos 2 of 5 shows "3/5".
     */
    @Override
    public void click(String path, int pos) {
        int displayIndex = pos + 1;

        currentIndex = pos;

        Log.d(TAG, "click: clickcccc");
        if (arrayList != null && arrayList.size() > 0) {
            if (arrayList.size() > pos) {

                File file = new File(new File(arrayList.get(pos)).getAbsolutePath());

                long size = file.length();
                sizetotal.setText(getResources().getString(R.string.file_size) + "  " + formatFileSize(size));
                photocount.setText(getResources().getString(R.string.photos) + "  " + displayIndex + "/" + arrayList.size());
                Uri targetUri = Uri.fromFile(new File(new File(arrayList.get(pos)).getAbsolutePath()));
                // Must run before the fields are filled, because they scale originalWidth and
                // originalHeight.
                ResizeImage(targetUri);

                resolution.setText(getResources().getString(R.string.resolution) + "  " + originalWidth + " x " + originalHeight);
                Log.d(TAG, "click: " + originalHeight);
                Log.d(TAG, "click: " + originalWidth);
                // This image's size at its stored percentage, as the seek bar callback would set
                // it; setProgress below fires that callback only when the value differs.
                width.setText(String.valueOf(originalWidth * Integer.parseInt(imageModels.get(pos).progressvalue) / 100));
                height.setText(String.valueOf(originalHeight * Integer.parseInt(imageModels.get(pos).progressvalue) / 100));


                if (imageModels != null && imageModels.size() > 0) {
                    if (imageModels.size() > pos) {
                        imageModels.get(pos).width = width.getText().toString();
                        imageModels.get(pos).height = height.getText().toString();
                        if (!(imageModels.get(pos).progressvalue == null || imageModels.get(pos).progressvalue == "")) {
                            seekbar.setProgress(Integer.parseInt(imageModels.get(pos).progressvalue));
                        }
                        if (!(imageModels.get(pos).width == null || imageModels.get(pos).width == "") && !(imageModels.get(pos).height == null || imageModels.get(pos).height == "")) {
                            targetWidth = Integer.parseInt(imageModels.get(pos).width);
                            targetHeight = Integer.parseInt(imageModels.get(pos).height);

                        }

                    }


                }


            }
        }
        // Sets the targets from the model even when the guards above were skipped.
        targetWidth = Integer.parseInt(imageModels.get(pos).width);
        targetHeight = Integer.parseInt(imageModels.get(pos).height);
    }
        @Override
        public void onBackPressed () {
            // Back closes this screen without writing anything.
            finish();
        }


        /**
         * Adds an adaptive banner, sized to the screen width, into ad_view_container. It then
         * makes layADs exactly as tall as that banner, converting the banner's dp height to
         * pixels.
         */
        private void loadBanner () {

            // Create a new ad view.
            adContainerView = findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.banner_imgResize);
            adContainerView.addView(adView);

            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            View adViewMainLay = findViewById(R.id.layADs);
            int adViewHeight = (int) HelperResizer.convertDpToPixel(adSize.getHeight(), this);
            adViewMainLay.getLayoutParams().height = adViewHeight;

            // Start loading the ad in the background.
            AdRequest adRequest = ConsentSDK.getAdRequest(this);
            adView.loadAd(adRequest);
        }


        private AdSize getAdSize () {
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Width in dp is the screen width in pixels divided by density. For example, 1080
            // pixels at density 2.625 gives 411 dp, and an anchored adaptive size for the current
            // orientation is requested at that width.
            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }

        /**
         * True only when an active network exists and reports itself connected.
         */
        private boolean isNetworkAvailable () {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
    }

/*
 * Shows a set of compressed images in a swipeable pager and lets the user share, enlarge or leave
 * the current one, with a native ad below. onCreate reads two path lists from the launching
 * intent: compressed files, and the source of each at the same index. It builds MyAdapter over the
 * compressed list and wires every button. Each page scroll refreshes the path label, both file
 * sizes through formatSize, the decoded dimensions and the arrow visibility. The back, share and
 * fullscreen listeners share mLastClickTime, so a tap on any one of them blocks all of them for
 * 2000 ms. The ad box stays hidden until loadNativeAds delivers an ad.
 */
package com.solvilia.imagecompressor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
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
import androidx.viewpager.widget.ViewPager;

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

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FullshareActivity extends AppCompatActivity {
    /**
     * Kept as a field so the loaded-ad callback can ask this same loader whether it is still
     * loading.
     */
    private AdLoader adLoader;
    /**
     * Its child views are registered in initNativeAdvanceAds and filled in populateNativeAdView.
     */
    public NativeAdView nativeAdView;
    /**
     * Hidden in onCreate and made visible only inside onNativeAdLoaded, so no empty ad box shows
     * when loading fails.
     */
    private FrameLayout flNativeAds;

    TextView Compressed, original,custompath;
    public ImageView next, prev, back, fullscreen;
    /**
     * Source paths, matched by index to compressimages; the page listener reads both lists at the
     * same position to show the size before and after.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Intent extra keys; the launching screen must put both lists under these exact strings.
     */
    public static final String EXTRA_IMAGES = "extraImages";
    public static final String COMPRESS_IMAGES = "compressImages";
    /**
     * Content of the pager; every share and fullscreen action resolves the current page to a path
     * in this list.
     */
    private ArrayList<String> compressimages = new ArrayList<>();
    ViewPager viewpager;
    /**
     * The four size fields are overwritten by the page listener with the bounds decoded at the
     * current position.
     */
    public int currentIndex = 0,imageWidth,decodedWidth,decodedHeight , imageHeight;
    LinearLayout share, emailshare, whatspappshare, facebookshare, messengershare, twittershare, instagramshare;
    public long lastUpdateTime = 0;
    MyAdapter fullshareAdapter;
    /**
     * One timestamp for the back, all share and fullscreen buttons, so a share tap within 2000 ms
     * of a back tap is ignored too; prev and next do not use it.
     */
    private long mLastClickTime = 0;
    TextView originalresolution, compressresolution;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Set by the fullscreen listener to the file of the current page just before
     * FullImageActivity2 is opened.
     */
    public File selectedFile;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale that changeLanguage.setLocale builds from the
        // "language" value, or "en" when none is found; it must happen here because resources are
        // resolved from this context before onCreate runs.
        super.attachBaseContext(changeLanguage.setLocale(newBase, changeLanguage.getString(newBase, "language", "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen window flags are applied before setContentView, so the first layout already
        // fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullshare);

        flNativeAds = findViewById(R.id.flNativeAds);
        flNativeAds.setVisibility(View.GONE);
        try {
            // The colors come as strings from SplashActivity statics; a malformed or null string
            // makes Color.parseColor throw a RuntimeException, and the catch then uses the bundled
            // color resources.
            flNativeAds.setBackgroundColor(Color.parseColor(SplashActivity.nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(Color.parseColor(SplashActivity.nativeBtnColor));

        } catch (RuntimeException e) {
            flNativeAds.setBackgroundColor(getResources().getColor(R.color.nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(getResources().getColor(R.color.nativeBtnColor));

        } catch (Exception e) {
            flNativeAds.setBackgroundColor(getResources().getColor(R.color.nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(getResources().getColor(R.color.nativeBtnColor));
        }

        // The ad request starts before the image lists are read; the two paths do not depend on
        // each other.
        initNativeAdvanceAds();


        // Callers must put COMPRESS_IMAGES in the intent. getStringArrayListExtra returns null
        // when the extra is absent, and the adapter, the size checks below and the share listeners
        // all use the list directly. EXTRA_IMAGES holds the source of each, in the same order.
        compressimages = getIntent().getStringArrayListExtra(COMPRESS_IMAGES);
        // Read without a null check, like the compressed list; the page listener indexes it at the
        // same position, so it needs at least as many entries.
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        Log.d("TAG", "onCreate: " + compressimages);
        viewpager = findViewById(R.id.viewPager);
        next = findViewById(R.id.iv_next);
        back = findViewById(R.id.iv_back);
        prev = findViewById(R.id.iv_pre);
        fullscreen = findViewById(R.id.iv_fullscreen);
        // Closes the screen through onBackPressed, which just finishes; the shared debounce stops
        // a double tap from also firing a share.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                onBackPressed();
            }
        });
        original = findViewById(R.id.tv_size_original);
        custompath = findViewById(R.id.tv_custompath);
        Compressed = findViewById(R.id.tv_size_compressed);
        share = findViewById(R.id.imgShare);
        emailshare = findViewById(R.id.imgmailShare);
        whatspappshare = findViewById(R.id.imgWhatsApp);
        facebookshare = findViewById(R.id.imgFacebook);
        messengershare = findViewById(R.id.imgMessenger);
        instagramshare = findViewById(R.id.imgInstagram);
        twittershare = findViewById(R.id.imgTwitter);

        // The adapter gets the same list object the listeners index, so page positions and list
        // indices always match.
        fullshareAdapter = new MyAdapter(this, viewpager, compressimages);
        viewpager.setAdapter(fullshareAdapter);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page back; at page 0 the requested item is -1, and ViewPager clamps it
                // to 0, although the arrow is hidden there anyway.
                viewpager.setCurrentItem(getItemofviewpager(-1), true);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(getItemofviewpager(1), true);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                    // Wrapping the path in File twice yields the same path; the file is the one on
                    // the current pager page.
                    File imageFile = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareintent.setType("image/*");
                    shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The authority is the package name plus ".provider" and must match the
                    // FileProvider declared for this app; a file outside that provider's
                    // configured paths makes getUriForFile throw, which the catch below absorbs.
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
                    // Every activity that could handle this send is granted read and write on the
                    // URI up front, because the receiving app is chosen only later in the chooser
                    // and would otherwise be unable to open the content URI.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareintent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareintent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    startActivity(Intent.createChooser(shareintent, getResources().getString(R.string.share_via)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow as the generic share, but the type message/rfc822 narrows the chooser to mail
        // handlers, and the image travels as an attachment in EXTRA_STREAM.
        emailshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                    File imageFile = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareintent.setType("message/rfc822");
                    shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareintent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareintent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    startActivity(Intent.createChooser(shareintent, getResources().getString(R.string.share_via)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Builds the same image intent but sends it straight to one fixed package instead of
        // through a chooser.
        whatspappshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                    File imageFile = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareintent.setType("image/*");
                    shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareintent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareintent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    // checkAppInstall gates the direct launch; without it startActivity would
                    // throw ActivityNotFoundException. A missing app shows a toast instead.
                    if (checkAppInstall("com.whatsapp")) {
                        shareintent.setPackage("com.whatsapp");
                        startActivity(shareintent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same direct-to-package share as above, for a different fixed package name.
        facebookshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                    File imageFile = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareintent.setType("image/*");
                    shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareintent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareintent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    if (checkAppInstall("com.facebook.katana")) {
                        shareintent.setPackage("com.facebook.katana");
                        startActivity(shareintent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same direct-to-package share, for another fixed package name.
        messengershare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                    File imageFile = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareintent.setType("image/*");
                    shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareintent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareintent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    if (checkAppInstall("com.facebook.orca")) {
                        shareintent.setPackage("com.facebook.orca");
                        startActivity(shareintent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same direct-to-package share, for another fixed package name.
        instagramshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                    File imageFile = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareintent.setType("image/*");
                    shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareintent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareintent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    if (checkAppInstall("com.instagram.android")) {
                        shareintent.setPackage("com.instagram.android");
                        startActivity(shareintent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same direct-to-package share, for the last fixed package name.
        twittershare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                    File imageFile = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareintent.setType("image/*");
                    shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareintent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareintent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    if (checkAppInstall("com.twitter.android")) {
                        shareintent.setPackage("com.twitter.android");
                        startActivity(shareintent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens FullImageActivity2 for the current page, passing its path under the
        // "fullImagePath" extra.
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                // The null and empty check keeps get() from failing when no compressed images were
                // passed in.
                if (compressimages != null && compressimages.size() > 0) {
                    selectedFile = new File(String.valueOf(compressimages.get(viewpager.getCurrentItem())));
                        Log.d("TAG", "onClick: "+selectedFile.getPath());
                     if (selectedFile != null) {
                        Intent intent = new Intent(FullshareActivity.this, FullImageActivity2.class);
                        intent.putExtra("fullImagePath", selectedFile.getPath());
                        startActivity(intent);
                        // Cleared only after the new screen has been started; HelperResizer reads
                        // this static flag elsewhere.
                        HelperResizer.showAd = false;
                    }
                }
            }
        });

        // All the work is in onPageScrolled, whose position is the leftmost visible page, so while
        // dragging from page 2 toward page 3 every label still shows page 2 until the scroll
        // settles.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ArrayList<String> arrayList = compressimages;
                File newFile = new File(compressimages.get(position));
                // Shows the full path of the compressed file where it was saved.
                custompath.setText(newFile.getAbsolutePath());

                Uri originalUri;
                // File.length() returns 0 for a missing file, so a lost source shows "0KB" rather
                // than failing.
                long length = new File(new File(String.valueOf(images.get(position))).getPath()).length();


                Log.d("length---------", "onCreate:length " + length);

                original.setText(formatSize(length));
                Uri compressedUri;


                long length2 = new File(new File(String.valueOf(compressimages.get(position))).getPath()).length();
                Log.d("length---------", "onCreate:length " + length2);
                // Same size lookup for the compressed file; for example, 5000000 bytes shows
                // "4.77MB".
                Compressed.setText(formatSize(length2));


                if (arrayList != null && arrayList.size() > 0) {
                    originalUri = Uri.fromFile(new File(new File(compressimages.get(position)).getPath()));
                } else {
                    originalUri = null;
                }
                compressedUri = Uri.fromFile(new File(new File(compressimages.get(position)).getPath()));
                // inJustDecodeBounds makes decodeFile read only the header, filling outWidth and
                // outHeight without allocating pixels; a file it cannot decode leaves them at -1.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(originalUri.getPath()).getAbsolutePath(), opts);
                FullshareActivity.this.imageHeight = opts.outHeight;
                FullshareActivity.this.imageWidth = opts.outWidth;



                BitmapFactory.Options opts2 = new BitmapFactory.Options();
                opts2.inJustDecodeBounds = true;
                // Second header-only decode, for the compressed file at this position, into the
                // decoded width and height fields.
                BitmapFactory.decodeFile(new File(compressedUri.getPath()).getAbsolutePath(), opts2);
                FullshareActivity.this.decodedHeight = opts2.outHeight;
                FullshareActivity.this.decodedWidth = opts2.outWidth;
                Log.d("TAG", "onPageScrolled: " + FullshareActivity.this.decodedHeight + "x" + FullshareActivity.this.decodedWidth);


                // Arrow state is recomputed on every scroll: prev is hidden on the first page, and
                // next on the last. With 3 images, position 2 gives 2 < 2 false, so next hides.
                if (position == 0) {
                        prev.setVisibility(View.INVISIBLE);
                    } else {
                        prev.setVisibility(View.VISIBLE);
                    }
                    if (position < viewpager.getAdapter().getCount() - 1) {
                        next.setVisibility(View.VISIBLE);
                    } else {
                        next.setVisibility(View.INVISIBLE);
                    }


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the arrows before any scroll: more than one image shows next and zero hides both;
        // exactly one image leaves the layout's own visibility in place.
        if (compressimages.size() > 1) {
            next.setVisibility(View.VISIBLE);
        } else if (compressimages.size() == 0) {
            next.setVisibility(View.INVISIBLE);
            prev.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true only when getPackageInfo succeeds; an uninstalled package throws
     * NameNotFoundException, which is swallowed to give false. GET_ACTIVITIES only asks for extra
     * detail that is not used.
     */
    private boolean checkAppInstall(String packageName) {

        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Chooses the unit by integer division and then formats with up to two decimals. For 1536
     * bytes, 1536/1024 = 1 < 1024, giving "1.5KB"; 500 bytes gives "0.49KB". Values up to 1048575
     * bytes stay in KB, so 1048575 rounds to "1024KB".
     */
    public static String formatSize(long size) {
        String suffix = null;

        DecimalFormat format = new DecimalFormat("#.##");
        // The US symbols with '.' keep the decimal point fixed even though attachBaseContext may
        // switch the app locale to one that uses a comma.
        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance(Locale.US);
        otherSymbols.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(otherSymbols);
        if (size / 1024 < 1024) {
            suffix = "KB";
            return format.format((double) size / 1024.0) + suffix;
        } else {
            // Reached from 1048576 bytes upward; below 1024 MB of whole megabytes it stays in MB,
            // for example 5000000 / 1048576 ≈ 4.77.
            if (size / 1048576 < 1024) {
                suffix = "MB";
                return format.format((double) size / 1048576.0) + suffix;
            } else {
                suffix = "GB";
                return format.format((double) size / 1073741824.0) + suffix;
            }
        }

    }

    /**
     * Adds the offset to the current page with no bounds check; the pager clamps out-of-range
     * values.
     */
    private int getItemofviewpager(int i) {
        return viewpager.getCurrentItem() + i;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so the back key and the back icon both just close this screen.
        finish();

    }


    /**
     * The subviews are registered on the NativeAdView before loading starts, because
     * populateNativeAdView reads them back through its getters.
     */
    private void initNativeAdvanceAds() {
        nativeAdView = this.findViewById(R.id.ad_view);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        loadNativeAds();
    }

    private void loadNativeAds() {

        // Video ads in this slot start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        // The ad unit id comes from a SplashActivity static, so it must be set before this screen
        // opens.
        AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeid_fullShare);

        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.i("TAG", "onAdFailedToLoad: ");
            }
        }).withNativeAdOptions(adOptions).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The ad is shown only once the loader reports it has finished loading; only then
                // does the container become visible.
                if (!adLoader.isLoading()) {
                    flNativeAds.setVisibility(View.VISIBLE);
                    populateNativeAdView(nativeAd, nativeAdView);
                }
            }
        }).build();

        // The request is built by ConsentSDK.getAdRequest from this activity.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Gets the video controller of the ad's media; the callback set here only passes
        // onVideoEnd to its parent.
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


        // Same string-color fallback as onCreate: a bad or null SplashActivity color switches all
        // three views to the bundled resources.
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

        // Optional assets may be absent: a missing icon or rating becomes INVISIBLE and keeps its
        // space, while a missing advertiser becomes GONE and collapses.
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

        // Called last, after every asset view is filled, to attach this ad to the view.
        adView.setNativeAd(nativeAd);
    }


}

/*
 * Shows a before-and-after view of images after compression, lets the user page through them,
 * share the current compressed file, and open it in a full-image screen. onCreate reads two
 * parallel path lists from the launching intent, builds a pager over the compressed paths, and
 * keeps the size, resolution and path labels in step with the visible page through the scroll
 * listener and the adapter's tap callback. Every guarded button shares one click timestamp. The
 * full-image button may first show an interstitial, under a per-window frequency cap kept in
 * static HelperResizer fields, before it starts FullImageActivity2. A banner ad sized to the
 * screen width is loaded when the screen opens.
 */
package com.solvilia.imagecompressor;

import static com.solvilia.imagecompressor.SplashActivity.share_avoid_flag;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements MyAdapter.postionclick so the adapter can report page taps through onPositionClick;
 * its other two callbacks, onPageScrolled2 and onPageSelected2, have empty bodies here.
 */
public class MyShareActivity extends AppCompatActivity implements MyAdapter.postionclick {
    /**
     * Paths of the original files. onCreate replaces this list with the EXTRA_IMAGES extra, and
     * the same index is read from it and from compressimages, so entry i of each must describe the
     * same picture.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Paths of the compressed files, taken from the COMPRESS_IMAGES extra; the pager adapter is
     * built on this list, so its size sets the page count.
     */
    private ArrayList<String> compressimages = new ArrayList<>();
    MyAdapter myAdapter;
    ViewPager viewpager;
    /**
     * Share targets: share and emailshare open a chooser, while the other five send straight to
     * one fixed package after checking that it is installed.
     */
    LinearLayout share, whatspappshare, facebookshare, messengershare, instagramshare, emailshare, twittershare;
    public ImageView prev,next,back;

    /**
     * Written only by onPositionClick; the share and full-image buttons read
     * viewpager.getCurrentItem() instead.
     */
    public int currentPosition=0;
    private FrameLayout adContainerView;
    AdView adView;
    /**
     * shareLoadAd is static, so its value outlives this activity instance.
     */
    TextView original,Compressed; public static int shareLoadAd = 0;
    /**
     * Keys for the launching intent. EXTRA_IMAGES is read back as a Serializable cast to
     * ArrayList<String>, and COMPRESS_IMAGES as a string array list, so the caller must put the
     * values in those forms.
     */
    public static final String EXTRA_IMAGES = "extraImages";
    public static final String COMPRESS_IMAGES = "compressImages";

    TextView originalresolution,compressresolution,custompath;
    /**
     * Bounds of the last decoded pair, overwritten in onCreate and again on every scroll callback.
     */
    public int originalHeight,originalWidth,compressedHeight,compressedWidth;


    /**
     * Set on each full-image tap and read later by the ad callbacks, so they open whatever file
     * was assigned last.
     */
    public File selectedFile;
    public long savedTimestamp = 0; public ImageView fullscreen;
    /**
     * One timestamp shared by every guarded button: a tap on any of them blocks taps on all of
     * them for the next 2000 ms.
     */
    private long mLastClickTime = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the one returned by changeLanguage.setLocale before the
        // activity uses it, so resources load for the stored "language" value; "en" is passed as
        // the last argument.
        super.attachBaseContext(changeLanguage.setLocale(newBase, changeLanguage.getString(newBase, "language", "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView so the layout is first drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.myshare_activty);

        // loadBanner looks up ad_view_container, so it must run after setContentView.
        loadBanner();

        // No null check follows, so both extras are required; the later get(0) calls also need at
        // least one entry in each list.
        images = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        compressimages = getIntent().getStringArrayListExtra(COMPRESS_IMAGES);
        Log.d("TAG", "onCreate: "+compressimages);
        viewpager = findViewById(R.id.viewPager);
        next=findViewById(R.id.iv_next);
        back=findViewById(R.id.iv_back);
        prev=findViewById(R.id.iv_pre);
        originalresolution=findViewById(R.id.tv_resolution_original);
        compressresolution=findViewById(R.id.tv_resolution_compressed);
        fullscreen=findViewById(R.id.iv_fullscreen);
        // Back goes through the same 2000 ms guard as the other buttons and then runs the
        // overridden onBackPressed.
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




        original=findViewById(R.id.tv_size_original);
        custompath=findViewById(R.id.tv_custompath);

        Compressed=findViewById(R.id.tv_size_compressed);
        share = findViewById(R.id.imgShare);
        emailshare = findViewById(R.id.imgmailShare);
        whatspappshare = findViewById(R.id.imgWhatsApp);
        facebookshare = findViewById(R.id.imgFacebook);
        messengershare = findViewById(R.id.imgMessenger);
        instagramshare = findViewById(R.id.imgInstagram);
        twittershare = findViewById(R.id.imgTwitter);
        // Fills the path label with the first compressed file's absolute path before any scroll
        // event arrives.
        if(compressimages!=null && compressimages.size()>0){
            if(compressimages.get(0)!=null && compressimages.get(0)!="") {
                File imgPath = new File(compressimages.get(0));

                if (imgPath.getPath() != null) {
                    custompath.setText(imgPath.getAbsolutePath());
                }
            }}
        // The two file URIs exist only to get a path back for bounds decoding of the first
        // original and the first compressed image.
        Uri uri1 = null;
        if(compressimages!=null && compressimages.size()>0){
            File imgPath = new File(images.get(0));
            uri1 = Uri.fromFile(new File(imgPath.getPath()));

        }

        File imgPath1 = new File(compressimages.get(0));

        Uri uri2 = Uri.fromFile(new File(imgPath1.getPath()));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the header and fills outWidth and
        // outHeight without allocating pixels; a file that cannot be decoded leaves them at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(uri1.getPath()).getAbsolutePath(), options);
        originalHeight = options.outHeight;
        originalWidth = options.outWidth;

        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(uri2.getPath()).getAbsolutePath(), options1);
        compressedHeight = options1.outHeight;
        compressedWidth = options1.outWidth;
        // The labels put height first: a 4000-wide, 3000-high photo shows as "3000x4000".
        originalresolution.setText(originalHeight+"x"+originalWidth);
        compressresolution.setText(compressedHeight+"x"+compressedWidth);
        // The adapter gets the pager as well as the list, and reports taps back through
        // onPositionClick.
        myAdapter = new MyAdapter(this,viewpager, compressimages);
        viewpager.setAdapter(myAdapter);
        // Prev and next step the pager by -1 and +1 from the current item with a smooth scroll;
        // ViewPager clamps an out-of-range index to the first or last page.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setCurrentItem(getItemofviewpager(-1), true);

            }

        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setCurrentItem(getItemofviewpager(+1), true);

            }

        });



        // onPageScrolled fires repeatedly while a page moves, with position being the leftmost
        // visible page, so every label is refreshed on each callback and settles on the page that
        // stays; all label updates sit here, and onPageSelected is left empty.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                File imgPath2 = new File(compressimages.get(position));
                custompath.setText(imgPath2.getAbsolutePath());

                // File.length() returns 0 for a missing file, which formatFileSize shows as "0KB".
                File imagePath = new File(images.get(position) + "");
                File originalFile = new File(imagePath.getPath());

                long size = originalFile.length();
                Log.d("length---------", "onCreate:length " + size);

                original.setText(formatFileSize(size));

                File imagePath2 = new File(compressimages.get(position) + "");
                File compressedFile = new File(imagePath2.getPath());

                long size1 = compressedFile.length();
                Log.d("length---------", "onCreate:length " + size);

                Compressed.setText(formatFileSize(size1));

                Uri uri1 = null;
                if(compressimages!=null && compressimages.size()>0){
                    File imgPath3 = new File(images.get(position));
                    uri1 = Uri.fromFile(new File(imgPath3.getPath()));

                }

                File imgPath4 = new File(compressimages.get(position));

                Uri uri2 = Uri.fromFile(new File(imgPath4.getPath()));

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(uri1.getPath()).getAbsolutePath(), options);
                originalHeight = options.outHeight;
                originalWidth = options.outWidth;

                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(uri2.getPath()).getAbsolutePath(), options1);
                compressedHeight = options1.outHeight;
                compressedWidth = options1.outWidth;
                originalresolution.setText(originalHeight+"x"+originalWidth);
                compressresolution.setText(compressedHeight+"x"+compressedWidth);


                // Prev hides on the first page and next hides on the last, using the adapter's
                // count; with 3 pages, position 2 shows prev and hides next.
                if (position == 0) {
                    prev.setVisibility(View.INVISIBLE);
                } else {
                    prev.setVisibility(View.VISIBLE);
                }
                if (position < (viewpager.getAdapter().getCount() - 1)) {
                    next.setVisibility(View.VISIBLE);
                } else {
                    next.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {


            }
        });
        // Sets the starting arrows from the image count: more than one shows next, none hides
        // both, and exactly one leaves them as the layout defines them.
        if (images.size() > 1)
            next.setVisibility(View.VISIBLE);
        else if (images.size() == 0) {
            next.setVisibility(View.INVISIBLE);
            prev.setVisibility(View.INVISIBLE);
        }
        // Generic share: sends the compressed file of the current page through a chooser with an
        // image MIME type.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Picks the compressed path at the pager's current item, so the file shared is
                    // the one on screen.
                    File image = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareIntent.setType("image/*");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority is the app's package name plus ".provider", which must match a
                    // FileProvider declared for the app; a file outside its configured paths makes
                    // this throw, and the catch below swallows it.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", image);
                    // Grants read and write on the content URI to every activity that can handle
                    // the intent, so whichever one the user picks can open the file.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The chooser title comes from the share_via string; any failure above only
                    // prints a stack trace and nothing is shown to the user.
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same steps as the generic share except for the MIME type.
        emailshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    File image = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    // "message/rfc822" narrows the chooser to apps that handle mail messages,
                    // while the file still goes in EXTRA_STREAM.
                    shareIntent.setType("message/rfc822");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", image);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Direct share: the same intent as the generic share, but sent only to one fixed package.
        whatspappshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    File image = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareIntent.setType("image/*");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", image);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // setPackage limits the intent to that one package, and startActivity is
                    // skipped with a toast when checkAppInstall reports it missing; the URI grants
                    // above have already been given either way.
                    if (checkAppInstall("com.whatsapp")) {
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same flow as the previous direct share, aimed at a different fixed package.
        facebookshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    File image = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareIntent.setType("image/*");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", image);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    if (checkAppInstall("com.facebook.katana")) {
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow again, for another fixed package.
        messengershare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    File image = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareIntent.setType("image/*");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", image);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    if (checkAppInstall("com.facebook.orca")) {
                        shareIntent.setPackage("com.facebook.orca");
                        startActivity(shareIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same flow again, for another fixed package.
        instagramshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    File image = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareIntent.setType("image/*");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", image);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    if (checkAppInstall("com.instagram.android")) {
                        shareIntent.setPackage("com.instagram.android");
                        startActivity(shareIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same flow again, for the last fixed package.
        twittershare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    File image = new File(new File(compressimages.get(viewpager.getCurrentItem())).getPath());
                    shareIntent.setType("image/*");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", image);
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    if (checkAppInstall("com.twitter.android")) {
                        shareIntent.setPackage("com.twitter.android");
                        startActivity(shareIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens the current compressed image in FullImageActivity2 under the "fullImagePath"
        // extra. Every branch below ends in that launch, either at once or from an ad callback.
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 2000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (compressimages!=null && compressimages.size()>0) {
                    // Appending "" turns the list entry into a String path, so a null entry
                    // becomes the text "null".
                    selectedFile = new File(compressimages.get(viewpager.getCurrentItem()) + "");
                    Log.d("TAG", "onClick: " + selectedFile.getPath());
                    if (selectedFile != null) {
                        // HelperResizer.showAd is raised on every full-image tap that has a file,
                        // before any ad decision.
                        HelperResizer.showAd = true;
                        // Ads are tried only when shareLoadAd is even. Starting from 0, the first
                        // tap takes the ad path and the count becomes 1, the second opens directly
                        // and it becomes 2, and so on; a share_avoid_flag of "0" resets the count
                        // to 0 first, so every tap takes the ad path.
                        if (share_avoid_flag.equalsIgnoreCase("0"))
                            shareLoadAd = 0;
                        if (shareLoadAd % 2 == 0) {
                            try {
                                // First choice is the interstitial already cached in
                                // HelperResizer, skipped whenever fullscreen_my_share equals "11".
                                if (HelperResizer.interstitialAd != null && !SplashActivity.fullscreen_my_share.equalsIgnoreCase("11")) {
                                    // needToShow is raised before the ad is shown. The dismissal
                                    // callback, the show-failure callback and the cap's direct
                                    // open lower it again.
                                    MyApplication.needToShow = true;

                                    // Both the dismissal and the show-failure callbacks lower
                                    // needToShow, load a replacement interstitial, and then open
                                    // the viewer; only dismissal counts toward the cap.
                                    HelperResizer.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            MyApplication.needToShow = false;
                                            HelperResizer.adsShownInWindow += 1;
                                            HelperResizer.loadInterstitial(MyShareActivity.this);
                                            Intent intent = new Intent(MyShareActivity.this, FullImageActivity2.class);
                                            intent.putExtra("fullImagePath", selectedFile.getPath());
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                            MyApplication.needToShow = false;
                                            HelperResizer.loadInterstitial(MyShareActivity.this);
                                            Intent intent = new Intent(MyShareActivity.this, FullImageActivity2.class);
                                            intent.putExtra("fullImagePath", selectedFile.getPath());
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Clears the shared cached ad once it is on screen, so
                                            // a later tap cannot show the same object again and
                                            // will take the on-demand load branch until
                                            // loadInterstitial fills the field.
                                            HelperResizer.interstitialAd = null;
                                        }
                                    });

                                    // This is the frequency cap. Within adWindowLength ms of
                                    // adWindowStart, ads show only while adsShownInWindow is
                                    // below maxAdsPerWindow. The count grows only in the dismissal
                                    // callback, so a failed show does not use up the allowance.
                                    if ((SystemClock.elapsedRealtime() - HelperResizer.adWindowStart) < HelperResizer.adWindowLength) {
                                        // With, say, a cap of 2, the third tap inside the same
                                        // window skips the ad and opens the viewer directly, while
                                        // a tap after the window ends resets the count and starts
                                        // a new window.
                                        if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                            HelperResizer.interstitialAd.show(MyShareActivity.this);
                                        } else {
                                            MyApplication.needToShow = false;
                                            HelperResizer.loadInterstitial(MyShareActivity.this);
                                            Intent intent = new Intent(MyShareActivity.this, FullImageActivity2.class);
                                            intent.putExtra("fullImagePath", selectedFile.getPath());
                                            startActivity(intent);
                                        }

                                    } else {
                                        // new session of ads (reset)
                                        HelperResizer.adsShownInWindow = 0;
                                        HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                        HelperResizer.interstitialAd.show(MyShareActivity.this);
                                    }

                                } else if (!SplashActivity.fullscreen_my_share.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                                    // No cached ad: when ads_loading_flg is "1", one interstitial
                                    // is loaded on demand, using fullscreen_my_share as the ad
                                    // unit, behind a non-cancelable wait dialog.
                                    ProgressDialog progressDialog = new ProgressDialog(MyShareActivity.this);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMessage("Please Wait...");

                                    // The dialog is shown only when the cap would let an ad
                                    // appear, so a capped tap gets no visible wait before the
                                    // viewer opens.
                                    if ((SystemClock.elapsedRealtime() - HelperResizer.adWindowStart) < HelperResizer.adWindowLength) {
                                        if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                            progressDialog.show();
                                        }
                                    } else {
                                        progressDialog.show();
                                    }
                                    // This ad is held only by the callback and never stored in
                                    // HelperResizer, which is why its onAdShowed callback has
                                    // nothing to clear.
                                    InterstitialAd.load(MyShareActivity.this, SplashActivity.fullscreen_my_share, ConsentSDK.getAdRequest(MyShareActivity.this), new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.adsShownInWindow += 1;
                                                    HelperResizer.loadInterstitial(MyShareActivity.this);
                                                    Intent intent = new Intent(MyShareActivity.this, FullImageActivity2.class);
                                                    intent.putExtra("fullImagePath", selectedFile.getPath());
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MyShareActivity.this);
                                                    Intent intent = new Intent(MyShareActivity.this, FullImageActivity2.class);
                                                    intent.putExtra("fullImagePath", selectedFile.getPath());
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                }
                                            });

                                            // needToShow is raised only after the load succeeds,
                                            // and the cap check below repeats the cached branch's
                                            // logic against the shared counters as they stand at
                                            // load time.
                                            MyApplication.needToShow = true;
                                            if ((SystemClock.elapsedRealtime() - HelperResizer.adWindowStart) < HelperResizer.adWindowLength) {
                                                if (HelperResizer.adsShownInWindow < HelperResizer.maxAdsPerWindow) {
                                                    interstitialAd.show(MyShareActivity.this);
                                                } else {
                                                    MyApplication.needToShow = false;
                                                    HelperResizer.loadInterstitial(MyShareActivity.this);
                                                    Intent intent = new Intent(MyShareActivity.this, FullImageActivity2.class);
                                                    intent.putExtra("fullImagePath", selectedFile.getPath());
                                                    startActivity(intent);
                                                }

                                            } else {
                                                // new session of ads (reset)
                                                HelperResizer.adsShownInWindow = 0;
                                                HelperResizer.adWindowStart = SystemClock.elapsedRealtime();
                                                interstitialAd.show(MyShareActivity.this);
                                            }

                                            // The dialog is dismissed after the show call,
                                            // whichever way the cap decided.
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            HelperResizer.loadInterstitial(MyShareActivity.this);
                                            Intent intent = new Intent(MyShareActivity.this, FullImageActivity2.class);
                                            intent.putExtra("fullImagePath", selectedFile.getPath());
                                            startActivity(intent);
                                        }
                                    });

                                } else {
                                    // Neither ad branch applies: request an interstitial for next
                                    // time and open the viewer at once.
                                    HelperResizer.loadInterstitial(MyShareActivity.this);
                                    Intent intent = new Intent(MyShareActivity.this, FullImageActivity2.class);
                                    intent.putExtra("fullImagePath", selectedFile.getPath());
                                    startActivity(intent);
                                }

                            } catch (Exception e) {
                                // Any exception in the ad path falls back to the same direct open
                                // after requesting a new interstitial.
                                HelperResizer.loadInterstitial(MyShareActivity.this);
                                Intent intent = new Intent(MyShareActivity.this, FullImageActivity2.class);
                                intent.putExtra("fullImagePath", selectedFile.getPath());
                                startActivity(intent);
                            }

                        } else {
                            // Odd counts skip every ad step, including the background interstitial
                            // request.
                            Intent intent = new Intent(MyShareActivity.this, FullImageActivity2.class);
                            intent.putExtra("fullImagePath", selectedFile.getPath());
                            startActivity(intent);
                        }
                        // The count grows at tap time, before any asynchronous ad load has
                        // finished, so the even/odd pattern follows taps and not shown ads.
                        shareLoadAd++;
                    }
                }


            }
        });


        // Sets the size labels for the first pair at startup, since the scroll listener only fills
        // them once the pager reports a scroll.
        File imgPathOfO2 = new File(String.valueOf(images.get(0)));
        File originalFile = new File(imgPathOfO2.getPath());
        long originalSize = originalFile.length();
        Log.d("length---------", "onCreate:length " + originalSize);
        original.setText(formatFileSize(originalSize));

        File imgPathOfC2 = new File(String.valueOf(compressimages.get(0)));
        File compressedFile = new File(imgPathOfC2.getPath());
        long compressedSize = compressedFile.length();
        Log.d("length---------", "onCreate:length " + compressedSize);
        Compressed.setText(formatFileSize(compressedSize));
    }

    /**
     * Formats a byte count using 1024-based units with up to two decimals and no separating space.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");

        // US symbols with '.' keep the decimal point the same whatever the device locale is.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);

        // The thresholds use integer division. 1536 bytes gives 1 here, so "1.5KB"; 5242880 gives
        // 5120 here and 5 in the next test, so "5MB"; 512 bytes gives "0.5KB". 1048575 still falls
        // in the KB case and rounds to "1024KB".
        if ((size / 1024) < 1024) {
            return df.format(((double) size / 1024.0)) + "KB";
        } else if (((size / (1024 * 1024)) < 1024)) {
            return df.format(((double) size / (1024.0 * 1024))) + "MB";
        } else {
            return df.format(((double) size / (1024.0 * 1024 * 1024))) + "GB";
        }
    }
    /**
     * Returns true when the package named by packageName is installed. getPackageInfo throws
     * NameNotFoundException otherwise, which maps to false.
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
    /**
     * Adds the offset to the current item with no bounds check; the caller passes the result to
     * setCurrentItem.
     */
    private int getItemofviewpager(int i) {
        return viewpager.getCurrentItem() + i;
    }
    /**
     * Same units, thresholds and formatting as formatFileSize, so it returns the same text for any
     * input.
     */
    public static String length(long fileSize){
        DecimalFormat df = new DecimalFormat("#.##");

        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);

        if((fileSize/1024)<1024)
            return (df.format(((double)fileSize/1024.0))+"KB");
        else  if(((fileSize/(1024*1024)) <1024))
            return(df.format(((double)fileSize/(1024.0*1024)))+"MB");
        else
            return (df.format(((double)fileSize/(1024.0*1024*1024)))+"GB");
    }

    /**
     * With 3 images, a tap on position 0 hides prev and shows next, position 1 shows both, and
     * position 2 shows prev and hides next; with one image only the position-0 rule runs.
     */
    @Override
    public void onPositionClick(final int position) {
        // The adapter calls this on a page tap. Like the scroll listener, it shows the
        // compressed path.
        if (images != null && images.size() > 0) {
            custompath.setText(new File(compressimages.get(position)).getPath());
            currentPosition = position;
            if (position == 0) {
                prev.setVisibility(View.INVISIBLE);
            }
            if (images.size() > 1) {
                next.setVisibility(View.VISIBLE);
                if (currentPosition > 0)
                    prev.setVisibility(View.VISIBLE);
                if (currentPosition == images.size() - 1)
                    next.setVisibility(View.INVISIBLE);
            }
        }    }
    @Override
    public void onBackPressed() {
        // Resets MainActivity.mainLoadAd to 0 and closes the screen without calling
        // super.onBackPressed().
        MainActivity.mainLoadAd=0;

        finish();
    }

    @Override
    public void onPageScrolled2(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected2(int i) {

    }


    /**
     * Builds the banner in code: the ad unit comes from SplashActivity.banner_myShare, and the
     * view is added to ad_view_container before it is sized and loaded.
     */
    private void loadBanner() {
        adContainerView=findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.banner_myShare);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        // Size and ad unit are both set before loadAd, because the ads library needs them before a
        // request is made.
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    /**
     * Converts the display width from pixels to dp for the adaptive banner size.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display =getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // A 1080-pixel-wide display at density 3.0 gives an ad width of 360 dp; the cast drops any
        // fraction.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}

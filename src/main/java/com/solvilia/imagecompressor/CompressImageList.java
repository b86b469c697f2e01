/*
 * Lists the image files in the compressor's output folder, sorted newest first, and shows them as
 * a three-column thumbnail grid. onCreate reads the folder once, so files saved while the screen
 * is open appear only when it is opened again. The activity is its own AdapterClick, so the
 * adapter's tap reports land in click.
 */
package com.solvilia.imagecompressor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Grid of the images saved in the "My Image Compressor" output folder, newest first. A tap opens
 * the image in ShareCropImageActivity.
 */
public class CompressImageList extends AppCompatActivity implements ResizerImageAdapter.AdapterClick {
    RecyclerView recyclerView;
    ResizerImageAdapter resizerImageAdapter;
    ArrayList<String> arrayList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale that changeLanguage builds from the stored
        // "language" value, or "en" when none is stored. This runs before onCreate inflates any
        // strings.
        super.attachBaseContext(changeLanguage.setLocale(newBase, changeLanguage.getString(newBase, "language", "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_compress_image_list);

        // listFiles gives null when the folder is missing or unreadable. In that case the list
        // stays empty and the grid shows nothing.
        File[] files = getOutputFolder().listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // The arguments are swapped to sort in descending order: a file modified at
                    // 2000 ms sorts before one modified at 1000 ms.
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File file : files) {
                // Locale.ROOT keeps the match independent of the device language, so "PHOTO.JPG"
                // becomes "photo.jpg" and is kept.
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp"))) {
                    arrayList.add(file.getAbsolutePath());
                }
            }
        }

        recyclerView = findViewById(R.id.recycler_compressed);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        resizerImageAdapter = new ResizerImageAdapter(this, arrayList, this);
        // No row starts selected; a tap frames the row it opened.
        resizerImageAdapter.selectedPosition = -1;
        recyclerView.setAdapter(resizerImageAdapter);
    }

    /**
     * The folder the compress screens write to: DCIM/My Image Compressor from Android 11, and
     * "My Image Compressor" at the external storage root before that.
     */
    private File getOutputFolder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "My Image Compressor");
        } else {
            return new File(Environment.getExternalStorageDirectory().getPath(), "My Image Compressor");
        }
    }

    @Override
    public void click(String path, int pos) {
        // pos is not used; only the path is passed to the viewer.
        Intent intent = new Intent(CompressImageList.this, ShareCropImageActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
    }
}

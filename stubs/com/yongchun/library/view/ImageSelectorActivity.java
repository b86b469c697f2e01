// Stand-in for the image selector library: lists the images on external storage
// and returns the chosen paths to the caller under "outputList".
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ImageSelectorActivity extends Activity {

    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    public static final String EXTRA_SELECT_MODE = "SelectMode";
    public static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    public static final String EXTRA_ENABLE_PREVIEW = "EnablePreview";
    public static final String EXTRA_ENABLE_CROP = "EnableCrop";

    /** Sub-folder of getExternalFilesDir(null) that cropped copies are written to. */
    public static final String CROP_DIR = "crop";

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp"};

    List<String> images = new ArrayList<>();
    final Set<String> selected = new LinkedHashSet<>();
    ListView listView;
    Button doneButton;
    private int maxSelectNum;
    private int mode;
    private boolean enableCrop;

    public static void start(Activity activity, int maxSelectNum, int mode, boolean enableCamera,
                             boolean enablePreview, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        // The stub never reads the camera and preview flags, so it offers neither, unlike the
        // library, which can show a camera entry and a preview.
        intent.putExtra(EXTRA_SHOW_CAMERA, enableCamera);
        intent.putExtra(EXTRA_ENABLE_PREVIEW, enablePreview);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxSelectNum = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 9));
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE);
        enableCrop = intent.getBooleanExtra(EXTRA_ENABLE_CROP, false);
        setResult(RESULT_CANCELED);

        images = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), images);
        images.sort((a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(this);
        listView.setAdapter(new ImageAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> onImageClick(position));
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("No images found");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (mode != MODE_SINGLE) {
            doneButton = new Button(this);
            doneButton.setText("Done");
            doneButton.setOnClickListener(v -> finishWith(new ArrayList<>(selected)));
            root.addView(doneButton, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    private static void scan(File dir, List<String> out) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                scan(f, out);
            } else if (isImage(f.getName())) {
                out.add(f.getAbsolutePath());
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    private void onImageClick(int position) {
        if (position < 0 || position >= images.size()) {
            return;
        }
        String path = images.get(position);
        if (mode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxSelectNum) {
            selected.add(path);
        } else {
            Toast.makeText(this, "You can select up to " + maxSelectNum + " images",
                    Toast.LENGTH_SHORT).show();
        }
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    private void finishWith(ArrayList<String> paths) {
        if (paths.isEmpty()) {
            Toast.makeText(this, "No image selected", Toast.LENGTH_SHORT).show();
            return;
        }
        if (enableCrop && paths.size() == 1) {
            // Cropping here writes the centred square at once without showing a crop screen,
            // unlike the library, which lets the user choose the crop.
            String cropped = cropToSquare(paths.get(0));
            if (cropped != null) {
                paths.set(0, cropped);
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(REQUEST_OUTPUT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Writes the centred square of the image to getExternalFilesDir(null)/crop; null on failure. */
    private String cropToSquare(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize(path, 2048);
        Bitmap src = BitmapFactory.decodeFile(path, opts);
        if (src == null) {
            return null;
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2,
                (src.getHeight() - side) / 2, side, side);
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getFilesDir();
        }
        File dir = new File(base, CROP_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        boolean png = path.toLowerCase(Locale.ROOT).endsWith(".png");
        File out = new File(dir, "crop_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(out)) {
            square.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, os);
        } catch (Exception e) {
            return null;
        }
        return out.getAbsolutePath();
    }

    private static int sampleSize(String path, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxSide || bounds.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            LinearLayout row;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                row = new LinearLayout(ImageSelectorActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(8, 8, 8, 8);
                ImageView thumb = new ImageView(ImageSelectorActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setBackgroundColor(Color.LTGRAY);
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(ImageSelectorActivity.this);
                name.setPadding(16, 0, 16, 0);
                row.addView(name, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                CheckBox check = new CheckBox(ImageSelectorActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                row.addView(check, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            String path = images.get(position);
            ImageView thumb = (ImageView) row.getChildAt(0);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize(path, size);
            thumb.setImageBitmap(BitmapFactory.decodeFile(path, opts));
            ((TextView) row.getChildAt(1)).setText(new File(path).getName());
            CheckBox check = (CheckBox) row.getChildAt(2);
            check.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
            check.setChecked(selected.contains(path));
            return row;
        }
    }
}

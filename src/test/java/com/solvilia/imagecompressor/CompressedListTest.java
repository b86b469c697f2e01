/*
 * Runs one fast compression, then opens the compressed list and checks that it holds exactly the
 * one written file and that tapping its row opens the share-and-crop screen for that same absolute
 * path.
 */
package com.solvilia.imagecompressor;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.File;

/** The compressed list shows what a fast compression wrote; a tap opens it. */
public class CompressedListTest extends AppTestBase {

    @Test
    public void listShowsTheCompressedFileAndATapOpensIt() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.con_fast_compress).performClick();
        pick(main, image("a.jpg", 1200, 900));
        // File.listFiles returns null when the folder does not exist, so this check also fails if
        // nothing was written.
        File[] written = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "My Image Compressor").listFiles();
        assertEquals(1, written.length);

        idle(2100);
        main.findViewById(R.id.ly_compression).performClick();
        CompressImageList list = (CompressImageList) next();
        RecyclerView recycler = list.findViewById(R.id.recycler_compressed);
        assertEquals(1, recycler.getAdapter().getItemCount());

        // RecyclerView creates view holders only for children it has laid out, so without this
        // measure and layout pass the holder at position 0 would be null.
        recycler.measure(1080, 1920);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShareCropImageActivity shown = (ShareCropImageActivity) next();
        assertEquals(written[0].getAbsolutePath(), shown.getIntent().getStringExtra("path"));
        assertEquals(written[0].getAbsolutePath(), text(shown, R.id.tv_custompath));
    }
}

/*
 * Opens the main screen and checks its storage permission request, the banner ad and the back
 * button. It also checks that no request is made once storage is granted.
 */
package com.solvilia.imagecompressor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

/** The main screen asks for storage, holds the banner, and Back returns to the start. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void asksForStorageShowsTheBannerAndBackReturnsToStart() {
        MainActivity main = openMain();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(((ViewGroup) main.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);

        assertFalse(main.isFinishing());
        // backk finishes the main screen, which returns to whatever started it.
        main.findViewById(R.id.backk).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void grantedStorageIsNotAskedAgain() {
        // Granting only read storage is enough for the screen to skip the request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(shadowOf(openMain()).getLastRequestedPermission());
    }
}

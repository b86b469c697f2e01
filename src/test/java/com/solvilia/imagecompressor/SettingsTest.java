/*
 * Opens the settings dialog from the main screen and checks its rows. The first test checks the
 * version label and that the privacy row opens PrivacyActivity. It also checks that the rate row
 * opens a second dialog with a submit button and that the share row sends the store link. The
 * second test picks German from the language list and checks both saved preferences. It then finds
 * the recreated main screen among the resumed activities and checks that its texts are German.
 */
package com.solvilia.imagecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The settings dialog's version, share, privacy, rate and language rows. */
public class SettingsTest extends AppTestBase {

    /**
     * Restores US after each test so that later tests in the same JVM do not inherit the chosen
     * language.
     */
    @After
    public void resetLocale() {
        // changeLanguage.setLocale sets the JVM default locale.
        Locale.setDefault(Locale.US);
    }

    /**
     * Returns the newest dialog after the click, assuming the click shows the settings dialog at
     * once.
     */
    private static Dialog openSettings(MainActivity main) {
        main.findViewById(R.id.ly_setting).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsShowVersionAndOpenPrivacyRateAndShare() {
        MainActivity main = openMain();
        Dialog settings = openSettings(main);
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());

        settings.findViewById(R.id.ly_privacy).performClick();
        assertEquals(PrivacyActivity.class, next().getClass());

        settings.findViewById(R.id.ly_terms_and_condition).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotSame(settings, rate);
        assertNotNull(rate.findViewById(R.id.ivSubmit));

        settings.findViewById(R.id.ly_share_app).performClick();
        assertSharesTheStoreLink(nextIntent());
    }

    @Test
    public void choosingGermanIsSavedAndTheRecreatedScreenIsGerman() {
        MainActivity main = openMain();
        openSettings(main).findViewById(R.id.ly_change_language).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = choice.getListView();
        assertEquals(18, languages.getCount());
        // performItemClick needs a row view, so the adapter builds one for position 8, which is
        // German.
        languages.performItemClick(languages.getAdapter().getView(8, null, languages), 8, 8);
        idle(100);

        SharedPreferences saved = app.getSharedPreferences("photo_compressor_shared_pref", Context.MODE_PRIVATE);
        // The choice is stored twice: as its list index, 8, and as the language code "de".
        assertEquals(8, saved.getInt("selected_language", -1));
        assertEquals("de", saved.getString("language", null));

        MainActivity recreated = null;
        // Choosing a language recreates the main screen, so the resumed MainActivity is looked up
        // again; if more than one is found, the last one wins.
        for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (shown instanceof MainActivity) {
                recreated = (MainActivity) shown;
            }
        }
        // A different instance proves the screen really was recreated and not merely updated.
        assertNotSame(main, recreated);
        assertEquals("Schnell komprimieren",
                ((TextView) recreated.findViewById(R.id.con_fast_compress_title)).getText().toString());
        // Settings opened on the new screen show the saved choice's label.
        assertEquals("Deutsch (German)",
                ((TextView) openSettings(recreated).findViewById(R.id.tv_selected_language)).getText().toString());
    }
}

/*
 * Launches the start screen and presses each of its buttons. Start opens MainActivity and Share
 * sends the store link. Rate refuses a submit with no star, sends four stars to the app's store
 * page and sends two stars to a mailto intent. Privacy loads the policy string in a WebView, and
 * Back opens an exit screen whose Yes button finishes it.
 */
package com.solvilia.imagecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start screen's Start, Share, Rate, Privacy and Back. */
public class StartScreenTest extends AppTestBase {

    @Test
    public void startOpensTheMainScreen() {
        assertEquals(MainActivity.class, openMain().getClass());
    }

    @Test
    public void shareSendsTheStoreLink() {
        launch().findViewById(R.id.share).performClick();
        assertSharesTheStoreLink(nextIntent());
    }

    @Test
    public void rateNeedsAStarThenSendsToTheStoreOrToMail() {
        StartActivity start = launch();
        start.findViewById(R.id.rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.ivSubmit).performClick();
        // Submitting with no star chosen only shows a toast; no intent is sent.
        assertEquals("Please select star before Submit!", ShadowToast.getTextOfLatestToast());

        idle(2100);
        rate.findViewById(R.id.s4).performClick();
        rate.findViewById(R.id.ivSubmit).performClick();
        // Four stars lead to the app's store page.
        assertEquals("market://details?id=com.solvilia.imagecompressor", nextIntent().getDataString());

        idle(2100);
        // A new rate dialog is opened for the low rating and fetched again as the latest dialog.
        start.findViewById(R.id.rate).performClick();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.s2).performClick();
        rate.findViewById(R.id.ivSubmit).performClick();
        // Two stars send a mailto intent instead of opening the store page.
        Intent mail = nextIntent();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void privacyShowsThePolicyPage() {
        launch().findViewById(R.id.privacy).performClick();
        PrivacyActivity privacy = (PrivacyActivity) next();
        // The policy page is the content view's first child, a WebView.
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getString(R.string.privacy_link), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backAsksToExitAndYesClosesTheApp() {
        StartActivity start = launch();
        start.onBackPressed();
        ExitActivity exit = (ExitActivity) next();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Yes on the exit question leaves the exit screen finishing once the looper has run.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(exit.isFinishing());
    }
}

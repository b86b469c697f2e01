/*
 * Shows a yes/no exit dialog over an activity that sets no layout of its own. Every button, and
 * cancelling the dialog, ends in a finish call.
 */
package com.solvilia.imagecompressor;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks whether to leave the app. Yes closes every screen of the app; no, or cancelling the
 * dialog, returns to the screen below.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(changeLanguage.setLocale(newBase, changeLanguage.getString(newBase, "language", "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.exit_message))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and every activity below it in the
                        // task that shares its affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this activity closes, revealing the screen that opened it.
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a tap outside the dialog cancels it. Without finishing here, the
                        // empty activity would be left on screen.
                        finish();
                    }
                })
                .show();
    }
}

// Stand-in for the ConsentSDK library: asks for ad personalisation consent in a plain dialog
// and keeps the answer in a local preference file; no consent service is contacted.
package com.ayoubfletcher.consentsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ConsentSDK {

    private static final String PREFS_NAME = "consent_sdk";
    private static final String KEY_PERSONALIZED = "ads_personalized";

    // EU member states plus Iceland, Liechtenstein and Norway.
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO"));

    private final Context context;
    private final String logTag;
    private final String privacyPolicyUrl;

    private ConsentSDK(Builder builder) {
        this.context = builder.context;
        this.logTag = builder.logTag;
        this.privacyPolicyUrl = builder.privacyPolicyUrl;
    }

    public abstract static class ConsentCallback {

        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    /**
     * Shows the consent dialog (kept in Builder.dialog). The choice is saved, then
     * onResult(true) is called. Without an activity to show it on, nothing is saved and
     * onResult(true) is posted at once, so ads stay non-personalised in the EEA.
     */
    public void checkConsent(final ConsentCallback callback) {
        String message = "This app is kept free by ads. May we use your data to show you ads "
                + "that are more relevant to you? If not, you will see non-personalised ads, "
                + "which are less relevant but no fewer.";
        if (privacyPolicyUrl != null && privacyPolicyUrl.length() > 0) {
            message += "\n\nLearn how your data is used in our privacy policy:\n" + privacyPolicyUrl;
        }
        SpannableString text = new SpannableString(message);
        Linkify.addLinks(text, Linkify.WEB_URLS);

        Builder.dialog = new AlertDialog.Builder(context)
                .setTitle("Your privacy")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("Yes, personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveChoice(true);
                        callback.onResult(true);
                    }
                })
                .setNegativeButton("No, non-personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveChoice(false);
                        callback.onResult(true);
                    }
                })
                .create();

        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            Builder.dialog.show();
            TextView messageView = Builder.dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            Log.w(logTag, "No activity to show the consent dialog on; consent not asked.");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(true);
                }
            });
        }
    }

    private void saveChoice(boolean personalized) {
        Log.d(logTag, "Consent saved, personalised ads: " + personalized);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_PERSONALIZED, personalized)
                .apply();
    }

    /** True when the network, SIM or locale country is in the EEA. */
    public static boolean isUserLocationWithinEea(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            if (isEeaCountry(telephony.getNetworkCountryIso())
                    || isEeaCountry(telephony.getSimCountryIso())) {
                return true;
            }
        }
        return isEeaCountry(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    private static boolean isEeaCountry(String country) {
        return country != null && EEA_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
    }

    /**
     * Personalised when the user said yes; without a saved answer, personalised only outside
     * the EEA.
     */
    public static AdRequest getAdRequest(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean personalized;
        if (prefs.contains(KEY_PERSONALIZED)) {
            personalized = prefs.getBoolean(KEY_PERSONALIZED, false);
        } else {
            personalized = !isUserLocationWithinEea(context);
        }
        return new AdRequest.Builder().setNonPersonalizedAds(!personalized).build();
    }

    public static class Builder {

        /** The last consent dialog; dismissing it again is harmless. */
        public static Dialog dialog;

        private final Context context;
        private String logTag = "ConsentSDK";
        private String privacyPolicyUrl = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            // Only a consent service would need it; none is contacted here.
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }
}

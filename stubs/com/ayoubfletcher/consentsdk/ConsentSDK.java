// Stand-in for the ConsentSDK library: asks for ad personalisation consent in a plain dialog;
// no consent service is contacted.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

    /** Shows the consent dialog (kept in Builder.dialog); either choice calls onResult(true). */
    public void checkConsent(final ConsentCallback callback) {
        String message = "This app is kept free by ads. May we use your data to show you ads "
                + "that are more relevant to you? If not, you will see non-personalised ads, "
                + "which are less relevant but no fewer.";
        if (privacyPolicyUrl != null && privacyPolicyUrl.length() > 0) {
            message += "\n\nLearn how your data is used in our privacy policy:\n" + privacyPolicyUrl;
        }
        SpannableString text = new SpannableString(message);
        Linkify.addLinks(text, Linkify.WEB_URLS);
        DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(logTag, "Consent given, personalised ads: " + (which == DialogInterface.BUTTON_POSITIVE));
                // Always passes true and shows the dialog without checking location, unlike the
                // library, whose callback tells whether the request location is in the EEA or
                // unknown.
                callback.onResult(true);
            }
        };
        Builder.dialog = new AlertDialog.Builder(context)
                .setTitle("Your privacy")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("Yes, personalised", choice)
                .setNegativeButton("No, non-personalised", choice)
                .show();
        ((TextView) Builder.dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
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
     * Ignores the stored choice and returns a plain request, unlike the library, which adds a
     * non-personalised ads extra when personalised ads were refused.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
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

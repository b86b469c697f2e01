// Stand-in for Google Mobile Ads: no ad network here, every load answers no fill.
package com.google.android.gms.ads;

public class AdRequest {

    private final boolean nonPersonalizedAds;

    private AdRequest(Builder builder) {
        this.nonPersonalizedAds = builder.nonPersonalizedAds;
    }

    public boolean isNonPersonalizedAds() {
        return nonPersonalizedAds;
    }

    public static class Builder {

        private boolean nonPersonalizedAds;

        public Builder setNonPersonalizedAds(boolean nonPersonalizedAds) {
            this.nonPersonalizedAds = nonPersonalizedAds;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

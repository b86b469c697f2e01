// Stand-in for Google Mobile Ads: no ad network here, every load answers no fill.
package com.google.android.gms.ads.formats;

/** Only used as a list element type; no instance is ever made. */
public abstract class UnifiedNativeAd {
}

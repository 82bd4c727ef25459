// Stand-in for Google Mobile Ads, which no registry here serves: every load reports no fill, so no ad shows.
package com.google.android.gms.ads;

/** The banner size. */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}

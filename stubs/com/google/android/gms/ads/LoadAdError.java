// Stand-in for the Google Mobile Ads SDK's LoadAdError: the error an ad load reports. With no ad
// service here, every load reports noFill().
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every load gets here: no ad was returned. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", SDK_DOMAIN);
    }
}

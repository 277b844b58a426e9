// Stand-in for the Google Mobile Ads SDK's MobileAds: there is no ad service here, so initialize()
// only checks its argument.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
    }
}

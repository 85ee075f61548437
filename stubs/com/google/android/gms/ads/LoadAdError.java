// Stand-in for Google Mobile Ads, which no registry here serves: it loads and shows no ads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

// Plain stand-in's shared part of the Google Mobile Ads SDK's full-screen ads (interstitial, app open): the callback,
// the response info and show() on the main thread, no screen.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Reports shown and impression, then dismissed, each on the main thread. */
    public void show(Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FullScreenContentCallback callback = fullScreenContentCallback;
                        if (callback != null) callback.onAdDismissedFullScreenContent();
                    }
                });
            }
        });
    }
}

// Plain stand-in for the Google Mobile Ads SDK's native ad options.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    private final VideoOptions videoOptions;
    private final boolean returnUrlsForImageAssets;

    private NativeAdOptions(VideoOptions videoOptions, boolean returnUrlsForImageAssets) {
        this.videoOptions = videoOptions;
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
    }

    public static class Builder {
        private VideoOptions videoOptions;
        private boolean returnUrlsForImageAssets;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            this.returnUrlsForImageAssets = returnUrls;
            return this;
        }

        /**
         * Nothing reads these here, as this stub's AdLoader drops them; the SDK applies them.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions, returnUrlsForImageAssets);
        }
    }
}

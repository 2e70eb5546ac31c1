// Plain stand-in for the Google Mobile Ads SDK's native ad view: a frame that holds the asset views; a click on one reports an ad click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View advertiserView;
    private View iconView;
    private View callToActionView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /**
     * A click on an asset view here only calls reportClick, whereas the real SDK view handles
     * asset clicks itself and shows the ad's media in the MediaView.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAd != null) nativeAd.reportClick();
            }
        };
        for (View v : new View[]{headlineView, bodyView, advertiserView, iconView, callToActionView, mediaView}) {
            if (v != null) v.setOnClickListener(click);
        }
    }
}

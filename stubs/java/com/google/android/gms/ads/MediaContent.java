// Plain stand-in for the Google Mobile Ads SDK's media content.
package com.google.android.gms.ads;

public interface MediaContent {
}

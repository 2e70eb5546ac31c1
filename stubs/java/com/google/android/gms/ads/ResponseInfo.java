// Plain stand-in for the Google Mobile Ads SDK's response info: no mediation adapter.
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return null;
    }
}

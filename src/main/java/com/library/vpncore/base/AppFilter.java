/*
 * Contract for applying a filter to a VpnService.Builder using a Context.
 */
package com.library.vpncore.base;

import android.content.Context;
import android.net.VpnService;

interface AppFilter {

    void applyFilter(Context context, VpnService.Builder builder);
}

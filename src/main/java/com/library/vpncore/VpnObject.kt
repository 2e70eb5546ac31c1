/*
 * Main-thread Handler that VpnListener uses to post listener callbacks.
 */
package com.library.vpncore

import android.os.Handler
import android.os.Looper

val mainHandler = Handler(Looper.getMainLooper())

package com.library.vpncore.common

/*
 * Object-wide coroutine scope whose context holds only a SupervisorJob, so launches without their
 * own dispatcher run on Dispatchers.Default.
 */
package com.library.vpncore.common

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object VpnScope: CoroutineScope {
    override val coroutineContext: CompletableJob = SupervisorJob()
}

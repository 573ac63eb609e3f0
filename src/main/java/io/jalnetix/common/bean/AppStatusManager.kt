/*
 * Lazily created process-wide singleton holding the app status, which starts as STATUS_RECYCLE.
 */
package io.jalnetix.common.bean

class AppStatusManager private constructor() {

    var currentStatus = AppStatus.STATUS_RECYCLE

    companion object {
        val instance : AppStatusManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ AppStatusManager() }
    }

}

package com.baijiayun.liveuibase.ascamera

/**
 * What the activity hosting the live class does for the error dialog.
 */
interface AsCameraListener {

    /** Whether the room is being reconnected rather than entered. */
    val isReconnect: Boolean

    fun reEnterRoom(checkUnique: Boolean, freshEntry: Boolean)

    fun dismissErrorDlg()
}

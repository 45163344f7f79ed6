package com.baijiayun.liveuibase.loading

import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.context.LiveRoom

/**
 * What LoadingWindow reports while it enters a room.
 */
interface OnLoadingCompleteListener {

    fun onLoadingError(error: LPError)

    fun onLoadingSteps(step: Int, total: Int)

    fun onLoadingComplete(liveRoom: LiveRoom)
}

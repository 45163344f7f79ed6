/*
 * Stores the SDK context given at construction and exposes it to subclasses through a final
 * getter.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.context.LPSDKContext;

public class ContextHolder {

    private LPSDKContext sdkContext;

    ContextHolder(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    protected final LPSDKContext getSdkContext() {
        return sdkContext;
    }
}

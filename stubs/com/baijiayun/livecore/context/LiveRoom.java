// Stand-in for the live-class SDK's room (com.baijiayun.livecore.context.LiveRoom): it launches in
// steps on the main thread, reporting each to the listener, then success; with neither a class
// code nor a user's number it cannot be entered and reports an error instead.
package com.baijiayun.livecore.context;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.PartnerConfig;

public class LiveRoom {

    private static final int LAUNCH_STEPS = 5;

    /** The partner's look that the class's server sends; null when it sends none. */
    public PartnerConfig partnerConfig;

    private final String code;
    private final String userNumber;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LiveRoom(String code, String userNumber) {
        this.code = code;
        this.userNumber = userNumber;
    }

    public LiveRoom launch(LPLaunchListener listener) {
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(userNumber)) {
            mainHandler.post(() -> listener.onLaunchError(new LPError("no class code and no user to enter with")));
            return this;
        }
        for (int i = 1; i <= LAUNCH_STEPS; i++) {
            int step = i;
            mainHandler.post(() -> listener.onLaunchSteps(step, LAUNCH_STEPS));
        }
        mainHandler.post(() -> listener.onLaunchSuccess(this));
        return this;
    }

    public void reconnect(LPLaunchListener listener) {
        launch(listener);
    }
}

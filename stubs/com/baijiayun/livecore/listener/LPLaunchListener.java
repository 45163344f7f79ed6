// Stand-in for the live-class SDK's launch listener (com.baijiayun.livecore.listener): what a room
// reports while it is entered.
package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

public interface LPLaunchListener {

    void onLaunchSteps(int step, int total);

    void onLaunchError(LPError error);

    void onLaunchSuccess(LiveRoom room);
}

// Stand-in for the live-class SDK's entry (com.baijiayun.livecore.LiveSDK) and its servers: a room
// is entered by class code, or by room id and user, and launches as LiveRoom.launch tells.
package com.baijiayun.livecore;

import android.content.Context;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.imodels.IUserModel;

public class LiveSDK {

    /** Whether a teacher may be in a room only once; a switch that the caller sets. */
    public static boolean checkTeacherUnique;

    public static LiveRoom enterRoom(Context context, String code, String name, String extra, String avatar,
                                     LPLaunchListener listener) {
        return new LiveRoom(code, null).launch(listener);
    }

    public static LiveRoom enterRoom(Context context, String code, LPLaunchListener listener) {
        return enterRoom(context, code, null, null, null, listener);
    }

    public static LiveRoom enterRoom(Context context, String code, String name, LPLaunchListener listener) {
        return enterRoom(context, code, name, null, null, listener);
    }

    public static LiveRoom enterRoom(Context context, long roomId, int group, String number, String name, int type,
                                     String avatar, String sign, LPLaunchListener listener) {
        return new LiveRoom(null, number).launch(listener);
    }

    public static LiveRoom enterRoom(Context context, long roomId, IUserModel user, String sign,
                                     LPLaunchListener listener) {
        return enterRoom(context, roomId, user.getGroup(), user.getNumber(), user.getName(), user.getType(),
                user.getAvatar(), sign, listener);
    }
}

// Stand-in for the live-class SDK's user (com.baijiayun.livecore.models.imodels.IUserModel): who
// enters a room.
package com.baijiayun.livecore.models.imodels;

import java.io.Serializable;

public interface IUserModel extends Serializable {

    int getGroup();

    String getNumber();

    String getName();

    int getType();

    String getAvatar();
}

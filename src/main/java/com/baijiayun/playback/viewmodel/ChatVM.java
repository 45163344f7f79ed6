package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * The chat of a played-back class.
 */
public interface ChatVM {
    void destroy();

    HashMap<String, String> getExpressions();

    /**
     * Null when index is outside the list.
     */
    IMessageModel getMessage(int index);

    int getMessageCount();

    /**
     * Emits the whole list after each change.
     */
    Observable<List<IMessageModel>> getObservableOfNotifyDataChange();

    void setExpressions(List<LPExpressionModel> expressions);

    void setMessagePoolSize(int size);
}

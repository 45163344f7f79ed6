package com.baijiayun.playback.util;

import android.text.TextUtils;

import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean.RoomOutlineData;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineTextBean;
import com.baijiayun.videoplayer.DocPageSignal;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomOutlineUtil {

    /**
     * Orders the docs by the first page change of each with a positive offset. The sort is stable,
     * so docs never shown keep their order at the end.
     */
    public static void sortRoomOutlineList(List<RoomOutlineData> outlineList, List pageChangeSignals) {
        Map<String, Integer> firstShown = new HashMap<>();
        for (DocPageSignal signal : (List<DocPageSignal>) pageChangeSignals) {
            if (signal.getOffsetTimeStamp() > 0 && !firstShown.containsKey(signal.getDocId())) {
                firstShown.put(signal.getDocId(), signal.getOffsetTimeStamp());
            }
        }
        Collections.sort(outlineList, (a, b) -> Integer.compare(
                firstShown.getOrDefault(a.getDocId(), Integer.MAX_VALUE),
                firstShown.getOrDefault(b.getDocId(), Integer.MAX_VALUE)));
    }

    /**
     * The text of that doc's page; whiteboard doc "0" is searched by page id. Without one, an
     * entry with that page and empty text.
     */
    public static RoomOutlineTextBean findFromList(List<RoomOutlineData> outlineList, String docId, int page) {
        for (RoomOutlineData data : outlineList) {
            if (!TextUtils.equals(data.getDocId(), docId) || data.getPages() == null) {
                continue;
            }
            for (RoomOutlineTextBean bean : data.getPages()) {
                int key = TextUtils.equals(docId, "0") ? bean.getPageId() : bean.getPage();
                if (key == page) {
                    return bean;
                }
            }
        }
        return new RoomOutlineTextBean(page, "");
    }
}

package com.baijiayun.playback.bean.roomOutline;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The outline of a class as fetched: for each doc, the text of its pages.
 */
public class RoomOutlineListBean {
    @SerializedName("list")
    private List<RoomOutlineData> list;

    public List<RoomOutlineData> getList() {
        return list;
    }

    public static class RoomOutlineData {
        @SerializedName("doc_id")
        private String docId;
        @SerializedName("pages")
        private List<RoomOutlineTextBean> pages;

        public String getDocId() {
            return docId;
        }

        public List<RoomOutlineTextBean> getPages() {
            return pages;
        }
    }
}

package com.baijiayun.playback.bean.roomOutline;

import com.google.gson.annotations.SerializedName;

/**
 * The outline text of one page of a doc. Whiteboard pages are known by their page id.
 */
public class RoomOutlineTextBean {
    @SerializedName("page")
    private int page;
    @SerializedName("page_id")
    private int pageId;
    @SerializedName("text")
    private String text;

    public RoomOutlineTextBean(int page, String text) {
        this.page = page;
        this.text = text;
    }

    public int getPage() {
        return page;
    }

    public int getPageId() {
        return pageId;
    }

    public String getText() {
        return text;
    }
}

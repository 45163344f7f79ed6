package com.baijiayun.playback.bean.roomOutline;

/**
 * One entry of the outline shown to the user: type 0 is a doc, type 1 a page of that doc with its
 * text and the time the class turned to it.
 */
public class RoomOutlineBean {
    private String docId;
    private String docName;
    private int type;
    private int page;
    private String text;
    private int offsetTimestamp;
    private int offsetTimestampMs;

    public RoomOutlineBean(String docId, String docName, int type) {
        this.docId = docId;
        this.docName = docName;
        this.type = type;
    }

    public RoomOutlineBean(String docId, String docName, int type, int page, String text,
                           int offsetTimestamp, int offsetTimestampMs) {
        this(docId, docName, type);
        this.page = page;
        this.text = text;
        this.offsetTimestamp = offsetTimestamp;
        this.offsetTimestampMs = offsetTimestampMs;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getType() {
        return type;
    }

    public int getPage() {
        return page;
    }

    public String getText() {
        return text;
    }

    public int getOffsetTimestamp() {
        return offsetTimestamp;
    }

    public int getOffsetTimestampMs() {
        return offsetTimestampMs;
    }
}

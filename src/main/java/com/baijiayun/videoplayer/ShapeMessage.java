/*
 * Shape signal carrying the document id, page, shape id, number and index that ShapeMessagePool
 * reads from the JSON. Its time comes through the millisecond-aware PlaybackMessage constructor.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

public class ShapeMessage extends PlaybackMessage {

    private String docId;
    private String number;
    private int page;
    private String shapeId;
    /**
     * Stays 0 unless the shape JSON carries an index.
     */
    private int index;

    /**
     * Passes offsetTimeStampMs through so getOffsetTimeStamp can return milliseconds for shape
     * types.
     */
    public ShapeMessage(JsonObject json, int offsetTimeStamp, String messageType, int offsetTimeStampMs) {
        super(json, offsetTimeStamp, messageType,offsetTimeStampMs);
    }

    public String getShapeId() {
        return shapeId;
    }

    public String getDocId() {
        return docId;
    }

    public String getNumber() {
        return number;
    }

    public int getPage() {
        return page;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

/*
 * A PlaybackMessage that also carries a document id, document name, page number, page id and step,
 * which DocSignalSelector fills in through the setters after construction. The constructor passes
 * only the raw JSON, offset and type to PlaybackMessage, so ints that are never set stay 0 and
 * strings stay null.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

public class DocPageSignal extends PlaybackMessage {
    private String docId;
    private String name;
    private int page;
    private int pageId;
    private int step;

    public DocPageSignal(JsonObject json, int offsetTime, String type) {
        super(json, offsetTime, type);
    }

    public int getPageId() {
        return pageId;
    }

    public int getStep() {
        return step;
    }

    public String getDocId() {
        return docId;
    }

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

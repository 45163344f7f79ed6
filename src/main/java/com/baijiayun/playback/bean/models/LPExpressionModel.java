package com.baijiayun.playback.bean.models;

/**
 * An expression of the chat: the key written in a message, such as "[smile]", and its picture.
 */
public class LPExpressionModel {
    private String key;
    private String url;

    public LPExpressionModel(String key, String url) {
        this.key = key;
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}

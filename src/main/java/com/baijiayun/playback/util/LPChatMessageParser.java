/*
 * Keeps the chat's expression keys mapped to their urls. LPMessageModel.parse looks up a message's
 * whole content in this map to tell emoji from text.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.bean.models.LPExpressionModel;

import java.util.HashMap;
import java.util.List;

/**
 * Knows the chat's expressions, by key.
 */
public class LPChatMessageParser {
    private final HashMap<String, String> hmEmojiServer = new HashMap<>();

    /**
     * Replaces the known expressions.
     */
    public void setExpressions(List<LPExpressionModel> expressions) {
        hmEmojiServer.clear();
        for (LPExpressionModel expression : expressions) {
            // A key listed twice keeps the last url.
            hmEmojiServer.put(expression.getKey(), expression.getUrl());
        }
    }

    /**
     * Expression key -> url.
     */
    public HashMap<String, String> getHmEmojiServer() {
        return hmEmojiServer;
    }
}

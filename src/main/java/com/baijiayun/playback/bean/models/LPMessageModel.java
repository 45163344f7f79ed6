package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.util.LPChatMessageParser;

/**
 * A chat message of a played-back class, read by Gson from a message_send signal.
 */
public class LPMessageModel implements IMessageModel {
    private String content;
    private Sender from;
    /**
     * The receiver's user id, named only by a private message.
     */
    private String to;
    private transient MessageType messageType;
    private transient String url;

    public static class Sender {
        private String name;
    }

    public boolean isPrivateChat() {
        return to != null;
    }

    /**
     * Content that is exactly one known expression key, such as "[smile]", makes an emoji message
     * with that expression's url; any other content makes a text message.
     */
    public void parse(LPChatMessageParser parser) {
        url = parser.getHmEmojiServer().get(content);
        messageType = url == null ? MessageType.Text : MessageType.Emoji;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getSenderName() {
        return from == null ? null : from.name;
    }

    @Override
    public MessageType getMessageType() {
        return messageType;
    }

    @Override
    public String getUrl() {
        return url;
    }
}

package com.baijiayun.playback.bean.models.imodels;

/**
 * What a chat list shows of one message.
 */
public interface IMessageModel {

    enum MessageType {
        Text, Emoji
    }

    String getContent();

    String getSenderName();

    /**
     * Null until the message has been parsed.
     */
    MessageType getMessageType();

    /**
     * The expression's url of an emoji message, else null.
     */
    String getUrl();
}

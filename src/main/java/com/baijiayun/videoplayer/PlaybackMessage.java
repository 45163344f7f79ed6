/*
 * One recorded playback signal: its raw JSON, its type and its time offset. getOffsetTimeStamp
 * resolves that offset from seconds or milliseconds depending on the type.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PlaybackMessage {

    private JsonObject json;
    @SerializedName("offset_timestamp")
    public int offsetTimeStamp = -1;
    /**
     * -1001 marks a missing millisecond value. The three-argument constructor leaves it there, so
     * getOffsetTimeStamp falls back to seconds.
     */
    @SerializedName("offset_timestamp_ms")
    public int offsetTimeStampMs = -1001;
    @SerializedName("message_type")
    public String messageType;

    public PlaybackMessage(JsonObject json, int offsetTimeStamp, String messageType) {
        this.json = json;
        this.offsetTimeStamp = offsetTimeStamp;
        this.messageType = messageType;
    }

    public JsonObject getJson() {
        return json;
    }

    public void setJson(JsonObject json) {
        this.json = json;
    }

    public String getMessageType() {
        return messageType;
    }

    /**
     * shape和page_change消息获取ms级别的offset_timestamp_ms,否则取second级别offset_timestamp
     */
    public int getOffsetTimeStamp() {
        // messageType must be non-null here. A shape_add with ms 2500 and seconds 2 returns 2500;
        // the same message with ms -1001 returns 2.
        if (messageType.contains("shape")&&offsetTimeStampMs >=-1000){
            return offsetTimeStampMs;
        }  if ("page_change".equals(messageType)&&offsetTimeStampMs >=-1000){
            return offsetTimeStampMs;
        }
        return offsetTimeStamp;
    }

    public void setOffsetTimeStampMs(int offsetTimeStampMs) {
        this.offsetTimeStampMs = offsetTimeStampMs;
    }

    public PlaybackMessage(JsonObject json, int offsetTimeStamp, String messageType, int offsetTimeStampMs) {
        this.json = json;
        this.offsetTimeStamp = offsetTimeStamp;
        this.messageType = messageType;
        this.offsetTimeStampMs =offsetTimeStampMs;
    }
}

/*
 * Collects user join, leave and user-count signals and answers time-window queries over them. Once
 * a count above 200 is seen, joins and leaves later than that time are rejected until clear resets
 * the limit. slice returns the events in a window, preceded by one count entry near the window's
 * end.
 */
package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserMessagePool extends BaseSignalSelector {

    /**
     * Integer.MAX_VALUE means no limit. Each count above 200 moves the limit to that offset, and a
     * later count of 200 or less does not lift it.
     */
    private int userOverflowTime = Integer.MAX_VALUE;
    private List<UserEvent> userEvents = new ArrayList<>();
    private List<PlaybackMessage> userCountChanges = new ArrayList<>();

    @Override
    public void clear() {
        userEvents.clear();
        userCountChanges.clear();
        userOverflowTime = Integer.MAX_VALUE;
    }

    @Override
    public boolean doSelector(String messageType, int offsetTimeStamp, JsonObject json) {
        if ("user_in".equals(messageType)) {
            // Only later events are dropped; one at exactly the limit is still kept.
            if (offsetTimeStamp>userOverflowTime){
                return false;
            }
            UserEvent userEvent = new UserEvent(json, offsetTimeStamp, messageType);
            if (!json.has("user")) {
                return false;
            }
            userEvent.setUserId(json.get("user").getAsJsonObject().get("id").getAsLong());
            userEvents.add(userEvent);
            return true;
        }
        if ("user_out".equals(messageType)) {
            if (offsetTimeStamp>userOverflowTime){
                return false;
            }
            UserEvent userEvent = new UserEvent(json, offsetTimeStamp, messageType);
            if (!json.has("user_id")) {
                return false;
            }
            userEvent.setUserId(json.get("user_id").getAsLong());
            userEvents.add(userEvent);
            return true;
        }
        if ("user_count_change".equals(messageType)) {
            // An offset of -1 is rejected before user_count is read.
            if (offsetTimeStamp==-1){
                return false;
            }
            PlaybackMessage msg = new PlaybackMessage(json,offsetTimeStamp,messageType);
            userCountChanges.add(msg);
            // 查看最后一个count是否超过了
            int count = json.get("user_count").getAsInt();
            if (count>200){
                userOverflowTime = offsetTimeStamp;
            }
            return true;
        }
        return false;
    }

    public List<? extends PlaybackMessage> getUsersUntil(int endTime) {
        List<PlaybackMessage> events = new LinkedList<>();
        // Starts at the first event at or after -1, so events from -1 up to but not including
        // endTime are returned.
        int subStart = MessageListUtils.findIndex(userEvents, -1, false);
        int subEnd = MessageListUtils.findIndex(userEvents, endTime, false);
        events.addAll(MessageListUtils.safeSubList(userEvents, subStart, subEnd));
        return events;
    }

    @Override
    public List<? extends PlaybackMessage> slice(int startTime, int endTime) {
        int subStart = MessageListUtils.findIndex(userEvents, startTime, false);
        int subEnd = MessageListUtils.findIndex(userEvents, endTime, false);
        List<PlaybackMessage> returnValue = new LinkedList<>();
        List<? extends PlaybackMessage> events = MessageListUtils.safeSubList(userEvents, subStart, subEnd);

        // findIndexByTime clamps to 0 when every change is later than endTime. With no changes it
        // returns 0, and the size check below adds nothing.
        int index = MessageListUtils.findIndexByTime(userCountChanges, endTime);
        if (userCountChanges.size() > index) {
            returnValue.add(userCountChanges.get(index));
        }
        returnValue.addAll(events);
        return returnValue;
    }
}

/*
 * Records whiteboard shape signals and rebuilds what a document page shows over a time window.
 * doSelector parses shape_add, shape_append, shape_update and shape_del into ShapeMessage objects.
 * On low-memory devices, consecutive appends to one shape wait in pendingAppends until an append
 * for another shape moves them into messages. sliceForPage slices by time and keeps one page. It
 * cuts everything before the last page-clearing delete, removes deleted shapes with applyDeletes,
 * then drops superseded appends with dedupeAppends.
 */
package com.baijiayun.videoplayer;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShapeMessagePool extends BaseSignalSelector {
    private List<ShapeMessage> messages = new ArrayList<>();
    private List<ShapeMessage> pendingAppends = new ArrayList<>();
    private String pendingShapeId;
    /**
     * Set once in the constructor. When true, doSelector buffers runs of shape_append instead of
     * storing each one.
     */
    private boolean lowMemory;

    public ShapeMessagePool() {
        // Above API level 21, a heap limit of 192 MB or less counts as low memory and 256 MB does
        // not. At 21 or below it always counts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int mb = 1024 * 1024;
            float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / mb);
            lowMemory = maxMemory <= 192;
        } else {
            lowMemory = true;
        }
    }

    private List<ShapeMessage> dedupeAppends(List<ShapeMessage> input) {
        List<ShapeMessage> filtered = new ArrayList<>(input);
        int last = -1;
        for (int i = 0; i < input.size(); ++i) {
            if ("shape_add".equals(input.get(i).getMessageType())) {
                // last starts just after the previous shape_add, so each add only checks the
                // appends between it and the add before it. Appends after the final add are kept.
                while (++last < i) {
                    if ("shape_append".equals(input.get(last).getMessageType()) &&
                            input.get(i).getNumber().equals(input.get(last).getNumber())) {
                        // For example, [append #7, append #8, add #7] becomes [append #8, add #7].
                        filtered.remove(input.get(last));
                    }
                }
                last = i;
            }
        }
        return filtered;
    }

    private List<ShapeMessage> applyDeletes(List<ShapeMessage> input) {
        int last = 0;
        for (int i = 0; i < input.size(); ++i) {
            if ("shape_del".equals(input.get(i).getMessageType()) &&
                    input.get(i).getShapeId() != null &&
                    !input.get(i).getShapeId().equals("")) {
                // A shape_del with a non-empty shape_id holds comma-separated ids. Every earlier
                // message with one of those ids is dropped along with the delete itself; later
                // ones stay.
                List<String> shapeIds = Arrays.asList(input.get(i).getShapeId().split(","));
                List<ShapeMessage> filtered = new ArrayList<>(input);
                filtered.remove(input.get(i));
                for (; last < i; ++last) {
                    if (shapeIds.contains(input.get(last).getShapeId())) {
                        filtered.remove(input.get(last));
                    }
                }
                // Recurses on the filtered copy. Each call removes one id-bearing delete, so
                // recursion ends when none remain. [add a, add b, del "a,c", append a] becomes
                // [add b, append a].
                return applyDeletes(filtered);
            }
        }
        return input;
    }

    public List<? extends PlaybackMessage> sliceByDocPage(String docId, int page,
                                                          int from, int to) {
        List<? extends PlaybackMessage> shapeMessages = slice(from, to);
        // Removing through the iterator works because slice returns a LinkedList copy, not a view
        // of messages.
        Iterator<? extends PlaybackMessage> sit = shapeMessages.iterator();
        while (sit.hasNext()) {
            ShapeMessage msg = (ShapeMessage) sit.next();
            if (!msg.getDocId().equals(docId) || msg.getPage() != page) {
                sit.remove();
            }
        }
        // Unlike sliceForPage, no delete or append processing is done; the page's raw messages
        // come back in time order.
        return shapeMessages;
    }

    /**
     * 根据给定的起始时间,返回这段时间内的docID和page的所有shape信息
     *
     * @param docId 白板的id
     * @param page  页号
     * @param from  开始时间
     * @param to    结束时间
     * @return 一组shape信息，按照时间戳排序
     */
    public List<? extends PlaybackMessage> sliceForPage(String docId, int page,
                                                        int from, int to) {
        List<? extends PlaybackMessage> shapeMessages = slice(from, to);
        // 先过滤
        Iterator<? extends PlaybackMessage> sit = shapeMessages.iterator();
        while (sit.hasNext()) {
            ShapeMessage msg = (ShapeMessage) sit.next();
            if (!msg.getDocId().equals(docId) || msg.getPage() != page) {
                sit.remove();
            }
        }
        // 查看最后一个shape_del的记录位置
        int lastIndex = -1;
        // A shape_del with a null or empty shape_id clears the page, so only messages after the
        // latest one survive.
        for (int i = shapeMessages.size() - 1; i >= 0; --i) {
            ShapeMessage msg = (ShapeMessage) shapeMessages.get(i);
            if ("shape_del".equals(msg.getMessageType()) && (msg.getShapeId() == null ||
                    msg.getShapeId().equals(""))) {
                lastIndex = i;
                break;
            }
        }
        if (lastIndex != -1 && shapeMessages.size() > lastIndex) {
            // For example, [add a, clear, add b, append b] becomes [add b, append b].
            shapeMessages = shapeMessages.subList(lastIndex + 1, shapeMessages.size());
        }
        // 移除已删除的shape,再移除shape_add之前有shape_append的信息
        shapeMessages = applyDeletes((List<ShapeMessage>) shapeMessages);
        shapeMessages = dedupeAppends((List<ShapeMessage>) shapeMessages);
        return shapeMessages;
    }

    @Override
    public void clear() {
        messages.clear();
        pendingAppends.clear();
        pendingShapeId = "";
    }

    @Override
    public boolean doSelector(String messageType, int offsetTimeStamp, JsonObject json) {
        // -1001 is the no-milliseconds marker that makes getOffsetTimeStamp fall back to seconds.
        int offsetTimeStampMs = -1001;
        if (json.has("offset_timestamp_ms")) {
            offsetTimeStampMs = json.get("offset_timestamp_ms").getAsInt();
        }
        switch (messageType) {
            case "shape_add":
            case "shape_append":
                ShapeMessage msg = createShapeMessage(messageType, offsetTimeStamp,offsetTimeStampMs,json);
                // createShapeMessage returns null when the JSON has no shape object. Such a
                // message is not stored, and doSelector returns false.
                if (lowMemory && msg != null) {
                    // 内存较小时合并同一shape的连续shape_append
                    if ("shape_append".equals(messageType)) {
                        // An empty pendingShapeId (null at first, empty after clear) or the same
                        // shape id extends the buffer. A different id flushes the buffer into
                        // messages and starts a new one with this append.
                        if (TextUtils.isEmpty(pendingShapeId) || pendingShapeId.equals(msg.getShapeId())) {
                            pendingAppends.add(msg);
                            pendingShapeId = msg.getShapeId();
                        } else {
                            messages.addAll(pendingAppends);
                            pendingAppends.clear();
                            pendingAppends.add(msg);
                            pendingShapeId = msg.getShapeId();
                        }
                    } else {
                        // On shape_add the buffered appends are discarded, not flushed, and then
                        // the add is stored.
                        pendingAppends.clear();
                        pendingShapeId = "";
                        messages.add(msg);
                        SignalLog.log("shape shapeAdd"+msg.getShapeId());
                    }
                } else {
                    if (msg != null) {
                        messages.add(msg);
                    }
                }
                return msg != null;
            case "shape_update":
                msg = new ShapeMessage(json, offsetTimeStamp,messageType,offsetTimeStampMs);
                msg.setDocId(json.get("doc_id").getAsString());
                msg.setPage(json.get("page").getAsInt());
                messages.add(msg);
                return true;
            case "shape_del":
                msg = new ShapeMessage(json, offsetTimeStamp,messageType,offsetTimeStampMs);
                msg.setDocId(json.get("doc_id").getAsString());
                msg.setPage(json.get("page").getAsInt());
                // shape_id may be empty or a comma-separated list; sliceForPage and applyDeletes
                // handle the two forms.
                msg.setShapeId(json.get("shape_id").getAsString());
                messages.add(msg);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public List<? extends PlaybackMessage> slice(int from, int to) {
        List<PlaybackMessage> returnVal = new LinkedList<>();
        int start = MessageListUtils.findIndex(messages, from, false);
        int end = MessageListUtils.findIndex(messages, to, false);
        returnVal.addAll(MessageListUtils.safeSubList(messages, start, end));
        return returnVal;
    }

    private ShapeMessage createShapeMessage(String messageType, int offsetTimeStamp,int offsetTimeStampMs, JsonObject json) {
        if (!json.has("shape")) {
            return null;
        }
        ShapeMessage msg = new ShapeMessage(json, offsetTimeStamp,messageType,offsetTimeStampMs);
        msg.setDocId(json.get("doc_id").getAsString());
        msg.setPage(json.get("page").getAsInt());
        JsonObject shape = json.get("shape").getAsJsonObject();
        // doc_id, page, shape.id and shape.number must be present. Gson's get returns null for a
        // missing key, so the chained getAs call throws NullPointerException.
        msg.setShapeId(shape.get("id").getAsString());
        if (shape.has("index")) {
            msg.setIndex(shape.get("index").getAsInt());
        }
        msg.setNumber(shape.get("number").getAsString());
        return msg;
    }

}

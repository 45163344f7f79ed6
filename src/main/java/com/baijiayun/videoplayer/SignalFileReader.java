/*
 * Serves message signals from a list of JSON file segments and keeps only one segment parsed in
 * memory at a time. sliceMessages finds the loaded segment covering the requested end offset; if
 * it is not the current one, it clears the MessageSelector and parses that file into it, then asks
 * the selector for messages in range up to a count limit. close empties the selector and resets
 * the current index, so the next request parses the file again.
 */
package com.baijiayun.videoplayer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class SignalFileReader {
    private SignalFileSegment[] files;
    /**
     * -1 means no segment is parsed; volatile because close and slicing may run on different
     * threads.
     */
    private volatile int currentFileIndex;
    private Gson gson = new Gson();
    private MessageSelector messageCache = new MessageSelector();

    public SignalFileReader(SignalFileSegment[] files) {
        this.files = files;
        this.currentFileIndex = -1;
    }

    /**
     * Entries that are not objects or lack message_type or offset_timestamp are skipped; reading
     * the element first still moves the reader past them.
     */
    private void parseMessage(JsonReader jsonReader) throws IOException {
        JsonElement rawJson = TypeAdapters.JSON_ELEMENT.read(jsonReader);
        if (!(rawJson instanceof JsonObject)) {
            return;
        }
        JsonObject jsonObject = (JsonObject) rawJson;
        if (!jsonObject.has("message_type")) {
            return;
        }
        if (!jsonObject.has("offset_timestamp")) {
            return;
        }
        String name = jsonObject.get("message_type").getAsString();
        int offset = jsonObject.get("offset_timestamp").getAsInt();
        messageCache.doSelector(name, offset, jsonObject);
    }

    private void loadFile(SignalFileSegment file) throws IOException {
        // A segment that is not downloaded yet is skipped, leaving the cleared cache empty.
        if (file == null || !file.loaded) return;
        try (JsonReader jsonReader = gson.newJsonReader(new FileReader(file.localFile))) {
            jsonReader.beginArray();

            while (jsonReader.hasNext()) {
                parseMessage(jsonReader);
            }

            jsonReader.endArray();
        }
    }

    public SignalFileSegment[] getFiles() {
        return files;
    }

    public void close() {
        messageCache.clear();
        currentFileIndex = -1;
    }

    /**
     * Caps the result at 50 messages.
     */
    public List<? extends PlaybackMessage> getRecentMessages(int fromOffset, int toOffset) {
        return sliceMessages(fromOffset, toOffset, 50);
    }

    public List<? extends PlaybackMessage> getMessagesUntil(int fromOffset, int toOffset) {
        return sliceMessages(fromOffset, toOffset, Integer.MAX_VALUE);
    }

    /**
     * Skips segments that are not loaded; the first covers offsets up to its endOffset, the last
     * also covers everything past its own, and each other covers the range after the previous
     * endOffset up to its own. With ends 100 and 200, offset 150 and offset 250 both map to index
     * 1.
     */
    private int findFileIndex(int offset) {
        for (int index = 0; index < files.length; index++) {
            if (!files[index].loaded) continue;
            if (index == 0 && offset <= files[index].endOffset) {
                return index;
            }
            if (index == files.length - 1 && offset > files[index].endOffset) {
                return index;
            }

            if (offset <= files[index].endOffset && offset > files[index - 1].endOffset) {
                return index;
            }
        }
        return -1;
    }

    public void setCache(boolean isChatOnly) {
        messageCache.setChatOnly(isChatOnly);
    }

    public List<? extends PlaybackMessage> sliceMessages(int fromOffset, int toOffset, int countLimit) {
        if (files == null) return Collections.emptyList();
        // The segment is chosen by the end of the range, so messages before that segment are not
        // returned.
        int fileIndex = findFileIndex(toOffset);

        // in disk
        if (fileIndex >= 0 && fileIndex != currentFileIndex) {
            messageCache.clear();
            currentFileIndex = fileIndex;
            try {
                loadFile(files[currentFileIndex]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return messageCache.sliceWithCount(fromOffset, toOffset, countLimit);
    }

}

/*
 * Describes one message file by offset range, local path and download state. loadSignals reads the
 * whole JSON array and sets endOffset to the offset_timestamp of the last entry. loaded is set
 * once the file has been downloaded, and SignalFileReader only reads segments that are marked
 * loaded.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.util.PBJsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SignalFileSegment {
    public int startOffset;
    public int endOffset;
    public File localFile;
    public String url;
    public boolean loaded;

    public void loadSignals() {
        JsonReader jsonReader = null;
        try {
            jsonReader = PBJsonUtils.gson.newJsonReader(new FileReader(localFile));
            jsonReader.beginArray();

            while (jsonReader.hasNext()) {
                JsonObject jsonObject = (JsonObject) TypeAdapters.JSON_ELEMENT.read(jsonReader);
                // Every entry overwrites endOffset, so it ends at the last entry's offset.
                endOffset = jsonObject.get("offset_timestamp").getAsInt();

                // startOffset changes only while below -1, so a start value such as -2 takes the
                // first entry's offset.
                if (startOffset < -1) {
                    startOffset = endOffset;
                }
            }

            jsonReader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in finally so the file is released after a read error as well.
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public SignalFileSegment() {
    }

    public SignalFileSegment(int startOffset, int endOffset, File localFile) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.localFile = localFile;
    }
}

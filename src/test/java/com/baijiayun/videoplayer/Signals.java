/*
 * Builds JSON signal messages as strings, writes them as one JSON array to a file, and turns what
 * a signal listener receives into text that tests can compare. m builds each message and shape
 * builds shape messages on top of it. write joins any number of messages into one file. Recorder
 * queues one string per callback, formatted through describe, and take drains that queue for
 * assertions.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.signalanalysisengine.SAEngine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Writes small signal files and records what a MockSignalServer sends. */
final class Signals {
    /** One message; extra is JSON members written with ' for ". */
    static String m(String type, int ts, String extra) {
        // Members are written with single quotes, and every ' becomes " at the end, so type and
        // the values passed to shape must hold no ' of their own. For example, m("a", 5, "") gives
        // {"message_type":"a","offset_timestamp":5}. An empty extra adds no trailing comma.
        return ("{'message_type':'" + type + "','offset_timestamp':" + ts
                + (extra.isEmpty() ? "" : "," + extra) + "}").replace('\'', '"');
    }

    /**
     * page is left unquoted so it stays a JSON number, while id and number become strings inside a
     * nested shape object.
     */
    static String shape(String type, int ts, String doc, int page, String id, String number) {
        return m(type, ts, "'doc_id':'" + doc + "','page':" + page
                + ",'shape':{'id':'" + id + "','number':'" + number + "'}");
    }

    static File write(File dir, String name, List<String> messages) throws IOException {
        File file = new File(dir, name);
        // An empty list writes []. Files.write with no options creates the file or truncates an
        // existing one.
        Files.write(file.toPath(), ("[" + String.join(",", messages) + "]").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** "type@offset" of each message, in order. */
    static List<String> describe(List<? extends PlaybackMessage> messages) {
        List<String> out = new ArrayList<>();
        for (PlaybackMessage message : messages) {
            out.add(message.getMessageType() + "@" + message.getOffsetTimeStamp());
        }
        return out;
    }

    /** Each batch as "type=[type@offset, ...]"; untyped batches as "signals=[...]". */
    static final class Recorder implements SAEngine.OnSignalListener {
        /**
         * The queue is unbounded and thread-safe, so callbacks on any thread add without blocking
         * while the test thread waits in take.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void onSignalRecv(SAEngine engine, List<? extends PlaybackMessage> signals) {
            events.add("signals=" + describe(signals));
        }

        @Override
        public void onSignalRecv(SAEngine engine, List<? extends PlaybackMessage> signals, String type) {
            events.add(type + "=" + describe(signals));
        }

        List<String> take(int count) throws InterruptedException {
            List<String> out = new ArrayList<>();
            while (out.size() < count) {
                // Each event waits up to five seconds. On a timeout the loop stops early and
                // returns fewer than count, so the caller's assertion fails instead of hanging.
                String event = events.poll(5, TimeUnit.SECONDS);
                if (event == null) break;
                out.add(event);
            }
            return out;
        }
    }
}

/*
 * Runs playback chat end to end. A MockSignalServer reads a signal file and a message segment on
 * its own thread and delivers them to an LPSDKContext, and a ChatViewModel built on that context
 * keeps the message list. The test moves playback with updatePosition, seekTo and clearMessages
 * and records every list size that getObservableOfNotifyDataChange emits. It waits on those sizes
 * because delivery is asynchronous. The second test checks LPChatMessageParser's emoji rule on its
 * own.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPChatMessageParser;
import com.baijiayun.playback.util.PBJsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class ChatViewModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds one message_send record with single quotes and then swaps them for double quotes;
     * send(1, "hi", null) gives
     * {"message_type":"message_send","offset_timestamp":1,"content":"hi","from":{"name":"Ann","type":2}},
     * and a non-null to adds a to field.
     */
    private static String send(int ts, String content, String to) {
        return ("{'message_type':'message_send','offset_timestamp':" + ts + ",'content':'" + content
                + "','from':{'name':'Ann','type':2}" + (to == null ? "" : ",'to':'" + to + "'") + "}")
                .replace('\'', '"');
    }

    private File write(String name, List<String> records) throws Exception {
        File file = folder.newFile(name);
        // The records are joined into one JSON array, the form the segment file is read in.
        Files.write(file.toPath(), ("[" + String.join(",", records) + "]").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the main looper until done holds; the server thread works meanwhile. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most about five seconds (500 rounds of 10 ms), and the final assertion fails
        // the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void playedBackChatReachesTheViewModel() throws Exception {
        File signals = write("signals.json", Collections.singletonList(
                "{\"message_type\":\"page_change\",\"offset_timestamp\":0,\"doc_id\":\"0\",\"page\":0}"));
        List<String> records = new ArrayList<>();
        // Three messages at offset 1: a known emoji key, plain text, and the same key addressed to
        // "9", which later ends up with no type and no url.
        records.add(send(1, "[smile]", null));
        records.add(send(1, "hello", null));
        records.add(send(1, "[smile]", "9"));
        // One hundred messages at offset 2 and a thousand at offset 3, enough to exceed both pool
        // sizes set below.
        for (int i = 0; i < 100; i++) records.add(send(2, "a" + i, null));
        for (int i = 0; i < 1000; i++) records.add(send(3, "b" + i, null));
        SignalFileSegment segment = new SignalFileSegment(0, 0, write("messages.json", records));

        LPSDKContext context = new LPSDKContext();
        MockSignalServer server = new MockSignalServer(new SignalReader(signals, null, false),
                new SignalFileReader(new SignalFileSegment[]{segment}));
        server.setSignalListener(context);
        ChatViewModel chat = new ChatViewModel(context);
        // The expression list is turned into a key-to-url map, and the emoji message below takes
        // its url from it.
        chat.setExpressions(Collections.singletonList(new LPExpressionModel("[smile]", "http://h/smile.png")));
        assertEquals("http://h/smile.png", chat.getExpressions().get("[smile]"));
        List<Integer> notified = Collections.synchronizedList(new ArrayList<>());
        TestObserver<List<IMessageModel>> observer = chat.getObservableOfNotifyDataChange()
                .doOnNext(list -> notified.add(list.size())).test();
        // Positions are only moved once the segment has loaded, so the updates have messages to
        // deliver.
        await(() -> segment.loaded);

        // Reaching offset 1 delivers its three messages, and the notification carrying size 3
        // marks the end of that batch.
        server.updatePosition(1);
        await(() -> notified.contains(3));
        assertEquals(3, chat.getMessageCount());
        assertEquals(IMessageModel.MessageType.Emoji, chat.getMessage(0).getMessageType());
        assertEquals("http://h/smile.png", chat.getMessage(0).getUrl());
        assertEquals("Ann", chat.getMessage(0).getSenderName());
        assertEquals(IMessageModel.MessageType.Text, chat.getMessage(1).getMessageType());
        assertEquals("[smile]", chat.getMessage(2).getContent());
        assertNull(chat.getMessage(2).getMessageType());
        assertNull(chat.getMessage(2).getUrl());

        // 5 becomes 100: the next batch (103 in all) drops the three oldest.
        chat.setMessagePoolSize(5);
        server.updatePosition(2);
        await(() -> notified.contains(100));
        assertEquals("a0", chat.getMessage(0).getContent());
        assertEquals("a99", chat.getMessage(99).getContent());
        // Indexes past the last message or below zero give null instead of throwing.
        assertNull(chat.getMessage(100));
        assertNull(chat.getMessage(-1));

        // 5000 becomes 1000: of 1100, the hundred oldest go.
        chat.setMessagePoolSize(5000);
        server.updatePosition(3);
        await(() -> notified.contains(1000));
        assertEquals("b0", chat.getMessage(0).getContent());
        assertEquals(1000, chat.getMessageCount());

        // Clearing the sizes makes sure the size 0 waited for comes from the seek and not from an
        // earlier batch.
        notified.clear();
        // Seeking back to 0 empties the list and sends a size 0 notification.
        server.seekTo(3, 0);
        await(() -> chat.getMessageCount() == 0 && notified.contains(0));

        // Reaching offset 1 again delivers the same three messages, which gives clearMessages
        // something to remove.
        server.updatePosition(1);
        await(() -> chat.getMessageCount() == 3);
        notified.clear();
        server.clearMessages(false);
        await(() -> chat.getMessageCount() == 0 && notified.contains(0));

        // The second model shares the context and is made before destroy. It still receives the
        // next 100 messages while the destroyed one stays at 0 and its stream completes, so
        // destroy detaches only that model.
        ChatViewModel other = new ChatViewModel(context);
        chat.destroy();
        observer.assertComplete();
        server.updatePosition(2);
        await(() -> other.getMessageCount() == 100);
        assertEquals(0, chat.getMessageCount());
        server.release();
    }

    @Test
    public void onlyAWholeKnownKeyMakesAnEmoji() {
        LPChatMessageParser parser = new LPChatMessageParser();
        parser.setExpressions(Collections.singletonList(new LPExpressionModel("[smile]", "u")));
        // A known key followed by more text, an unknown key, and the bare word all stay Text with
        // no url; the sender name is null because these records have no from field.
        for (String content : new String[]{"[smile] hi", "[wink]", "smile"}) {
            LPMessageModel message = PBJsonUtils.parseJsonObject(
                    PBJsonUtils.toJsonObject("{\"content\":\"" + content + "\"}"), LPMessageModel.class);
            message.parse(parser);
            assertEquals(IMessageModel.MessageType.Text, message.getMessageType());
            assertNull(message.getUrl());
            assertNull(message.getSenderName());
        }
        // Setting a new list replaces the map instead of adding to it, so only the new key
        // remains.
        parser.setExpressions(Collections.singletonList(new LPExpressionModel("[wink]", "w")));
        assertEquals(Collections.singletonMap("[wink]", "w"), parser.getHmEmojiServer());
    }
}

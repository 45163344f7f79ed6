/*
 * Tests MockSignalServer against a recording listener. They cover the events sent when the signal
 * file opens and on updatePosition, speedUp and seekTo. They also cover the request calls,
 * clearMessages, the slicing of millisecond-stamped shapes over timer ticks, silence after
 * release, and the order in which buildOutline lists docs and pages. Each event is recorded as a
 * channel name followed by the types and offsets it carried, for example
 * "shape_list=[shape_add@10]", and is taken in arrival order.
 */
package com.baijiayun.videoplayer;

import static com.baijiayun.videoplayer.Signals.m;
import static com.baijiayun.videoplayer.Signals.shape;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.util.PBJsonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MockSignalServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Signals.Recorder recorder = new Signals.Recorder();
    private SignalReader reader;
    private MockSignalServer server;

    @After
    public void release() {
        // The user-signal switch is static, so it is turned off after each test; releasing the
        // server stops its sending before the next test.
        BJYPlayerSDK.enablePlaybackUserSignal = false;
        if (server != null) server.release();
    }

    /** Sets the listener before the server thread opens the file, so nothing sent at the start is lost. */
    private void start(List<String> signals, SignalFileSegment... segments) throws IOException {
        CountDownLatch listening = new CountDownLatch(1);
        reader = new SignalReader(Signals.write(folder.getRoot(), "signals.json", signals), null, true) {
            @Override
            public void open() throws IOException {
                try {
                    listening.await();
                } catch (InterruptedException e) {
                    // open may only throw IOException, so an interrupt during the wait is wrapped
                    // in one.
                    throw new IOException(e);
                }
                super.open();
            }
        };
        server = new MockSignalServer(reader, new SignalFileReader(segments));
        server.setSignalListener(recorder);
        // Released only after setSignalListener, which makes sure the open-time events reach the
        // recorder.
        listening.countDown();
    }

    @Test
    public void playsASecondSourceThroughItsCommands() throws Exception {
        // Without this switch the user_in record would not show up in the user lists below.
        BJYPlayerSDK.enablePlaybackUserSignal = true;
        // Messages from senders of type 1, 0 and 2 at offsets 5, 6 and 10.
        SignalFileSegment messages = new SignalFileSegment(-2, 0, Signals.write(folder.getRoot(), "m.json", Arrays.asList(
                m("message_send", 5, "'from':{'type':1}"), m("message_send", 6, "'from':{'type':0}"),
                m("message_send", 10, "'from':{'type':2}"))));
        start(Arrays.asList(
                m("wb", 0, "'doc':{'page_list':[{'width':4,'height':3,'url':'u'}]}"),
                shape("shape_add", -1, "0", 0, "w1", "1"),
                m("notice_change", 1, ""),
                m("page_change", 5, "'doc_id':'d1','page':1"),
                shape("shape_add", 10, "d1", 1, "s1", "1"),
                m("presenter_change", 10, ""),
                m("user_in", 10, "'user':{'id':1}"),
                shape("shape_add", 13, "d1", 1, "s2", "2"),
                shape("shape_add", 20, "d1", 1, "s3", "3")), messages);
        // Before any position is set, opening sends six events. The doc list holds a doc_add and a
        // page_change stamped -1, the shape stamped -1 is already included, the notice at offset 1
        // is already present, and users and messages are empty.
        assertEquals(Arrays.asList("doc_list=[doc_add@-1]", "doc_list=[page_change@-1]", "shape_list=[shape_add@-1]",
                "user_list=[]", "signals=[notice_change@1]", "message_list=[]"), recorder.take(6));
        // Loading the message segment adds one more empty message list, so the main looper is
        // idled until the segment reports loaded.
        while (!messages.loaded) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("message_list=[]"), recorder.take(1));

        // Reaching offset 10 sends six events, and the message list holds only message_send@10
        // even though records at 5 and 6 come before it.
        server.updatePosition(10);
        assertEquals(Arrays.asList("signals=[notice_change@1]", "doc_list=[page_change@5]", "shape_list=[shape_add@10]",
                "user_list=[user_in@10]", "signals=[notice_change@1, presenter_change@10]",
                "message_list=[message_send@10]"), recorder.take(6));

        // at twice the speed the window is two seconds; an update inside it is dropped
        server.speedUp(2);
        server.updatePosition(12);
        server.updatePosition(13);
        assertEquals("shape_list=[shape_add@13]", recorder.take(6).get(2));

        // A forward seek sends five events this time, and the shape list now holds the shapes at
        // both 13 and 20.
        server.seekTo(12, 20);
        assertEquals("shape_list=[shape_add@13, shape_add@20]", recorder.take(5).get(1));

        // Seeking backwards first sends mock_clear_cache stamped 11 and then rebuilds the state up
        // to 10, and this time the message list holds all three messages.
        server.seekTo(20, 10);
        assertEquals(Arrays.asList("signals=[mock_clear_cache@11, notice_change@1]", "doc_list=[page_change@5]",
                "shape_list=[shape_add@10]", "user_list=[user_in@10]", "signals=[notice_change@1, presenter_change@10]",
                "message_list=[message_send@5, message_send@6, message_send@10]"), recorder.take(6));

        // Each request resends only its own channel. clearMessages(true) adds a
        // mock_clear_message_only signal and a message list that keeps only message_send@5.
        server.requestUsers();
        server.requestAnnouncement();
        server.requestShapes("d1", 1);
        server.clearMessages(true);
        assertEquals(Arrays.asList("user_list=[user_in@10]", "signals=[notice_change@1]", "shape_list=[shape_add@10]",
                "signals=[mock_clear_message_only@10]", "message_list=[message_send@5]"), recorder.take(5));

        server.release();
        // Release closes the reader from the server thread, so this polls for up to about a
        // second; afterwards a position update sends nothing within 300 ms.
        for (int i = 0; i < 100 && reader.isOpen(); i++) Thread.sleep(10);
        assertFalse(reader.isOpen());
        server.updatePosition(30);
        assertNull(recorder.events.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void sendsMillisecondShapesInTimerSlicesUntilReleased() throws Exception {
        // Both shapes fall inside second 10 and carry millisecond stamps of 10050 and 10950, and
        // the page change carries 5000.
        start(Arrays.asList(
                m("wb", 0, "'doc':{'page_list':[{'width':4,'height':3,'url':'u'}]}"),
                m("page_change", 5, "'offset_timestamp_ms':5000,'doc_id':'d1','page':1"),
                shape("shape_add", 10, "d1", 1, "s1", "1").replace("}}", "},\"offset_timestamp_ms\":10050}"),
                shape("shape_add", 10, "d1", 1, "s2", "2").replace("}}", "},\"offset_timestamp_ms\":10950}")));
        // Drops the six opening events so that the next take starts at the position update.
        recorder.take(6);
        server.updatePosition(10);
        // 23 events are 3 for users, signals and messages plus ten ticks of two events each, a doc
        // list and a shape list. The first tick carries the 10050 shape and the tenth the 10950
        // one.
        List<String> events = recorder.take(23);
        assertEquals(Arrays.asList("user_list=[]", "signals=[]", "message_list=[]"), events.subList(0, 3));
        List<String> shapes = new ArrayList<>();
        for (int tick = 0; tick < 10; tick++) {
            assertEquals("doc_list=[page_change@5000]", events.get(3 + 2 * tick));
            shapes.add(events.get(4 + 2 * tick));
        }
        assertEquals("shape_list=[shape_add@10050]", shapes.get(0));
        assertEquals("shape_list=[shape_add@10950]", shapes.get(9));
        // After the tenth tick nothing else arrives.
        assertNull(recorder.events.poll(300, TimeUnit.MILLISECONDS));

        server.updatePosition(11);
        recorder.take(5);
        server.release();
        // Waits so that anything still in flight at release is queued, clears it, and then checks
        // that the server stays silent.
        Thread.sleep(300);
        recorder.events.clear();
        assertNull(recorder.events.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void buildsTheOutlineInTheOrderTheClassReachedTheDocs() throws Exception {
        // The class reaches d2 at 3000 ms, d1 at 5000 ms and the board page with page_id 11 at
        // 7000 ms, while the outline below lists them in another order.
        start(Arrays.asList(
                m("wb", 0, "'doc':{'page_list':[{'width':4,'height':3,'url':'u'}]}"),
                m("doc_add", 1, "'doc':{'id':'d1','name':'Deck'}"),
                m("doc_add", 1, "'doc':{'id':'d2','name':'Notes'}"),
                m("page_change", 3, "'offset_timestamp_ms':3000,'doc_id':'d2','page':1"),
                m("page_change", 5, "'offset_timestamp_ms':5000,'doc_id':'d1','page':1"),
                m("page_change", 5, "'offset_timestamp_ms':5800,'doc_id':'d1','page':2"),
                m("page_change", 7, "'offset_timestamp_ms':7000,'doc_id':'0','page':0,'page_id':11"),
                m("page_change", 9, "'offset_timestamp_ms':9000,'doc_id':'d1','page':3,'step':0"),
                m("page_change", 9, "'offset_timestamp_ms':9500,'doc_id':'d2','page':2,'step':1")));
        // Blocks until the reader has opened, so buildOutline sees every page change.
        assertEquals(Boolean.TRUE, server.observeOpen().blockingFirst());
        // The outline lists d1, then d3 with no pages, then doc 0, then d2.
        RoomOutlineListBean outline = PBJsonUtils.gson.fromJson(("{'list':["
                + "{'doc_id':'d1','pages':[{'page':1,'text':'intro'}]},{'doc_id':'d3','pages':[]},"
                + "{'doc_id':'0','pages':[{'page':1,'page_id':11,'text':'board'}]},"
                + "{'doc_id':'d2','pages':[{'page':1,'text':'notes'}]}]}").replace('\'', '"'), RoomOutlineListBean.class);

        List<String> entries = new ArrayList<>();
        for (RoomOutlineBean bean : server.buildOutline(outline.getList())) {
            // Type 0 marks a doc header shown by its name; every other entry is written as
            // docId/page:text@offset.
            entries.add(bean.getType() == 0 ? bean.getDocName()
                    : bean.getDocId() + "/" + bean.getPage() + ":" + bean.getText() + "@" + bean.getOffsetTimestampMs());
        }
        // Docs follow the order they were first reached, d2 at 3000, d1 at 5000 and then the
        // board. d3, which is never reached, is left out. d1 page 3 appears with empty text at
        // 9000, while d1 page 2 and d2 page 2 get no entry.
        assertEquals(Arrays.asList("Notes", "d2/1:notes@3000", "Deck", "d1/1:intro@5000", "d1/3:@9000",
                "白板", "0/1:board@7000"), entries);
    }
}

/*
 * Tests SignalFileReader with segments served by an okhttp MockWebServer. They check downloading
 * into local files, the offsets learned from the content, recent-message and until queries, and
 * cache mode. They also check that a failed download does not stop the next segment from loading
 * and playing. NetworkClients is covered as well, for its shared instances and its file-name
 * extraction.
 */
package com.baijiayun.videoplayer;

import static com.baijiayun.videoplayer.Signals.describe;
import static com.baijiayun.videoplayer.Signals.m;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SignalFileReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes messages for offsets from to to - 1, with from.type alternating as ts % 2. The file
     * body is queued as the web server's next response, and a segment is returned that points at
     * that url and at a local target under segments.
     */
    private SignalFileSegment download(MockWebServer web, String name, int from, int to) throws Exception {
        List<String> messages = new ArrayList<>();
        for (int ts = from; ts < to; ts++) {
            messages.add(m("message_send", ts, "'from':{'type':" + ts % 2 + "}"));
        }
        // MockWebServer answers in queue order, so segments must be created in the order they will
        // be downloaded.
        web.enqueue(new MockResponse().setBody(new String(Files.readAllBytes(
                Signals.write(folder.getRoot(), name, messages).toPath()), "UTF-8")));
        SignalFileSegment segment = new SignalFileSegment(-2, 0, new File(folder.getRoot(), "segments/" + name));
        segment.url = web.url("/" + name).toString();
        return segment;
    }

    @Test
    public void downloadsSegmentsAndSlicesTheirMessages() throws Exception {
        MockWebServer web = new MockWebServer();
        SignalFileSegment first = download(web, "a.json", 0, 60);
        SignalFileSegment second = download(web, "b.json", 60, 70);
        SignalFileReader messages = new SignalFileReader(new SignalFileSegment[]{first, second});
        MockSignalServer server = new MockSignalServer(new SignalReader(
                Signals.write(folder.getRoot(), "s.json", Collections.emptyList()), null, false), messages);
        try {
            // Waits up to about five seconds, idling the main looper so that load results are
            // delivered.
            for (int i = 0; i < 500 && !(first.loaded && second.loaded); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(first.localFile.isFile() && second.localFile.isFile());
            // The offsets come from the downloaded content: the first file ends at 59 and the
            // second starts at 60.
            assertEquals(59, first.endOffset);
            assertEquals(60, second.startOffset);

            // The until bound is exclusive: up to 59 gives offsets 0 to 58, 59 messages, and the
            // most recent 50 of them start at 9.
            List<String> recent = describe(messages.getRecentMessages(-1, 59));
            assertEquals(50, recent.size());
            assertEquals("message_send@9", recent.get(0));
            assertEquals(59, messages.getMessagesUntil(-1, 59).size());
            // the second segment owns offsets past the first one's end
            assertEquals("[message_send@60, message_send@61]", describe(messages.getMessagesUntil(-1, 62)).toString());
            // With the cache on, the same kind of query keeps only the odd offsets, whose sender
            // type is 1.
            messages.setCache(true);
            assertEquals("[message_send@61, message_send@63]", describe(messages.getMessagesUntil(-1, 64)).toString());
        } finally {
            server.release();
            web.shutdown();
        }
    }

    @Test
    public void aSegmentThatFailsToDownloadLeavesTheNextOneToLoadAndPlay() throws Exception {
        MockWebServer web = new MockWebServer();
        // The 404 is queued first because the missing segment comes first in the array.
        web.enqueue(new MockResponse().setResponseCode(404));
        SignalFileSegment missing = new SignalFileSegment(-2, 0, new File(folder.getRoot(), "segments/gone.json"));
        missing.url = web.url("/gone.json").toString();
        SignalFileSegment good = download(web, "b.json", 60, 62);
        Signals.Recorder recorder = new Signals.Recorder();
        MockSignalServer server = new MockSignalServer(new SignalReader(Signals.write(folder.getRoot(), "s.json",
                Collections.singletonList(m("wb", 0, "'doc':{'page_list':[{'width':4,'height':3,'url':'u'}]}"))), null, false),
                new SignalFileReader(new SignalFileSegment[]{missing, good}));
        server.setSignalListener(recorder);
        try {
            for (int i = 0; i < 500 && !good.loaded; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(good.loaded);
            // The failed download neither counts as loaded nor leaves a local file behind.
            assertFalse(missing.loaded || missing.localFile.exists());
            server.updatePosition(60);
            String event;
            // Empty message lists may arrive first, so events are read, waiting up to five seconds
            // each, until a list that holds a message appears.
            do {
                event = recorder.events.poll(5, TimeUnit.SECONDS);
            } while (event != null && !event.startsWith("message_list=[message"));
            assertEquals("message_list=[message_send@60]", event);
        } finally {
            server.release();
            web.shutdown();
        }
    }

    @Test
    public void networkClientsAreSharedAndNamesExtracted() {
        // Repeated calls return the same instances, and the file name is the last path part with
        // any query removed, even a query that contains slashes.
        assertSame(NetworkClients.getHttpClient(), NetworkClients.getHttpClient());
        assertSame(NetworkClients.getRequestManager(), NetworkClients.getRequestManager());
        assertEquals("c.json", NetworkClients.extractFileName("http://h/a/c.json?t=1"));
        assertEquals("c.json", NetworkClients.extractFileName("http://h/a/c.json"));
        assertEquals("c.json", NetworkClients.extractFileName("http://h/a/c.json?back=/x/y"));
    }
}

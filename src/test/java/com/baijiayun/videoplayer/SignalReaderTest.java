/*
 * Tests SignalReader over a main and an extra signal file written before each test, and tests
 * ShapeMessagePool and UserMessagePool directly. They cover the docs, pages, notices and names
 * found on open, and what close clears. They also cover shape queries that apply deletes, page
 * clears and appends, user signals that need two switches, and sliceSignals merging its selectors,
 * including the ppt flag and the media state before the first play_media.
 */
package com.baijiayun.videoplayer;

import static com.baijiayun.videoplayer.Signals.describe;
import static com.baijiayun.videoplayer.Signals.m;
import static com.baijiayun.videoplayer.Signals.shape;
import static com.baijiayun.playback.util.PBJsonUtils.toJsonObject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.baijiayun.BJYPlayerSDK;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class SignalReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File main;
    private File extra;

    @Before
    public void writeFiles() throws Exception {
        // The main file holds docs, a page change, users, media, broadcasts, quiz records and
        // shapes on page 1 of d1 at offsets 10 to 17, with one shape on page 2.
        main = Signals.write(folder.getRoot(), "main.json", Arrays.asList(
                m("wb", 0, "'doc':{'page_list':[{'width':4,'height':3,'url':'http://h/wb.png'}]}"),
                m("doc_add", 1, "'doc':{'id':'d1','name':'Deck'}"),
                m("doc_all_res", 2, "'doc_id':'d2','page':4,'doc_list':[{'id':'d2','name':'Notes'}]"),
                m("notice_change", 2, ""),
                m("page_change", 3, "'doc_id':'d1','page':1"),
                m("presenter_change", 4, "'presenter_id':'7'"),
                m("user_in", 4, "'user':{'id':7}"),
                m("user_count_change", 4, "'user_count':3"),
                m("media_publish", 5, "'audio_on':true"),
                m("media_publish", 5, ""),
                m("broadcast_receive", 6, "'key':'play_media','value':{'playing':true}"),
                m("broadcast_receive", 7, "'key':'play_media','value':{'playing':false}"),
                m("answer_start", 8, ""),
                m("quiz_start", 8, ""),
                m("question_pub", 9, ""),
                m("quiz_end", 9, ""),
                m("customcast_receive", 9, "'key':'x'"),
                shape("shape_add", 10, "d1", 1, "s1", "1"),
                shape("shape_add", 11, "d1", 1, "s2", "2"),
                shape("shape_add", 11, "d1", 2, "s9", "9"),
                m("shape_del", 12, "'doc_id':'d1','page':1,'shape_id':'s1'"),
                shape("shape_append", 13, "d1", 1, "s3", "3"),
                shape("shape_add", 14, "d1", 1, "s3", "3"),
                m("shape_del", 16, "'doc_id':'d1','page':1,'shape_id':''"),
                shape("shape_add", 17, "d1", 1, "s4", "4")));
        // The extra file adds a notice at 20 and a presenter change at 21.
        extra = Signals.write(folder.getRoot(), "extra.json", Arrays.asList(
                m("notice_change", 20, ""), m("presenter_change", 21, "")));
    }

    @Test
    public void openReadsDocsPagesNoticesAndNames() throws Exception {
        SignalReader reader = new SignalReader(main, extra, false);
        // Nothing is emitted until open runs, and a second open throws instead of reading again.
        TestSubscriber<Boolean> opened = reader.observeOpen().test();
        opened.assertNoValues();
        reader.open();
        opened.assertValue(true);
        assertThrows(IllegalStateException.class, reader::open);

        // The doc_all_res record comes first, followed by a doc_add stamped -1 and the doc_add at
        // 1; the id string keeps a trailing comma.
        assertEquals(Arrays.asList("doc_all_res@2", "doc_add@-1", "doc_add@1"), describe(reader.getDocSignals()));
        assertEquals("d2,0,d1,", reader.getDocIds());
        // At 1 the page is on doc 0, at 2 page 4 from doc_all_res applies, and by 5 the page
        // change at 3 has moved it to d1.
        assertEquals("0", ((DocPageSignal) reader.getDocPageSignalAt(1)).getDocId());
        assertEquals(4, ((DocPageSignal) reader.getDocPageSignalAt(2)).getPage());
        assertEquals("d1", ((DocPageSignal) reader.getDocPageSignalAt(5)).getDocId());
        // The extra file's notice replaces the one in the main file.
        assertEquals(Arrays.asList("notice_change@20"), describe(reader.getNoticeSignals()));
        // Doc 0 gets a fixed name, known ids get their doc names, and an unknown id is returned
        // unchanged.
        assertEquals(Arrays.asList("白板", "Notes", "Deck", "zz"), Arrays.asList(reader.getDocName("0"),
                reader.getDocName("d2"), reader.getDocName("d1"), reader.getDocName("zz")));

        // Closing clears the doc signals and the id string.
        reader.close();
        assertEquals(0, reader.getDocSignals().size());
        assertEquals("", reader.getDocIds());
    }

    @Test
    public void shapesOfAPageApplyDeletesClearsAndAppends() throws Exception {
        SignalReader reader = new SignalReader(main, null, false);
        reader.open();
        // Trace for d1 page 1 up to 15: s1 is added at 10 and deleted at 12, and s3 is appended at
        // 13 and then added at 14, which leaves s2@11 and s3@14. s9 on page 2 never shows up.
        assertEquals(Arrays.asList("shape_add@11", "shape_add@14"), describe(reader.getShapeSignals("d1", 1, 10, 15)));
        // The delete with an empty shape id at 16 clears the page, so by 18 only s4 remains.
        assertEquals(Arrays.asList("shape_add@17"), describe(reader.getShapeSignals("d1", 1, 10, 18)));
        // the plain range keeps every shape of the page
        assertEquals(5, reader.getShapeSignalsInRange("d1", 1, 10, 15).size());
    }

    @Test
    public void lowMemoryShapePoolKeepsEachShapesAppendsUntilCleared() throws Exception {
        ShapeMessagePool pool = new ShapeMessagePool();
        // The low-memory mode has no public switch, so the private field is set through
        // reflection.
        Field lowMemory = ShapeMessagePool.class.getDeclaredField("lowMemory");
        lowMemory.setAccessible(true);
        lowMemory.set(pool, true);
        // An append record without shape data is rejected.
        assertFalse(pool.doSelector("shape_append", 1, toJsonObject(m("shape_append", 1, "'doc_id':'d1','page':1"))));
        for (int ts = 1; ts <= 3; ts++) {
            pool.doSelector("shape_append", ts, toJsonObject(shape("shape_append", ts, "d1", 1, "s" + ts, "" + ts)));
        }
        // each shape's appends are stored once the next shape's begin; the last ones stay buffered
        assertEquals(Arrays.asList("shape_append@1", "shape_append@2"), describe(pool.slice(0, 10)));
        // The buffered append at 3 never shows up after the clear, so clear drops the buffered
        // appends as well as the stored ones.
        pool.clear();
        for (int ts = 5; ts <= 6; ts++) {
            pool.doSelector("shape_append", ts, toJsonObject(shape("shape_append", ts, "d1", 1, "s" + ts, "" + ts)));
        }
        assertEquals(Arrays.asList("shape_append@5"), describe(pool.slice(0, 10)));
    }

    @Test
    public void clearedUserPoolForgetsTheCrowdCutoff() {
        UserMessagePool users = new UserMessagePool();
        // A user count of 300 makes the next user_in rejected, and after clear the same record is
        // accepted again.
        users.doSelector("user_count_change", 4, toJsonObject(m("user_count_change", 4, "'user_count':300")));
        assertFalse(users.doSelector("user_in", 5, toJsonObject(m("user_in", 5, "'user':{'id':7}"))));
        users.clear();
        assertTrue(users.doSelector("user_in", 5, toJsonObject(m("user_in", 5, "'user':{'id':7}"))));
    }

    @Test
    public void usersNeedBothSwitches() throws Exception {
        SignalReader reader = new SignalReader(main, null, true);
        reader.open();
        // With the static switch off, a reader built with true still gives no user signals.
        assertEquals(0, reader.getUserSignalsBetween(0, 10).size());
        BJYPlayerSDK.enablePlaybackUserSignal = true;
        try {
            reader = new SignalReader(main, null, true);
            reader.open();
            // With both switches on, the user count change and user_in at 4 are returned.
            assertEquals(Arrays.asList("user_count_change@4", "user_in@4"), describe(reader.getUserSignalsBetween(0, 10)));
            assertEquals(1, reader.getUserSignalsAt(5).size());
            // With the static switch on but false passed to the reader, there are again no user
            // signals.
            reader = new SignalReader(main, null, false);
            reader.open();
            assertEquals(0, reader.getUserSignalsAt(5).size());
        } finally {
            // The switch is static, so it is turned off again for the other tests.
            BJYPlayerSDK.enablePlaybackUserSignal = false;
        }
    }

    @Test
    public void sliceMergesTheSignalSelectors() throws Exception {
        SignalReader reader = new SignalReader(main, extra, false);
        reader.open();
        // Of the two media_publish records at 5 only one is kept, and of the two play_media
        // broadcasts up to 10 only the one at 7 is kept. The main file's notice at 2 is still
        // sliced here.
        assertEquals(Arrays.asList("notice_change@2", "presenter_change@4", "media_publish@5", "broadcast_receive@7",
                        "answer_start@8", "quiz_start@8", "question_pub@9", "quiz_end@9", "customcast_receive@9"),
                describe(reader.sliceSignals(0, 10, false)));
        // with the ppt flag only the last answer and the last quiz are kept
        assertEquals(Arrays.asList("question_pub@9", "answer_start@8", "quiz_end@9"),
                describe(reader.sliceSignals(8, 10, true)).subList(1, 4));
        // before the first play_media the media is stopped
        assertEquals("broadcast_receive@-1", describe(reader.sliceSignals(-1, 6, false)).get(3));
        // Slicing also reads the extra file, whose presenter change at 21 is returned.
        assertEquals("presenter_change@21", describe(reader.sliceSignals(21, 22, false)).get(1));
    }
}

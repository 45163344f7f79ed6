/*
 * Tests how WebvttSubtitle answers cues for a time and indexes start and end times, with five
 * overlapping cues and with none. texts flattens the returned cues' texts into one string, so
 * order and merging are asserted in one comparison.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.baijiayun.videoplayer.subtitle.Cue;
import com.baijiayun.videoplayer.subtitle.webvtt.WebvttCue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebvttSubtitleTest {
    private static final float UNSET = Cue.DIMEN_UNSET;

    private static String texts(List<Cue> cues) {
        List<String> out = new ArrayList<>();
        for (Cue cue : cues) {
            out.add(cue.text.toString());
        }
        return out.toString();
    }

    @Test
    public void answersCuesAndEventTimes() {
        WebvttCue b = new WebvttCue(3, 8, "b", UNSET, UNSET);
        WebvttSubtitle subtitle = new WebvttSubtitle(Arrays.asList(
                new WebvttCue(0, 5, "a", UNSET, UNSET),
                new WebvttCue(3, 4, "top", 0, UNSET),
                b,
                new WebvttCue(2, 9, "side", UNSET, 0.5f),
                new WebvttCue(3, 6, "c", UNSET, UNSET)));
        // At 3 all five cues are active. The two with a set fourth or fifth argument come back
        // alone in list order, and a, b and c merge into one cue joined by newlines.
        assertEquals("[top, side, a\nb\nc]", texts(subtitle.getCues(3)));
        // At 5, a and top have ended, so an end time is exclusive.
        assertEquals("[side, b\nc]", texts(subtitle.getCues(5)));
        // At 7 only b is left among the plain cues, and it comes back as the very same object
        // rather than a merged copy.
        assertSame(b, subtitle.getCues(7).get(1));
        assertEquals("[]", texts(subtitle.getCues(9)));

        // Five cues give ten times, start and end each, sorted with duplicates kept, such as three
        // 3s.
        assertEquals(10, subtitle.getEventTimeCount());
        long[] times = new long[10];
        for (int i = 0; i < 10; i++) {
            times[i] = subtitle.getEventTime(i);
        }
        assertEquals("[0, 2, 3, 3, 3, 4, 5, 6, 8, 9]", Arrays.toString(times));
        // The index is that of the first time strictly after the argument. For 3 this is index 5
        // (time 4), for 8 it is index 9 (time 9), and past the last time it is -1.
        assertEquals(0, subtitle.getNextEventTimeIndex(-1));
        assertEquals(5, subtitle.getNextEventTimeIndex(3));
        assertEquals(9, subtitle.getNextEventTimeIndex(8));
        assertEquals(-1, subtitle.getNextEventTimeIndex(9));
        // 6 is the end of the last cue in the given list, not the largest end, which is 9.
        assertEquals(6, subtitle.getLastCueEndTime());
    }

    @Test
    public void emptyHasNoEvents() {
        WebvttSubtitle subtitle = new WebvttSubtitle(Collections.<WebvttCue>emptyList());
        assertEquals(0, subtitle.getEventTimeCount());
        assertEquals(-1, subtitle.getNextEventTimeIndex(0));
        assertEquals(Long.MIN_VALUE, subtitle.getLastCueEndTime());
        assertEquals("[]", texts(subtitle.getCues(0)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void eventIndexPastEndIsRejected() {
        // One cue gives event indexes 0 and 1 only.
        new WebvttSubtitle(Collections.singletonList(new WebvttCue(0, 1, "a", UNSET, UNSET))).getEventTime(2);
    }
}

package com.baijiayun.videoplayer.subtitle;

import java.util.List;

/**
 * Timed subtitle cues. Times are in microseconds.
 */
public interface Subtitle {

    /** The index of the first event after timeUs, or -1 when none follows. */
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    /** The end time of the last cue, or Long.MIN_VALUE when there are no cues. */
    long getLastCueEndTime();

    /** The cues to show at timeUs. */
    List<Cue> getCues(long timeUs);
}

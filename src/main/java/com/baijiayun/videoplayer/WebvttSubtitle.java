/*
 * Serves WebVTT cues by playback time in microseconds. The constructor flattens each cue into a
 * start/end pair in cueTimes and keeps a sorted copy of all those times as event times. getCues
 * scans every cue linearly for the ones active at a time and merges overlapping normal cues into
 * one. The event-time methods let a caller step through the points where the set of active cues
 * can change.
 */
package com.baijiayun.videoplayer;

import android.text.SpannableStringBuilder;

import com.baijiayun.videoplayer.subtitle.Assertions;
import com.baijiayun.videoplayer.subtitle.Cue;
import com.baijiayun.videoplayer.subtitle.Subtitle;
import com.baijiayun.videoplayer.subtitle.Util;
import com.baijiayun.videoplayer.subtitle.webvtt.WebvttCue;
import com.baijiayun.videoplayer.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class WebvttSubtitle implements Subtitle {

    private final List<WebvttCue> cues;
    private final int cueCount;
    /**
     * Interleaved per cue, kept in list order: index 2i holds cue i's start and 2i+1 its end.
     */
    private final long[] cueTimes;
    /**
     * Sorted copy of every start and end with duplicates kept, so its length is twice the cue
     * count; cues [0,5) and [5,9) give [0,5,5,9].
     */
    private final long[] sortedEventTimes;

    public WebvttSubtitle(List<WebvttCue> cues) {
        this.cues = cues;
        cueCount = cues.size();
        cueTimes = new long[cueCount * 2];
        for (int cueIndex = 0; cueIndex < cueCount; cueIndex++) {
            WebvttCue cue = cues.get(cueIndex);
            int arrayIndex = cueIndex * 2;
            cueTimes[arrayIndex] = cue.startTime;
            cueTimes[arrayIndex + 1] = cue.endTime;
        }
        sortedEventTimes = Arrays.copyOf(cueTimes, cueTimes.length);
        Arrays.sort(sortedEventTimes);
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        List<Cue> resultCues = new ArrayList<>();
        SpannableStringBuilder overlappingCuesHolder = null;
        Cue normalCue = null;
        for (int i = 0; i < cueCount; i++) {
            // A cue is active on the half-open range start <= time < end, so at time 5 a cue
            // ending at 5 is excluded.
            if ((cueTimes[i * 2] <= timeUs) && (timeUs < cueTimes[(i * 2) + 1])) {
                WebvttCue cue = cues.get(i);
                if (cue.isNormalCue()) { // Normal cues active at the timestamp are merged into one
                    if (normalCue == null) {
                        normalCue = cue; // First cue overlap the timestamp
                    } else if (overlappingCuesHolder == null) {
                        // There are multiple overlapping cues at timestamp, here go initialization
                        overlappingCuesHolder = new SpannableStringBuilder();
                        CharSequence firstCueText = normalCue.text;
                        Assertions.checkNotNull(firstCueText);
                        overlappingCuesHolder.append(firstCueText).append("\n");
                        CharSequence secondCueText = cue.text;
                        Assertions.checkNotNull(secondCueText);
                        overlappingCuesHolder.append(secondCueText);
                    } else {
                        // more one cues overlap
                        overlappingCuesHolder.append("\n");
                        CharSequence secondCueText = cue.text;
                        Assertions.checkNotNull(secondCueText);
                        overlappingCuesHolder.append(secondCueText);
                    }
                } else {
                    resultCues.add(cue);
                }
            }
        }
        if (overlappingCuesHolder != null) {
            // Merged normal cues become one newly built cue holding only the joined text, appended
            // after any non-normal cues. Normal cues A on [0,5) and B on [3,8) at time 4 yield one
            // cue reading A, newline, B.
            resultCues.add(new WebvttCue.Builder().setText(overlappingCuesHolder).build());
        } else if (normalCue != null) {
            // A single active normal cue is returned as the original object, not rebuilt.
            resultCues.add(normalCue);
        }
        return resultCues;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < sortedEventTimes.length);
        return sortedEventTimes[index];
    }

    @Override
    public int getEventTimeCount() {
        return sortedEventTimes.length;
    }

    @Override
    public long getLastCueEndTime() {
        // Takes the end of the last cue in list order; an empty list gives Long.MIN_VALUE.
        if (Utils.isEmptyList(cues)) {
            return Long.MIN_VALUE;
        }
        return cues.get(cues.size() - 1).endTime;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = Util.binarySearchCeil(sortedEventTimes, timeUs, false, false);
        // A search result past the end of the array is mapped to -1, meaning there is no further
        // event time.
        return index < sortedEventTimes.length ? index : -1;
    }
}

package com.baijiayun.videoplayer.subtitle.webvtt;

import com.baijiayun.videoplayer.subtitle.Cue;

/**
 * A WebVTT cue with its start and end times in microseconds.
 */
public class WebvttCue extends Cue {
    public final long startTime;
    public final long endTime;

    public WebvttCue(long startTime, long endTime, CharSequence text, float line, float position) {
        super(text, line, position);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** Whether the cue takes the default place: neither line nor position is set. */
    public boolean isNormalCue() {
        return line == DIMEN_UNSET && position == DIMEN_UNSET;
    }

    public static class Builder {
        private CharSequence text;

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public WebvttCue build() {
            return new WebvttCue(0, 0, text, DIMEN_UNSET, DIMEN_UNSET);
        }
    }
}

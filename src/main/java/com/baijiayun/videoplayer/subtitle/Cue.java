package com.baijiayun.videoplayer.subtitle;

/**
 * Subtitle text with where it is placed; line and position may be unset.
 */
public class Cue {
    /** The value of a line or position that is not set. */
    public static final float DIMEN_UNSET = Float.MIN_VALUE;

    public final CharSequence text;
    public final float line;
    public final float position;

    public Cue(CharSequence text, float line, float position) {
        this.text = text;
        this.line = line;
        this.position = position;
    }
}

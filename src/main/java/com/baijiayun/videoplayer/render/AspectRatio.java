package com.baijiayun.videoplayer.render;

/**
 * How the video is sized within its container.
 */
public enum AspectRatio {
    /** The whole video inside the container, keeping its aspect ratio. */
    FIT_PARENT,
    /** The video covers the container, keeping its aspect ratio; what overflows is cut off. */
    FILL_PARENT,
    /** The video takes the container's size, stretched as needed. */
    MATCH_PARENT,
    /** A 16:9 area inside the container. */
    RATIO_16_9,
    /** A 4:3 area inside the container. */
    RATIO_4_3,
    /** The video's own size, shrunk to fit the container when larger. */
    ORIGINAL
}

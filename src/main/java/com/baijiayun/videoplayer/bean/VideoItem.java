package com.baijiayun.videoplayer.bean;

/**
 * A video the player plays.
 */
public class VideoItem {

    /**
     * The image shown over the video: pos "1" top left, "2" top right, "3" bottom right,
     * "4" bottom left.
     */
    public static class WaterMark {
        public String pos;
        public String url;
    }
}

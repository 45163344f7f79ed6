/*
 * The setters store the video's size, sample aspect ratio and aspect mode, and measure stores its
 * result for the two getters. measure takes the bound from the MeasureSpecs and widens the video
 * by its sample ratio. It then either returns a fixed size or scales one side of the bound to a
 * ratio.
 */
package com.baijiayun.videoplayer;

import android.view.View.MeasureSpec;

import com.baijiayun.videoplayer.render.AspectRatio;

/**
 * Works out the size the video takes inside given MeasureSpecs for an aspect mode.
 */
public class VideoSizeMeasurer {
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private AspectRatio aspectRatio = AspectRatio.FIT_PARENT;
    private int measuredWidth;
    private int measuredHeight;

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Until a video size is known, the result is the whole area.
        if (videoWidth <= 0 || videoHeight <= 0) {
            measuredWidth = maxWidth;
            measuredHeight = maxHeight;
            return;
        }
        // The width the video shows once its samples are stretched to their aspect ratio.
        int displayWidth = videoSarNum > 0 && videoSarDen > 0
                ? (int) ((long) videoWidth * videoSarNum / videoSarDen) : videoWidth;
        // An UNSPECIFIED spec gives no limit, so the video's own displayed size serves as the
        // bound.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = displayWidth;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxHeight = videoHeight;
        }
        float ratio;
        switch (aspectRatio) {
            case MATCH_PARENT:
                measuredWidth = maxWidth;
                measuredHeight = maxHeight;
                return;
            // The fixed ratios ignore the video's shape and set only the shape of the box.
            case RATIO_16_9:
                ratio = 16f / 9;
                break;
            case RATIO_4_3:
                ratio = 4f / 3;
                break;
            case ORIGINAL:
                // ORIGINAL keeps the native size when it fits; otherwise it falls through to
                // fitting at the video's ratio.
                if (displayWidth <= maxWidth && videoHeight <= maxHeight) {
                    measuredWidth = displayWidth;
                    measuredHeight = videoHeight;
                    return;
                }
                ratio = (float) displayWidth / videoHeight;
                break;
            default:
                ratio = (float) displayWidth / videoHeight;
                break;
        }
        // Fitting keeps the full width when the video is wider than the area; filling does so when
        // it is narrower.
        boolean wider = ratio > (float) maxWidth / maxHeight;
        // A 1280x720 video in a 1280x1280 FIT_PARENT area has ratio about 1.78, above 1, so the
        // width stays 1280 and the height becomes 720. FILL_PARENT instead keeps the height at
        // 1280, and the width becomes 2276.
        if (wider != (aspectRatio == AspectRatio.FILL_PARENT)) {
            measuredWidth = maxWidth;
            measuredHeight = Math.round(maxWidth / ratio);
        } else {
            measuredWidth = Math.round(maxHeight * ratio);
            measuredHeight = maxHeight;
        }
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}

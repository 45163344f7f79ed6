/*
 * Places a downloaded watermark image inside its container at one of four corners of the video
 * area. Callers set the container size, video size and aspect settings, then call loadWatermark.
 * That method measures the video's displayed size through the shared VideoSizeMeasurer, fetches
 * the image once with Glide, and hands off to layoutWatermark to size and position this view. The
 * bitmap is cached after the first download, so later loadWatermark calls only recompute the
 * layout. setWaterMark and setContainerSize must come before loadWatermark, because the URL, the
 * position string and the container bounds are all read there.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.util.Utils;

public class WatermarkView extends AppCompatImageView {
    private VideoItem.WaterMark waterMark;
    private int superContainerWidth;
    private int superContainerHeight;
    private int videoWidth;
    private int videoHeight;
    private FrameLayout.LayoutParams watermarkLayoutParams;
    private Bitmap bitmap;
    /**
     * Holds the video size, sample aspect ratio and aspect mode passed in by the update methods;
     * loadWatermark reads its measured result.
     */
    private VideoSizeMeasurer measurer = new VideoSizeMeasurer();

    public WatermarkView(Context context) {
        super(context);
    }

    /**
     * Requires bitmap and waterMark to be set. The size is capped at one twentieth of the
     * container on each axis: a 200-pixel-wide image in a 1920-wide container gives min(200, 96) =
     * 96, which is then converted through Utils.dip2px.
     */
    private void layoutWatermark() {
        //水印宽高
        int dpWidth = Math.min(bitmap.getWidth(), superContainerWidth / 20);
        int dpHeight = Math.min(bitmap.getHeight(), superContainerHeight / 20);

        BJLog.d("watermark", "superContainerWidth=" + superContainerWidth + ", superContainerHeight="
                + superContainerHeight + ", dpWidth=" + dpWidth + ", dpHeight=" + dpHeight);

        //设置水印宽高和边距
        if (watermarkLayoutParams == null) {
            // The params object is created once and mutated on later calls, so the same instance
            // stays attached to this view.
            watermarkLayoutParams = new FrameLayout.LayoutParams(Utils.dip2px(getContext(), dpWidth), Utils.dip2px(getContext(), dpHeight));
        } else {
            watermarkLayoutParams.width = Utils.dip2px(getContext(), dpWidth);
            watermarkLayoutParams.height = Utils.dip2px(getContext(), dpHeight);
        }

        int marginX, marginY;
        // When the measurer has a size, the margin adds the letterbox gap so the watermark sits
        // inside the video picture. A 1920x1080 container with a 1440x1080 video gives marginX =
        // 240 + 60 = 300 and marginY = 0 + 33 = 33.
        if (videoHeight > 0 && videoWidth > 0) {
            //边距计算，以superContainer边缘为基准计算，然后添加video在superContainer中的位置
            marginX = (superContainerWidth - videoWidth) / 2 + superContainerWidth / 32;
            marginY = (superContainerHeight - videoHeight) / 2 + superContainerHeight / 32;
        } else {
            // Without a measured video size, the offset is just one thirty-second of each
            // container side.
            marginX = superContainerWidth / 32;
            marginY = superContainerHeight / 32;
        }

        switch (waterMark.pos) {
            //左上
            case "1":
                watermarkLayoutParams.setMargins(marginX, marginY, 0, 0);
                watermarkLayoutParams.gravity = Gravity.START | Gravity.TOP;
                break;
            //右上
            case "2":
                watermarkLayoutParams.setMargins(0, marginY, marginX, 0);
                watermarkLayoutParams.gravity = Gravity.END | Gravity.TOP;
                break;
            //右下
            case "3":
                watermarkLayoutParams.setMargins(0, 0, marginX, marginY);
                watermarkLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                break;
            //左下
            case "4":
                watermarkLayoutParams.setMargins(marginX, 0, 0, marginY);
                watermarkLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                break;
            // Any other position value leaves the view untouched: no image is set and no params
            // are applied.
            default:
                return;
        }

        //水印图片
        setImageBitmap(bitmap);
        //水印布局
        setLayoutParams(watermarkLayoutParams);
        // Applies the same params again from the view's message queue, after the layout work
        // pending at this point has run.
        post(new Runnable() {
            @Override
            public void run() {
                //再次设置一次布局参数
                setLayoutParams(watermarkLayoutParams);
            }
        });
    }

    /**
     * Measures with AT_MOST specs bounded by the container size. The video size and aspect setters
     * must therefore be called first for the margins to reflect the picture.
     */
    public void loadWatermark() {
        measurer.measure(View.MeasureSpec.makeMeasureSpec(superContainerWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(superContainerHeight, View.MeasureSpec.AT_MOST));
        videoWidth = measurer.getMeasuredWidth();
        videoHeight = measurer.getMeasuredHeight();
        // The first call downloads asynchronously, and layout happens in the Glide callback after
        // the result is stored in bitmap.
        if (bitmap == null) {
            //下载水印图片
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    bitmap = resource;
                    layoutWatermark();
                }
            };
            Glide.with(this)
                    .asBitmap()
                    .load(waterMark.url)
                    .into(target);
        } else {
            layoutWatermark();
        }
    }

    public void setContainerSize(int width, int height) {
        this.superContainerWidth = width;
        this.superContainerHeight = height;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        measurer.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
    }

    public void updateAspectRatio(AspectRatio aspectRatio) {
        measurer.setAspectRatio(aspectRatio);
    }

    public void updateVideoSize(int videoWidth, int videoHeight) {
        measurer.setVideoSize(videoWidth, videoHeight);
    }

    public void setWaterMark(VideoItem.WaterMark waterMark) {
        this.waterMark = waterMark;
    }
}

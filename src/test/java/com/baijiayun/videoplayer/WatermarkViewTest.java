/*
 * Checks, under Robolectric at density 2, where a WatermarkView places its image for each position
 * code. The margins follow the container size, video size, sample aspect ratio and aspect mode.
 * loadImage puts the view in an activity, writes a real 40x30 PNG and polls the main looper until
 * a drawable appears. Later loads pass an unreadable url and still expect the 80x60 size. check
 * compares gravity, all four margins and that size.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.render.AspectRatio;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class WatermarkViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private WatermarkView view;

    /**
     * Each load builds a fresh mark carrying only pos and url. setWaterMark runs before
     * loadWatermark so the load sees the new mark.
     */
    private void load(String pos, String url) {
        VideoItem.WaterMark mark = new VideoItem.WaterMark();
        mark.pos = pos;
        mark.url = url;
        view.setWaterMark(mark);
        view.loadWatermark();
    }

    private void check(int gravity, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(gravity, p.gravity);
        // The four margins are joined into one string so a failure shows all of them at once.
        assertEquals(left + "," + top + "," + right + "," + bottom,
                p.leftMargin + "," + p.topMargin + "," + p.rightMargin + "," + p.bottomMargin);
        // a 40x30 image, under 1/20 of the container, in dp at density 2
        assertEquals(80, p.width);
        assertEquals(60, p.height);
    }

    private void loadImage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        view = new WatermarkView(activity);
        activity.setContentView(view);
        File png = tmp.newFile("w.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        view.setContainerSize(1920, 1080);
        view.updateVideoSize(1440, 1080);
        load("3", png.getPath());
        // The image arrives asynchronously, so each round sleeps 10 ms and idles the main looper.
        // There are at most 500 rounds, about 5 s, and the margin checks fail if no drawable ever
        // appears.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsImageIntoCornerAndReusesIt() throws Exception {
        loadImage();
        // inset (1920-1440)/2 plus 1920/32; 0 plus 1080/32
        check(Gravity.END | Gravity.BOTTOM, 0, 0, 300, 33);
        // Position 5 gives the same bottom-right placement as 3, and the missing url leaves the
        // size unchanged.
        load("5", "missing");
        check(Gravity.END | Gravity.BOTTOM, 0, 0, 300, 33);
        // Position 1 mirrors the placement to top-left, with the same 300 and 33 insets now on
        // left and top.
        load("1", "missing");
        check(Gravity.START | Gravity.TOP, 300, 33, 0, 0);
    }

    @Test
    public void marginsFollowAspectModeAndSampleRatio() throws Exception {
        loadImage();
        // 1000x1000 at sample ratio 2:1 displays as 2000x1000, which is fitted into 1920x1080 as
        // 1920x960. Top is (1080-960)/2 + 33 = 93 and right is 0 + 60 = 60.
        view.updateVideoSize(1000, 1000);
        view.setVideoSampleAspectRatio(2, 1);
        load("2", "missing");
        check(Gravity.END | Gravity.TOP, 0, 93, 60, 0);
        // too large for its own size: fitted as above
        view.updateAspectRatio(AspectRatio.ORIGINAL);
        load("2", "missing");
        check(Gravity.END | Gravity.TOP, 0, 93, 60, 0);
        // At ORIGINAL, 640x480 is centred unscaled. Left is (1920-640)/2 + 60 = 700 and top is
        // (1080-480)/2 + 33 = 333.
        view.updateVideoSize(640, 480);
        view.setVideoSampleAspectRatio(1, 1);
        load("1", "missing");
        check(Gravity.START | Gravity.TOP, 700, 333, 0, 0);
        // RATIO_4_3 in 1920x1080 gives 1440x1080. Left is 240 + 60 = 300 and bottom is 0 + 33 =
        // 33.
        view.updateAspectRatio(AspectRatio.RATIO_4_3);
        load("4", "missing");
        check(Gravity.START | Gravity.BOTTOM, 300, 0, 0, 33);
        // With FIT_PARENT and a zero video size there is no video inset, so only 1920/32 = 60 and
        // 1080/32 = 33 remain.
        view.updateAspectRatio(AspectRatio.FIT_PARENT);
        view.updateVideoSize(0, 0);
        load("4", "missing");
        check(Gravity.START | Gravity.BOTTOM, 60, 0, 0, 33);
    }
}

/*
 * Robolectric tests for LoadingWindow, which enters a live room in five reported steps and
 * animates a progress bar to 100. The tests cover entry by code and name, by room id and sign, by
 * a saved Bundle, and by reconnect. They also cover the error for an unusable code and the partner
 * look (logo, background, colors) applied while the view is attached. Each test instance builds
 * its own activity and window. The listener appends steps and errors to log and keeps the
 * completed room, and expectRoom checks and resets both after each entry.
 */
package com.baijiayun.liveuibase.loading;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.PartnerConfig;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.liveuibase.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingWindowTest {

    /**
     * Minimal user for the room-id form and the saved Bundle; only its number and name return
     * non-default values.
     */
    static class User implements IUserModel {
        public int getGroup() { return 0; }
        public String getNumber() { return "u1"; }
        public String getName() { return "Ann"; }
        public int getType() { return 0; }
        public String getAvatar() { return null; }
    }

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, window, bar
     * and log.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LoadingWindow window = new LoadingWindow(activity, true);
    private final View view = window.getView();
    private final ProgressBarWithNumber bar = view.findViewById(R.id.window_loading_progressbar);
    private final List<String> log = new ArrayList<>();
    private LiveRoom completed;
    /**
     * Steps are logged as "step/total" and errors as "error", and the completed room is kept for
     * identity checks.
     */
    private final OnLoadingCompleteListener listener = new OnLoadingCompleteListener() {
        public void onLoadingError(LPError error) { log.add("error"); }
        public void onLoadingSteps(int step, int total) { log.add(step + "/" + total); }
        public void onLoadingComplete(LiveRoom room) { completed = room; }
    };

    /**
     * Advances main-looper time by one second, which in these tests is enough for all five steps
     * and the bar animation to finish.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void expectRoom(LiveRoom room) {
        // Resetting the bar first means a later 100 can only come from this entry's animation;
        // clearing the log lets the next entry start from an empty list.
        bar.setProgress(0);
        idle();
        assertEquals(asList("1/5", "2/5", "3/5", "4/5", "5/5"), log);
        assertSame(room, completed);
        assertEquals(100, bar.getProgress());
        log.clear();
    }

    @Test
    public void eachFormReportsStepsAnimatesTheBarAndCompletesWithTheRoom() {
        // Only the Bundle form changes this static switch, as the assertions before and after it
        // show.
        LiveSDK.checkTeacherUnique = false;
        expectRoom(window.enterRoom("c1", "Ann", null, listener));
        expectRoom(window.enterRoom(null, "c1", listener));
        // The room from the second form is reused as an argument and for reconnect, whose
        // completion must return that same object.
        LiveRoom room = completed;
        expectRoom(window.enterRoom(room, null, listener));
        expectRoom(window.enterRoom(7, new User(), "s", listener));
        assertFalse(LiveSDK.checkTeacherUnique);
        Bundle state = new Bundle();
        state.putString("code", "c1");
        state.putString("name", "Ann");
        state.putString("avatar", "a.png");
        state.putLong("roomId", 7);
        state.putString("sign", "s");
        state.putSerializable("user", new User());
        expectRoom(window.enterRoom(state, listener));
        assertTrue(LiveSDK.checkTeacherUnique);
        // Without code the Bundle still completes, so this form does not depend on the code key
        // alone.
        state.remove("code");
        expectRoom(window.enterRoom(state, listener));
        window.reconnect(room, listener);
        expectRoom(room);
    }

    @Test
    public void aRoomThatCannotBeEnteredReportsItsError() {
        // An empty code gives a single error and no step at all.
        window.enterRoom("", "Ann", null, listener);
        idle();
        assertEquals(asList("error"), log);
        assertNull(completed);
    }

    @Test
    public void atStepTwoThePartnersLookIsTakenWhileTheViewIsAttached() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Loading follows attachment: false before the view is added, true while content holds it,
        // and false again after removal.
        assertFalse(window.isLoading());
        content.addView(view);
        assertTrue(window.isLoading());
        assertSame(content, window.getParentViewGroup());
        // A local 8x8 PNG gives the partner logo and background a url that loads without network
        // access.
        File png = new File(activity.getCacheDir(), "look.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = Uri.fromFile(png).toString();
        idle();
        ImageView bg = view.findViewById(R.id.window_loading_bg_iv);
        ImageView logo = view.findViewById(R.id.window_loading_logo_iv);
        // The config is set on the returned room before the looper runs. Running one task reports
        // only step 1 and leaves the bar color unchanged, which shows the look is applied at a
        // later step.
        window.enterRoom("c1", "Ann", null, listener).partnerConfig =
                new PartnerConfig(new PartnerConfig.SmallCourseLogo(url, url), Color.RED, Color.BLUE);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(asList("1/5"), log);
        assertNotEquals(Color.RED, bar.getDescColor());
        // The images load asynchronously, so this polls up to 250 times with 20 ms sleeps, about
        // five seconds in all.
        for (int i = 0; i < 250 && !(logo.getDrawable() instanceof BitmapDrawable && bg.getDrawable() != null); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(logo.getDrawable() instanceof BitmapDrawable);
        assertTrue(bg.getDrawable() instanceof BitmapDrawable);
        // The first config color becomes the bar's description color and the second becomes its
        // progress tint.
        assertEquals(Color.RED, bar.getDescColor());
        assertEquals(Color.BLUE, bar.getProgressTintList().getDefaultColor());

        // Empty logo urls fall back to the dark background color and the bundled vector logo,
        // while the tint still takes the config's second color.
        window.enterRoom("c2", "Ann", null, listener).partnerConfig =
                new PartnerConfig(new PartnerConfig.SmallCourseLogo("", ""), Color.WHITE, Color.GREEN);
        idle();
        assertEquals(activity.getColor(R.color.base_dark_loading_window_bg), ((ColorDrawable) bg.getBackground()).getColor());
        assertEquals(R.drawable.base_ic_vector_logo_blue, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(Color.GREEN, bar.getProgressTintList().getDefaultColor());
        content.removeView(view);
        assertFalse(window.isLoading());
    }
}

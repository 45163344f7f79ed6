/*
 * Robolectric tests for ErrorFragment, hosted in an activity that implements AsCameraListener and
 * logs each callback as a string, so a test can compare their exact order. Each show call builds a
 * fresh host and gets ErrorViewModel through the host's ViewModelProvider. It calls init before
 * adding the fragment, so the first render sees the content. The tests cover the shown text and
 * labels, hiding empty content, a root that takes touches, and what each ErrorType does on the
 * positive and negative buttons.
 */
package com.baijiayun.liveuibase.error;

import static com.baijiayun.liveuibase.error.ErrorFragment.ErrorType.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.ascamera.AsCameraListener;
import com.baijiayun.liveuibase.base.BaseViewModelFactory;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorFragmentTest {

    /**
     * Host activity whose isReconnect result the test sets through reconnect; calls starts empty
     * with each new host, so every show resets it.
     */
    public static class Host extends FragmentActivity implements AsCameraListener {
        boolean reconnect;
        final List<String> calls = new ArrayList<>();

        @Override public boolean isReconnect() { return reconnect; }
        /**
         * Logged as "checkUnique,freshEntry", so reEnterRoom(false, true) becomes "false,true".
         */
        @Override public void reEnterRoom(boolean checkUnique, boolean freshEntry) { calls.add(checkUnique + "," + freshEntry); }
        @Override public void dismissErrorDlg() { calls.add("dismiss"); }
    }

    private Host host;
    private ErrorViewModel model;
    private View view;

    private void show(ErrorFragment.ErrorType way, String content, String positive) {
        host = Robolectric.buildActivity(Host.class).setup().get();
        // The model is scoped to the host activity, which is why init calls made after show still
        // change what the visible fragment does on the next click.
        model = new ViewModelProvider(host, new BaseViewModelFactory<>(ErrorViewModel::new)).get(ErrorViewModel.class);
        model.init(way, content, positive, "");
        ErrorFragment fragment = new ErrorFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the tasks queued on the main looper so the view already shows the model's values
        // when the assertions read it.
        shadowOf(Looper.getMainLooper()).idle();
        view = fragment.requireView();
    }

    private TextView find(int id) {
        return view.findViewById(id);
    }

    @Test
    public void showsContentAndLabelsOnWindowBackgroundAndSwallowsTouches() {
        show(ERROR_HANDLE_NOTHING, "Class is over", "OK");
        assertEquals("Class is over", find(R.id.base_error_content_tv).getText().toString());
        assertEquals(View.VISIBLE, find(R.id.base_error_content_tv).getVisibility());
        assertEquals("OK", find(R.id.base_error_positive_btn).getText().toString());
        assertEquals("退出", find(R.id.base_error_negative_btn).getText().toString());
        assertEquals(host.getColor(R.color.base_common_window_bg_color),
                ((ColorDrawable) view.findViewById(R.id.base_error_main_container).getBackground()).getColor());
        // A consumed ACTION_DOWN shows that the root view takes touches itself, so they do not
        // pass to whatever lies beneath it.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void emptyContentIsHiddenAndDefaultLabelsKept() {
        // Empty content hides the text view, and an empty positive label leaves the layout's
        // default label in place.
        show(ERROR_HANDLE_NOTHING, "", "");
        assertEquals(View.GONE, find(R.id.base_error_content_tv).getVisibility());
        assertEquals("继续连接", find(R.id.base_error_positive_btn).getText().toString());
    }

    @Test
    public void positiveFollowsTheHandlerWayAndNegativeFinishes() {
        show(ERROR_HANDLE_CONFILICT, "Signed in elsewhere", "");
        // Trace of the expected calls: the conflict way re-enters with freshEntry true; with
        // reconnect now true, the re-enter and reconnect ways both log "false,false"; the nothing
        // way only dismisses.
        find(R.id.base_error_positive_btn).performClick();
        host.reconnect = true;
        for (ErrorFragment.ErrorType way : asList(ERROR_HANDLE_REENTER, ERROR_HANDLE_RECONNECT, ERROR_HANDLE_NOTHING)) {
            model.init(way, "", "", "");
            find(R.id.base_error_positive_btn).performClick();
        }
        assertEquals(asList("false,true", "false,false", "false,false", "dismiss"), host.calls);
        assertFalse(host.isFinishing());
        // None of the earlier ways finished the host; only the finish way does.
        model.init(ERROR_HANDLE_FINISH, "", "", "");
        find(R.id.base_error_positive_btn).performClick();
        assertTrue(host.isFinishing());

        // A new host starts with an empty calls list, so the final check proves that the negative
        // button finishes the activity without calling the listener.
        show(ERROR_HANDLE_RECONNECT, "Lost", "");
        find(R.id.base_error_negative_btn).performClick();
        assertTrue(host.isFinishing());
        assertEquals(asList(), host.calls);
    }
}

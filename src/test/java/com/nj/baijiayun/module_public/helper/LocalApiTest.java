/*
 * Base for Robolectric tests that talk to a local MockWebServer. Before each test it starts the
 * server, points HttpManager's base url property at it and clears the activity stack, and after
 * each test it shuts the server down. await and startedPage let subclasses wait for answers and
 * read the page opened next.
 */
package com.nj.baijiayun.module_public.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nj.baijiayun.basic.manager.AppManager;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_public.BaseApp;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points the app's API at a local server and waits for answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class LocalApiTest {
  final MockWebServer server = new MockWebServer();

  @Before
  public void startServer() throws Exception {
    server.start();
    System.setProperty(HttpManager.BASE_URL_KEY, server.url("/").toString());
    AppManager.getActivityStack().clear();
  }

  @After
  public void stopServer() throws Exception {
    server.shutdown();
  }

  static void await(Callable<Boolean> done) throws Exception {
    // Polls up to 300 times, 10 ms apart, idling the main looper so callbacks posted there run.
    // The final assertTrue fails if done never became true.
    for (int i = 0; i < 300 && !done.call(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.call());
  }

  static String startedPage() {
    return shadowOf(BaseApp.getInstance()).getNextStartedActivity().getDataString();
  }
}

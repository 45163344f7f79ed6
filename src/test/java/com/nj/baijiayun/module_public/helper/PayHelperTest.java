/*
 * Drives PayHelper.payOrder against the local server and checks what each answer leads to. That
 * covers toasts, the request body, LiveDataBus values, the page opened next, which activities
 * finish, the stored pay JSON and a pending WeChat order. pay queues one response, sets up an
 * activity and starts a payment. await waits for a visible result. awaitAnswered is for cases
 * where nothing should happen: it waits until the single request is done and its callback had time
 * to reach the main looper.
 */
package com.nj.baijiayun.module_public.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.baijiayun.lib_push.wxpay.WxPayManager;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.helper.GsonHelper;
import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.temple.JsActionDataBean;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PayHelperTest extends LocalApiTest {
  /**
   * A distinct activity class, used to show that a payment started from it does not finish it.
   */
  public static class MainActivity extends AppCompatActivity {
  }

  static JsActionDataBean.Params params(String payType, int shopType) {
    // Parsed by the app's Gson from unquoted JSON. payType and the order number go in bare, so
    // they must be single words such as virtual, ali or wx.
    return GsonHelper.getGson().fromJson("{payType:" + payType + ",shopType:" + shopType
        + ",shopId:31,orderNumber:N1}", JsActionDataBean.Params.class);
  }

  AppCompatActivity pay(Class<? extends AppCompatActivity> type, String body, JsActionDataBean.Params params) {
    server.enqueue(new MockResponse().setBody(body));
    AppCompatActivity activity = Robolectric.setupActivity(type);
    PayHelper.payOrder(activity, null, params);
    return activity;
  }

  void awaitAnswered() throws Exception {
    // The OkHttp dispatcher tells when the call has finished, not merely when the server received
    // it.
    OkHttpClient client = (OkHttpClient) HttpManager.getInstance().getClient().callFactory();
    await(() -> server.getRequestCount() == 1 && client.dispatcher().runningCallsCount() == 0);
    // The response callback may still be on its way after the call ends. The sleep and an extra
    // idle let it reach the main looper before the test asserts that nothing happened.
    Thread.sleep(100);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void virtualBookOrderOpensOrdersAndFinishesTopScreen() throws Exception {
    // An activity below the paying one shows that only the top screen finishes.
    AppCompatActivity below = Robolectric.setupActivity(AppCompatActivity.class);
    AppCompatActivity top = pay(AppCompatActivity.class, "{\"status\":200}", params("virtual", 12));
    await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("order_number=N1&pay_type=virtual&channel=2", server.takeRequest().getBody().readUtf8());
    assertEquals(true, LiveDataBus.get().with("BUY_BOOK_CHANGE").getValue());
    // shopType 12 opens the orders page with order_type 4, resolved against the server's base url.
    assertEquals(server.url("/order?order_type=4").toString(), startedPage());
    assertTrue(top.isFinishing());
    assertFalse(below.isFinishing());
  }

  @Test
  public void virtualPaymentKeepsLastOrMainScreen() throws Exception {
    // The first payment runs with a single activity, and the second comes from MainActivity with
    // shopType 3. Neither screen is finished.
    AppCompatActivity only = pay(AppCompatActivity.class, "{\"status\":200}", params("virtual", 12));
    await(() -> ShadowToast.shownToastCount() == 1);
    Robolectric.setupActivity(AppCompatActivity.class);
    AppCompatActivity main = pay(MainActivity.class, "{\"status\":200}", params("virtual", 3));
    await(() -> ShadowToast.shownToastCount() == 2);
    assertFalse(only.isFinishing());
    assertFalse(main.isFinishing());
  }

  @Test
  public void virtualCourseOrderTellsPageAndBus() throws Exception {
    server.enqueue(new MockResponse().setBody("{\"status\":200}"));
    AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    AppWebView web = new AppWebView(activity);
    activity.setContentView(web);
    PayHelper.payOrder(activity, web, params("virtual", 3));
    await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    // shopType 3 publishes shopId 31 on the course bus, opens /my/course and calls paySuccess() in
    // the web view passed to payOrder.
    assertEquals(31, LiveDataBus.get().with("course_has_buy_success_by_pay").getValue());
    assertEquals(server.url("/my/course").toString(), startedPage());
    assertEquals("javascript:paySuccess()", shadowOf(web).getLastEvaluatedJavascript());
  }

  @Test
  public void virtualOrderWithOtherStatusDoesNothing() throws Exception {
    // Preset to false so an unchanged value after the 400 answer shows that no success path ran.
    LiveDataBus.get().with("BUY_BOOK_CHANGE").setValue(false);
    pay(AppCompatActivity.class, "{\"status\":400}", params("virtual", 12));
    awaitAnswered();
    assertEquals(false, LiveDataBus.get().with("BUY_BOOK_CHANGE").getValue());
    assertNull(ShadowToast.getLatestToast());
    assertNull(shadowOf(BaseApp.getInstance()).getNextStartedActivity());
  }

  @Test
  public void sdkOrdersKeepPaymentNumberAndStayUnpaid() throws Exception {
    MutableLiveData<Object> paySuccess = LiveDataBus.get().with("pay_success");
    paySuccess.setValue(false);
    // For ali, only the answer's paymentNumber is kept in getPayJson. The unfinished SDK payment
    // toasts 支付未完成 and leaves pay_success false.
    pay(AppCompatActivity.class, "{\"status\":200,\"data\":{\"paymentNumber\":\"P1\",\"response\":\"signed\"}}",
        params("ali", 3));
    await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("{\"paymentNumber\":\"P1\"}", PayHelper.getPayJson());
    assertEquals(false, paySuccess.getValue());

    // For wx the response is itself a JSON string, and its prepayid becomes WxPayManager's pending
    // order. The stored payment number is replaced by P2.
    pay(AppCompatActivity.class, "{\"status\":200,\"data\":{\"paymentNumber\":\"P2\",\"response\":"
        + "\"{\\\"prepayid\\\":\\\"PP\\\"}\"}}", params("wx", 3));
    await(() -> WxPayManager.getInstance().getPending() != null
        && "PP".equals(WxPayManager.getInstance().getPending().getPrepayid()));
    assertEquals("{\"paymentNumber\":\"P2\"}", PayHelper.getPayJson());
  }

  @Test
  public void failingRequestToastsItsMessage() throws Exception {
    server.enqueue(new MockResponse().setResponseCode(500));
    PayHelper.payOrder(Robolectric.setupActivity(AppCompatActivity.class), null, params("ali", 3));
    // The failed request's error message is toasted as is.
    await(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void destroyingTheActivityEndsTheRequest() throws Exception {
    // NO_RESPONSE keeps the request open. Destroying the activity after the server has it must end
    // the call without any toast.
    server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    PayHelper.payOrder(controller.get(), null, params("virtual", 12));
    server.takeRequest();
    controller.destroy();
    awaitAnswered();
    assertNull(ShadowToast.getLatestToast());
  }
}

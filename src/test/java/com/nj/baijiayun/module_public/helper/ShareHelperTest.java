/*
 * Tests ShareHelper's share dialog and ShareDialogHelper against a local server. Its dispatcher
 * answers the share image and share info APIs and serves a small PNG for any other path. tap
 * clicks every grid item of a type in the latest CommonShareDialog, and shared reads the last
 * ShareParams a platform received. Together they let each test check the url, image and callback
 * result that a tap produces, with results keeping outcomes in order.
 */
package com.nj.baijiayun.module_public.helper;

import static org.junit.Assert.*;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.api.SocialShare;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.callback.ShareCallback;
import com.nj.baijiayun.module_common.constant.ShareType;
import com.nj.baijiayun.module_common.helper.GsonHelper;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareHelperTest extends LocalApiTest {
  /**
   * Status code of the share info answer; a test sets 500 before the request to make the fetch
   * fail.
   */
  int infoCode = 200;
  final List<String> results = new ArrayList<>();
  /**
   * Adds "ok" for each success and the message for each failure, so tests can await a count and
   * check the order.
   */
  final ShareCallback callback = new ShareCallback() {
    public void onShareSuccess() {
      results.add("ok");
    }

    public void onShareFail(String message) {
      results.add(message);
    }
  };

  @Before
  public void answer() throws Exception {
    // A 4x4 PNG, encoded once and returned for every path that matches neither API, such as
    // poster.png or img.png.
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().startsWith("/api/app/share/image")) {
          // The share image API answers with a url on this same server, so the poster download
          // falls through to the PNG answer below.
          return new MockResponse().setBody("{\"status\":200,\"data\":\"" + server.url("/poster.png") + "\"}");
        }
        if (request.getPath().startsWith("/api/app/share/info")) {
          return new MockResponse().setResponseCode(infoCode).setBody("{\"status\":200,\"data\":{\"url\":\"http://h/s\"}}");
        }
        return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
      }
    });
  }

  static ShareInfo info(String url) {
    ShareInfo info = new ShareInfo();
    info.setUrl(url);
    return info;
  }

  static CommonShareDialog tap(ShareType type) {
    // The cast assumes the latest dialog is a CommonShareDialog and fails on any other.
    CommonShareDialog dialog = (CommonShareDialog) ShadowDialog.getLatestDialog();
    GridView grid = dialog.findViewById(R.id.common_share_grid);
    for (int i = 0; i < grid.getCount(); i++) {
      // Items are matched by type rather than position, so the test does not depend on the grid's
      // order.
      if (((CommonShareDialog.ShareBean) grid.getItemAtPosition(i)).getType() == type) {
        grid.performItemClick(null, i, i);
      }
    }
    return dialog;
  }

  static ShareParams shared(ShareType type) {
    // Platforms are found by the enum constant's name.
    return SocialShare.getPlatform(type.name()).getLastShare();
  }

  @Test
  public void showSharesAndMakesShareImage() throws Exception {
    // User id 7 shows up as invite_uid in shared urls.
    UserHelper.getInstance().setUserInfo(GsonHelper.getGson().fromJson("{\"id\":7}", UserInfoBean.class));
    AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    ShareHelper helper = new ShareHelper();
    ShareInfo info = info("/invite");
    helper.show(activity, callback, info, "C1");
    CommonShareDialog dialog = tap(ShareType.WX);
    assertFalse(dialog.isShowing());
    // The relative url is resolved against the server and gets invite_uid=7 and join_from=2 for
    // WX. The info object itself keeps /invite.
    assertEquals(server.url("/invite?invite_uid=7&join_from=2").toString(), shared(ShareType.WX).getUrl());
    assertEquals("/invite", info.getUrl());

    helper.show(activity, callback, info, "C1");
    // A second show on the same activity reuses the dialog, and tapping IMG toasts while the share
    // image is made.
    assertSame(dialog, tap(ShareType.IMG));
    assertEquals("正在生成分享图片", ShadowToast.getTextOfLatestToast());
    await(helper::isImageLoaded);
    // The invite code passed to show goes to the share image API.
    assertEquals("/api/app/share/image?invite_code=C1", server.takeRequest().getPath());
    ImageView cover = helper.getCoverImage();
    assertEquals(View.VISIBLE, cover.getVisibility());
    assertNotNull(cover.getDrawable());
    tap(ShareType.IMG);
    // Tapping IMG once the image is loaded saves the poster under the activity's pictures
    // directory, named after the url's last path segment.
    assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "poster.png").isFile());

    // A different activity gets a new dialog, and the loaded image state starts over.
    helper.show(Robolectric.setupActivity(AppCompatActivity.class), callback, info, "C1");
    assertNotSame(dialog, ShadowDialog.getLatestDialog());
    assertFalse(helper.isImageLoaded());
  }

  @Test
  public void inviteUrlNamesPlatformAndSignedOutUser() {
    // A signed-out user appears as invite_uid=0.
    UserHelper.getInstance().setUserInfo(null);
    AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    ShareType[] types = {ShareType.WXP, ShareType.QQ, ShareType.QQZONE};
    for (int i = 0; i < types.length; i++) {
      new ShareHelper().show(activity, null, info("http://h/p?a=1"), "C1");
      tap(types[i]);
      // join_from is 3, 4 and 5 for WXP, QQ and QQZONE. The existing a=1 query is kept and the new
      // parameters are appended after &.
      assertEquals("http://h/p?a=1&invite_uid=0&join_from=" + (i + 3), shared(types[i]).getUrl());
    }
  }

  @Test
  public void laterShowsOnOneActivityShareTheirOwnInfoCodeAndCallback() throws Exception {
    UserHelper.getInstance().setUserInfo(null);
    AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    ShareHelper helper = new ShareHelper();
    helper.show(activity, null, info("http://h/a"), "C1");
    CommonShareDialog dialog = tap(ShareType.WX);
    // The second show keeps the dialog but replaces the info and callback. The first tap had no
    // callback, so the single result comes from the QQ share.
    helper.show(activity, callback, info("http://h/b"), "C1");
    assertSame(dialog, tap(ShareType.QQ));
    assertEquals("http://h/b?invite_uid=0&join_from=4", shared(ShareType.QQ).getUrl());
    await(() -> results.size() == 1);
    // Without an invite code a new dialog is built and the url is shared unchanged.
    helper.show(activity, null, info("http://h/c"));
    assertNotSame(dialog, tap(ShareType.WX));
    assertEquals("http://h/c", shared(ShareType.WX).getUrl());
  }

  @Test
  public void dialogHelperShowsFetchedInfo() throws Exception {
    BaseAppActivity activity = Robolectric.setupActivity(BaseAppActivity.class);
    ViewGroup content = activity.findViewById(android.R.id.content);
    ShareDialogHelper.ShareConfig config = new ShareDialogHelper.ShareConfig();
    config.id = 9;
    config.imageUrl = "http://h/i.png";
    // The chained assignment sets all four flags to true.
    config.showImage = config.showReport = config.bindListener = config.openImage = true;
    List<ShareType> heard = new ArrayList<>();
    // While the info is fetched a loading view sits in the content view. It is removed once the
    // dialog shows, and the listener hears each tapped type in order.
    ShareDialogHelper.showShareDialog(activity, config, (i, view, bean) -> heard.add(bean.getType()));
    assertEquals(1, content.getChildCount());
    await(() -> ShadowDialog.getLatestDialog() != null);
    assertEquals(0, content.getChildCount());

    tap(ShareType.REPORT);
    // REPORT opens the tip page for id 9, IMG opens the configured image url, and WX shares the
    // url from the info answer.
    assertEquals(server.url("/tip?type=4&id=9&appBack=1").toString(), startedPage());
    tap(ShareType.IMG);
    assertEquals("http://h/i.png", startedPage());
    tap(ShareType.WX);
    assertEquals("http://h/s", shared(ShareType.WX).getUrl());
    assertEquals(Arrays.asList(ShareType.REPORT, ShareType.IMG, ShareType.WX), heard);
  }

  @Test
  public void failedFetchToastsAndClosesLoading() throws Exception {
    infoCode = 500;
    BaseAppActivity activity = Robolectric.setupActivity(BaseAppActivity.class);
    ShareDialogHelper.showShareDialog(activity, new ShareDialogHelper.ShareConfig(), null);
    await(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));
    // A failed fetch still removes the loading view and shows no dialog.
    assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void imageSharesLoadTheImageAndReportToCallback() throws Exception {
    AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    ShareHelper helper = new ShareHelper();
    ShareInfo info = info("http://h/s");
    info.setImage(server.url("/img.png").toString());
    helper.show(activity, callback, info);
    tap(ShareType.QQ);
    await(() -> results.size() == 1);
    // QQ shares the image by url, without loading image data.
    assertEquals(info.getImage(), shared(ShareType.QQ).getImageUrl());
    assertNull(shared(ShareType.QQ).getImageData());

    helper.show(activity, callback, info);
    tap(ShareType.WX);
    await(() -> results.size() == 2);
    // WX downloads the image and shares it as data.
    assertNotNull(shared(ShareType.WX).getImageData());
    assertEquals(Arrays.asList("ok", "ok"), results);

    new ShareHelper().show(activity, callback, new ShareInfo());
    tap(ShareType.QQZONE);
    await(() -> results.size() == 3);
    // An empty ShareInfo fails through the callback with "nothing to share".
    assertEquals("nothing to share", results.get(2));
  }
}

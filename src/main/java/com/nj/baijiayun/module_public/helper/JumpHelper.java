package com.nj.baijiayun.module_public.helper;

import android.content.Intent;
import android.net.Uri;

import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.utils.UrlHelper;

/**
 * Opens the app's pages. They are views of this app's own package, found by their URL.
 */
public final class JumpHelper {
  private JumpHelper() {
  }

  public static void openPage(String path) {
    start(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelper.format(path))));
  }

  /**
   * After a course is paid its buyer is taken to the courses they have.
   */
  public static void onCoursePaid() {
    openPage("/my/course");
  }

  public static void openImagePage(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.parse(url), "image/*");
    start(intent);
  }

  private static void start(Intent intent) {
    BaseApp app = BaseApp.getInstance();
    intent.setPackage(app.getPackageName());
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    app.startActivity(intent);
  }
}

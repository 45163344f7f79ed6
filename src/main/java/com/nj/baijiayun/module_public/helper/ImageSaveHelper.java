/*
 * Copies an image file that is already downloaded into the app's own external pictures directory,
 * then reports the result with a toast.
 */
package com.nj.baijiayun.module_public.helper;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import com.nj.baijiayun.basic.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageSaveHelper {
  private ImageSaveHelper() {
  }

  /**
   * Copies a downloaded image into the app's pictures folder, named after the last segment of the
   * URL it came from.
   */
  public static void save(Activity activity, File image, String imagePath) {
    // The file name comes from the URL's last path segment, so two URLs that end in the same
    // segment write to the same file.
    File target = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
        Uri.parse(imagePath).getLastPathSegment());
    // try-with-resources closes both streams even when a read or write fails.
    try (InputStream in = new FileInputStream(image); OutputStream out = new FileOutputStream(target)) {
      byte[] buffer = new byte[8192];
      // Copies in 8 KB chunks until read returns -1 at the end of the file.
      for (int n; (n = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      ToastUtil.show(activity, "图片已保存");
    } catch (IOException e) {
      ToastUtil.show(activity, "图片保存失败");
    }
  }
}

// Stand-in for the social share SDK and the apps behind it. Each named platform is a stand-in app
// that takes content with a page URL or an image and refuses content with neither; the result goes
// to the listener on the main thread, as the SDK's results do.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class SocialShare {
  private static final Map<String, Platform> PLATFORMS = new HashMap<>();

  private SocialShare() {
  }

  public static synchronized Platform getPlatform(String name) {
    Platform platform = PLATFORMS.get(name);
    if (platform == null) {
      platform = new Platform(name);
      PLATFORMS.put(name, platform);
    }
    return platform;
  }

  public static void share(String platformName, ShareParams params, PlatActionListener listener) {
    Platform platform = getPlatform(platformName);
    boolean taken = params.getUrl() != null || params.getImageUrl() != null || params.getImageData() != null;
    if (taken) {
      platform.lastShare = params;
    }
    if (listener != null) {
      new Handler(Looper.getMainLooper()).post(() -> {
        if (taken) {
          listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>());
        } else {
          listener.onError(platform, Platform.ACTION_SHARE, 1, new IllegalArgumentException("nothing to share"));
        }
      });
    }
  }
}

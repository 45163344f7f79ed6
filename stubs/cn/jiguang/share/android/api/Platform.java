// Stand-in for the social share SDK's platform (an app that receives shares). It keeps the last
// content it took.
package cn.jiguang.share.android.api;

public final class Platform {
  public static final int ACTION_SHARE = 1;

  private final String name;
  ShareParams lastShare;

  Platform(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public ShareParams getLastShare() {
    return lastShare;
  }
}

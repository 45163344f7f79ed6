// Stand-in for the social share SDK's share content.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/**
 * Holds one share's content; SocialShare here reads back only the URL and image fields.
 */
public final class ShareParams {
  private String title;
  private String text;
  private String url;
  private String imageUrl;
  private Bitmap imageData;

  public void setTitle(String title) {
    this.title = title;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public Bitmap getImageData() {
    return imageData;
  }

  public void setImageData(Bitmap imageData) {
    this.imageData = imageData;
  }
}

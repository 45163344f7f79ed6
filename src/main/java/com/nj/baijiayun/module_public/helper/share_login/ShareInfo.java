/*
 * A mutable bean with getters and setters for the four share fields. clone is public and returns a
 * field-by-field copy, so the copy's fields can be set without touching the source.
 */
package com.nj.baijiayun.module_public.helper.share_login;

/**
 * What a share carries: a page URL, an image URL, a title and a text.
 */
public class ShareInfo implements Cloneable {
  private String url;
  private String image;
  private String title;
  private String text;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Object.clone copies each field, and it succeeds because the class implements Cloneable.
    return super.clone();
  }
}

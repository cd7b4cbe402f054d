package com.fenvidor.reader.activity;

/**
 * Pairs a piece of web content with its type: 0 an image tag, 1 HTML text.
 */
public final class WebContentItem {
  private GYListViewForWeb web;
  public String content;
  public int type;

  public WebContentItem(GYListViewForWeb webView, String content, int type) {
    web = webView;
    this.content = content;
    this.type = type;
  }
}

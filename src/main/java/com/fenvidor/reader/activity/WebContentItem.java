package com.fenvidor.reader.activity;

/**
 * Pairs a content URL with its index within the web list.
 */
public final class WebContentItem {
  private GYListViewForWeb web;
  public String url;
  public int index;

  public WebContentItem(GYListViewForWeb webView, String url, int index) {
    web = webView;
    this.url = url;
    this.index = index;
  }
}

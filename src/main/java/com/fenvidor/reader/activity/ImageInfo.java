/*
 * Pairs an image URL with its position and keeps a reference to the image browser activity.
 */
package com.fenvidor.reader.activity;

final class ImageInfo {
    public String url;
    public int position;
    private ArticleImageBrowserActivity activity;

    public ImageInfo(ArticleImageBrowserActivity activity, int position, String url) {
        this.activity = activity;
        this.position = position;
        this.url = url;
    }
}

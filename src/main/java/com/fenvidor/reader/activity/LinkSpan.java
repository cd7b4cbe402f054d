/*
 * Makes a link inside web content open its URL in an external viewer when tapped. RichTextAdapter
 * puts it in place of plain URL spans and draws it without an underline.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class LinkSpan extends ClickableSpan {

    private String url;
    private GYListViewForWeb web;

    LinkSpan(GYListViewForWeb web, String url) {
        this.web = web;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // The flipper's tap gestures are disabled on every click, even when the URL is then ignored.
        this.web.flipper.disableGestures();

        // URLs of five characters or fewer are ignored; for example "" or "a.bc" opens nothing.
        if (this.url != null && this.url.length()>5) {
            System.err.println("Url: " + this.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.web.flipper.getActivity().startActivity(intent);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the link colour set by the base class but removes the underline.
        ds.setUnderlineText(false);
    }
}

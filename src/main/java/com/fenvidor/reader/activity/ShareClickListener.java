/*
 * Keeps the DetailBottomBar given at construction so each click reaches that same bar; the clicked
 * view is ignored.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * Bottom-bar button; each click forwards to bar.share().
 */
final class ShareClickListener implements View.OnClickListener {

    private DetailBottomBar bar;

    ShareClickListener(DetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.share();
    }
}

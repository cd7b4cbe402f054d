/*
 * Keeps the DetailBottomBar given at construction so each click on its button reaches that same
 * bar; the clicked view itself is ignored.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * Bottom-bar button; each click forwards to bar.comment().
 */
final class CommentClickListener implements View.OnClickListener {

    private DetailBottomBar bar;

    CommentClickListener(DetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.comment();
    }
}

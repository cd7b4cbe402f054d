package com.fenvidor.reader.activity;

import android.view.View;

/**
 * Second bottom-bar button; each click forwards to bar.comment().
 */
final class BarSecondClickListener implements View.OnClickListener {

    private DetailBottomBar bar;

    BarSecondClickListener(DetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.comment();
    }
}

package com.fenvidor.reader.activity;

import android.view.View;

/**
 * Fourth bottom-bar button; each click forwards to bar.retweet().
 */
final class BarFourthClickListener implements View.OnClickListener {
    private DetailBottomBar bar;

    BarFourthClickListener(DetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.retweet();
    }
}

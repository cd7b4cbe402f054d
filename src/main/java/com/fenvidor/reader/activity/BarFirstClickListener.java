package com.fenvidor.reader.activity;

import android.view.View;

/**
 * First bottom-bar button; each click forwards to bar.share().
 */
final class BarFirstClickListener implements View.OnClickListener {

    private DetailBottomBar bar;

    BarFirstClickListener(DetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.share();
    }
}

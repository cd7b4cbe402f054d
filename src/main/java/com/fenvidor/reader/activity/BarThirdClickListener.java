package com.fenvidor.reader.activity;

import android.view.View;

/**
 * Third bottom-bar button; each click forwards to bar.addFavorite().
 */
final class BarThirdClickListener implements View.OnClickListener {

    private DetailBottomBar bar;

    BarThirdClickListener(DetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.addFavorite();
    }
}

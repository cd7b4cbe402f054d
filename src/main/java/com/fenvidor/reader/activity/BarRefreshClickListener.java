package com.fenvidor.reader.activity;

import android.view.View;

/**
 * Refresh goes through the bar's detail activity, not the bar.
 */
final class BarRefreshClickListener implements View.OnClickListener {
    private DetailBottomBar bar;

    BarRefreshClickListener(DetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.detailActivity.refresh();
    }
}

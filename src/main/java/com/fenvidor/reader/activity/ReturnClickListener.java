/*
 * Reads the bar's detailActivity field on every click rather than at construction, so that field
 * must be set before the first click.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * Return goes through the bar's detail activity, whose exit() hands the position back.
 */
final class ReturnClickListener implements View.OnClickListener {
    private DetailBottomBar bar;

    ReturnClickListener(DetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.detailActivity.exit();
    }
}

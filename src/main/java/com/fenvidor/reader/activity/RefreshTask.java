/*
 * Calls updateStream on a background thread, then notifyDataSetChanged on the UI thread so the
 * list redraws only after the data has changed.
 */
package com.fenvidor.reader.activity;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask {
    private StreamListAdapter adapter;

    RefreshTask(StreamListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        this.adapter.updateStream();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.adapter.notifyDataSetChanged();
    }
}

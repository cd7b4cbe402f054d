/*
 * Adds the article shown in the bar's detail activity to the current user's favorites and toasts
 * the result. onReady reads the article id on the calling thread and starts the task.
 * doInBackground sends the request with the user session and turns the response into the text to
 * show. onPostExecute toasts that text on the UI thread. An AsyncTask instance can be executed
 * only once, so onReady must not be called twice on the same object.
 */
package com.fenvidor.reader.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.ApiUrls;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.GYProtocol.GYRequest;
import com.fenvidor.reader.GYProtocol.GYResponse;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.UserSession;

import java.net.URI;

/**
 * On onReady, asks the server, off the UI thread, to add the detail activity's article to the
 * current user's favorites, and toasts the outcome.
 */
final class AddFavoriteTask extends AsyncTask<String, Void, String> implements PendingAction {

    private DetailBottomBar bar;

    AddFavoriteTask(DetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onReady() {
        execute(bar.detailActivity.getCurrentArticle().getArticleId());
    }

    /**
     * Returns the text to toast.
     */
    @Override
    protected String doInBackground(String... articleIds) {
        try {
            UserSession user = ApplicationContext.instance.getUserSession();
            String articleId = articleIds[0];

            URI url = ApiUrls.getAddFavoritesUrl(user, articleId);
            GYRequest<GYResponse> apiRequest = new GYRequest<GYResponse>(url, GYResponse.class);
            GYResponse response = apiRequest.execute();

            // Any return code other than "0" counts as failure. The server's status message is
            // rethrown, so the catch below returns it as the toast text.
            if (!response.getStatus().getReturnCode().equals("0")) {
                String msg = response.getStatus().getMessage();
                throw new GYException(msg);
            }
            return bar.detailActivity.getString(R.string.add_to_favorite_ok);

        } catch (GYException e) {
            // Both request errors and refused additions end here, so the toast shows the
            // exception's message instead of the success string.
            return e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String message) {
        Toast.makeText(bar.detailActivity, message, Toast.LENGTH_LONG).show();
    }

}

package com.fenvidor.reader.activity;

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
 * On onReady, asks the server to add the detail activity's article to the current user's
 * favorites, and toasts the outcome.
 */
final class AddFavoriteTask implements Refreshable {

    private DetailBottomBar bar;

    AddFavoriteTask(DetailBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onReady() {
        try {
            UserSession user = ApplicationContext.instance.getUserSession();
            String articleId = bar.detailActivity.getCurrentArticle().getArticleId();

            URI url = ApiUrls.getAddFavoritesUrl(user, articleId);
            GYRequest<GYResponse> apiRequest = new GYRequest<GYResponse>(url, GYResponse.class);
            GYResponse response = apiRequest.execute();

            // "0" is the only success code. Any other code is rethrown, so server rejections and
            // request failures share one toast.
            if (!response.getStatus().getReturnCode().equals("0")) {
                String msg = response.getStatus().getMessage();
                throw new GYException(msg);
            }
            Toast.makeText(bar.detailActivity, R.string.add_to_favorite_ok, Toast.LENGTH_LONG).show();

        } catch (GYException e) {
            Toast.makeText(bar.detailActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}

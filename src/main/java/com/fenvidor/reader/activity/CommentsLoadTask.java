/*
 * Loads and shows an article's comments through an AsyncTask whose behaviour depends on
 * host.commentsLoaded. On a first load, onPreExecute shows dialog 5 and the background step
 * requests the comments. onPostExecute then removes the dialog and either binds a new
 * CommentAdapter and marks the host loaded, or toasts errorMessage. Once the host is loaded, no
 * request is made and onPostExecute only calls addAdapterViews on the existing list.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fenvidor.reader.GYProtocol.CommentsRequest;
import com.fenvidor.reader.GYProtocol.CommentsResponse;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Comment;

import java.util.List;

/**
 * Loads an article's comments off the UI thread. When host.commentsLoaded is false, this run
 * fetches the comments; when it is true, it only refreshes the list that is already bound.
 */
final class CommentsLoadTask extends AsyncTask<Void, Void, List<Comment>> {

    private ArticleContentPanel host;

    private Activity activity;

    /**
     * Set on the background thread when the request fails and read in onPostExecute; AsyncTask
     * makes the write visible to the UI thread.
     */
    private String errorMessage;

    public CommentsLoadTask(ArticleContentPanel host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    protected List<Comment> doInBackground(Void... arg0) {
        return loadComments();
    }

    @Override
    protected void onPostExecute(List<Comment> result) {

        if (!host.commentsLoaded) {
            activity.removeDialog(5);
            if (result != null) {
                CommentAdapter adapter = new CommentAdapter(activity, result);
                adapter.setActivity(activity);
                host.commentsList.setAdapter(adapter);
                host.showCommentsView();

                host.commentsLoaded = true;
            } else {
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                // Leaves the flag false, so the next run shows the dialog and retries the request.
                host.commentsLoaded = false;
            }
        }

        // Also true straight after a successful first load, so adapter views are added in the same
        // pass.
        if (host.commentsLoaded) {
            host.commentsList.addAdapterViews();
        }
    }

    @Override
    protected void onPreExecute() {
        if (!host.commentsLoaded) {
            activity.showDialog(5);
        }
    }

    private List<Comment> loadComments() {
        List<Comment> result = null;
        try {
            // When comments are already loaded this returns null without a request; onPostExecute
            // ignores the result in that case.
            if (!host.commentsLoaded) {
                CommentsRequest request = new CommentsRequest(host.article.getArticleId() + "");
                CommentsResponse response = request.execute();
                result = response.getComments();
            }
        } catch (GYException e) {
            // The resource string is used as a format pattern, with the exception's message as its
            // argument.
            String format = activity.getResources().getString(R.string.load_comments_failure);
            errorMessage = String.format(format, e.getMessage());
        }
        return result;
    }

}

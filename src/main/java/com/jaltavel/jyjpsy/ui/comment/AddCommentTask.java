/*
 * Sends a new comment and its star ranking for the fragment's game to the server, and on success
 * records the returned comment and adds one to the game's saved comment count. The constructor
 * builds the request URL from the fragment's serverId, content and ranking, so the fragment must
 * hold those values before the task is created. Calls run in AsyncTask order: onPreExecute tells
 * the listener a comment started, doInBackground runs loadResult off the UI thread, and
 * onPostExecute runs handleResult, which shows the outcome and reports the result code to the
 * listener.
 */
package com.jaltavel.jyjpsy.ui.comment;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.api.CommentParser;
import com.jaltavel.jyjpsy.task.ResultTask;

import org.json.JSONException;
import org.json.JSONObject;

class AddCommentTask extends ResultTask {
    final CommentFragment fragment;


    AddCommentTask(CommentFragment fragment) {
        this.fragment= fragment;
        // Only the comment text is URL-encoded; serverId and ranking go in as decimal numbers.
        configure(String.format("http://www.gamecenter.example/api/v1.1/add_comment.php?serverid=%d&mac=%s&token=%s&content=%s&ranking=%d", fragment.serverId, AppConfig.getMacAddress(), AppConfig.getToken(true), AppUtils.urlEncode(fragment.content), fragment.ranking), null, R.string.add_comment_fail);
    }

    @Override
    protected Void loadResult(Void... params) {
        // The base call sets resultCode and resultMsg, which everything below reads.
        super.loadResult(params);
        // result code 1 means the request succeeded
        if (resultCode == 1) {
            try {
                JSONObject json = new JSONObject(resultMsg);
                CommentParser.parseComment(json, true);
                if (fragment.game != null) {
                    int comments = fragment.game.getCommentsCount();
                    // A negative stored count is treated as zero, so for example -1 becomes 1
                    // after this comment, not 0.
                    if (comments < 0) {
                        comments = 0;
                    }
                    fragment.game.setCommentsCount(comments + 1);
                    fragment.game.save();
                }
            } catch (JSONException e) {
                // A response that is not valid JSON is only logged, so the count is not raised,
                // but handleResult still sees code 1 and reports success.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void handleResult(Void result) {
        super.handleResult(result);
        if (resultCode == 1) {
            AppUtils.toastResource(R.string.add_comment_success);
            // The input is cleared only on success, so text from a failed attempt stays for
            // another try.
            fragment.commentInput.setText("");
        }
        // The listener gets every result code, failures included.
        if (fragment.listener != null) {
            fragment.listener.onCommentDone(resultCode);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Passes the untyped AsyncTask arguments through to the typed loadResult.
        return loadResult((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Void) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (fragment.listener != null) {
            fragment.listener.onCommentStart();
        }
    }
}

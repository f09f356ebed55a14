/*
 * Callbacks AddCommentTask makes before sending and with its result code.
 */
package com.jaltavel.jyjpsy.ui.comment;

public interface CommentListener {
    void onCommentStart();

    void onCommentDone(int resultCode);
}

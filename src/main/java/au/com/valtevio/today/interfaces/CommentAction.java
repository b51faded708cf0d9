/*
 * Lets a component ask its host to show the comment-edit popup window.
 */
package au.com.valtevio.today.interfaces;

public interface CommentAction {

    void showCommentEditPopupWindow();
}

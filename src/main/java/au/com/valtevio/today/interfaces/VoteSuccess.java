/*
 * Notified with the _id of the item whose vote succeeded.
 */
package au.com.valtevio.today.interfaces;

public interface VoteSuccess {
    void onVoteSuccess(String _id);
}

/*
 * Contract for multi-choice option rows: refresh after voting and report checked state.
 */
package au.com.valtevio.today.views.vote;

public interface MultiVoteObserver {
    void update(boolean voted, int count);
    boolean isCheck();
}

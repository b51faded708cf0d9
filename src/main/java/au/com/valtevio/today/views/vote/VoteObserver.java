/*
 * Contract for single-choice rows: react to taps, show results, receive totals.
 */
package au.com.valtevio.today.views.vote;

import android.view.View;

public interface VoteObserver {
    void update(View clickView, boolean needAnimation);

    void update(int index);

    void setTotalNumber(int totalNumber);
}

/*
 * Collects subscriptions that subscribers register and cancels each one on destroy. The list is
 * never cleared, so a later destroy cancels them again.
 */
package au.com.valtevio.today.server;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class DestroyablePresenter {
    private List<Subscription> mList = new ArrayList<>();

    public void addSubscription(Subscription subscription) {
        mList.add(subscription);
    }

    public void destroy() {
        if (mList.size() > 0) {
            for (Subscription item : mList) {
                item.cancel();
            }
        }
    }
}

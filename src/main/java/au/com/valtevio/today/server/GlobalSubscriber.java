/*
 * Base subscriber for request streams. It requests an unbounded number of items, runs onStart, and
 * registers the subscription with an optional DestroyablePresenter so it can be cancelled later.
 * Each item is handed to the subclass's active method. Every error is recorded with Crashlytics;
 * only when a Context was given is a ResultException's server message shown as a long toast.
 */
package au.com.valtevio.today.server;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class GlobalSubscriber<T> implements Subscriber<T> {
    private Context mContext;
    private DestroyablePresenter basePresenter;

    public GlobalSubscriber() {
    }

    public GlobalSubscriber(Context context) {
        this.mContext = context;
    }

    protected GlobalSubscriber(Context context, DestroyablePresenter destroyablePresenter) {
        this.mContext = context;
        this.basePresenter = destroyablePresenter;
    }

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
        onStart();
        if (basePresenter != null)
            basePresenter.addSubscription(s);
    }

    protected void onStart() {

    }

    @Override
    public void onError(Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
        if (mContext == null)
            return;

        if (t instanceof ResultException) {
            // Posted to the main looper because the stream may report errors on a background
            // thread, and the toast must be shown on the main thread.
            new Handler(mContext.getMainLooper()).post(() ->
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_LONG).show());
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        active(t);
    }

    protected abstract void active(T t);
}

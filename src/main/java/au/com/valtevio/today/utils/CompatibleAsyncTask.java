/*
 * Gives AsyncTask subclasses a public method that runs the task on a caller-chosen Executor,
 * passing straight to executeOnExecutor.
 */
package au.com.valtevio.today.utils;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public abstract class CompatibleAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {
    public AsyncTask<Params, Progress, Result> executeAsyncTask(Executor exec, Params... arg) {
        return executeOnExecutor(exec, arg);
    }
}

/*
 * Implements the bind contract for email. bindPhone sends the given address to
 * UserCenterRepository.emailSend and observes the result on the Android main thread. It then
 * reports the server's msg on success, or an error text on failure, to the view.
 */
package au.com.valtevio.today.presenters.impl;

import android.app.Activity;

import au.com.valtevio.today.presenters.BindPhonePresenter;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindEmailPresenterImpl implements BindPhonePresenter {
    private View view;
    private Activity mContext;

    public BindEmailPresenterImpl(View view, Activity context) {
        this.view = view;
        mContext = context;
    }

    @Override
    public void bindPhone(String phone) {
        Map<String,String> params = new HashMap<>();
        // The argument named phone carries the email address here, sent under the key email.
        params.put("email",phone);
        new UserCenterRepository().emailSend(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(mContext){
                    @Override
                    protected void active(JSONObject json) {
                        // optString yields an empty string when the response has no msg, so
                        // bindSuccess may receive "".
                        view.bindSuccess(json.optString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResultException's own message is shown as is. Any other error, such as
                        // a network failure, gets the fixed text meaning "operation failed".
                        if (e instanceof ResultException) {
                            view.bindFaild(e.getMessage());
                        }else {
                            view.bindFaild("操作失败");
                        }
                    }
                });
    }
}

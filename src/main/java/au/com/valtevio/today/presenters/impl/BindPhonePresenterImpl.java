/*
 * Binds a mobile number for the logged-in user. It sends the static login token, the device id
 * from BaseUtils.getImei and the number to UserCenterRepository.setInviteObj, then reports the
 * server's msg or an error text to the view on the main thread.
 */
package au.com.valtevio.today.presenters.impl;

import android.app.Activity;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.presenters.BindPhonePresenter;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.BaseUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindPhonePresenterImpl implements BindPhonePresenter {
    private View view;
    private Activity mContext;

    public BindPhonePresenterImpl(View view, Activity context) {
        this.view = view;
        mContext = context;
    }

    @Override
    public void bindPhone(String phone) {
        Map<String,String> params = new HashMap<>();
        // LoginUser.TOKEN is read when the call is made, so bindPhone must run after login has set
        // it.
        params.put("token", LoginUser.TOKEN);
        params.put("sbID",BaseUtils.getImei(mContext));
        params.put("mobile",phone);
        // The request params are built fresh on every call, and a new repository is created each
        // time.
        new UserCenterRepository().setInviteObj(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(mContext){
                    @Override
                    protected void active(JSONObject json) {
                        // optString yields an empty string when the response lacks msg.
                        view.bindSuccess(json.optString("msg"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ResultException messages pass through unchanged. Every other failure
                        // shows the fixed text meaning "setting failed".
                        if (e instanceof ResultException) {
                            view.bindFaild(e.getMessage());
                        }else {
                            view.bindFaild("设置失败");
                        }
                    }
                });
    }
}

/*
 * Fetches the life-service JSON through AppInfoUtil, parses it with Gson into a LifeServiceBean,
 * and passes its service list to the view. It then calls updateInfo for the same URL. All of these
 * steps run inside one run method, in that order.
 */
package au.com.valtevio.today.presenters.impl;

import android.content.Context;

import au.com.valtevio.today.beans.life.LifeServiceBean;
import au.com.valtevio.today.presenters.AllServicePresenter;
import au.com.valtevio.today.utils.AppInfoUtil;

import com.google.gson.Gson;

public class AllServicePresenterImpl implements AllServicePresenter {

    private View view;
    private Context mContext;

    public AllServicePresenterImpl(View view, Context context) {
        this.view = view;
        mContext = context;
    }

    @Override
    public void loadAllService() {
        new Thread(){
            @Override
            public void run() {
                AppInfoUtil util = AppInfoUtil.getInfoInstance();
                String url = "http://cdn.app.example/config/appInfo/lifeService.json";
                // The parsed result depends entirely on what getAppinfo returns for this URL and
                // context.
                String json = util.getAppinfo(url,mContext);
                Gson gson = new Gson();
                // Gson returns null for null or empty input, so the next line needs getAppinfo to
                // return a JSON object; otherwise bean.getService() throws.
                LifeServiceBean bean = gson.fromJson(json,LifeServiceBean.class);
                view.setData(bean.getService());
                util.updateInfo(url,mContext);
            }
        }.run();
    }
}

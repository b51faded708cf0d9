/*
 * Wraps the Retrofit Im service for system message calls. Each method builds the service from the
 * shared ServiceClient Retrofit and calls one endpoint with the given parameters. It unwraps the
 * reply with BaseResultMap into typed beans or with BaseJSONObjectMap into a JSONObject, and
 * subscribes on the io scheduler; nothing is sent until the caller subscribes. sysPushDetail adds
 * one more step that copies the detail's user info onto every row.
 */
package au.com.valtevio.today.repository;

import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.SysMessageBean;
import au.com.valtevio.today.beans.user.SyspushBean;
import au.com.valtevio.today.beans.user.SyspushDetailBean;
import au.com.valtevio.today.beans.user.SyspushRow;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Im;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImRepository {

    public Flowable<BaseListData<SysMessageBean>> imSystem(Map<String ,String> parts) {

        return ServiceClient.getClient().getRetrofit()
                .create(Im.class)
                .imSystem(parts)
                .map(new BaseResultMap<BaseListData<SysMessageBean>>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns the raw JSONObject; callers read its fields themselves.
     */
    public Flowable<JSONObject> imExistsys(Map<String ,String> parts) {

        return ServiceClient.getClient().getRetrofit()
                .create(Im.class)
                .imExistsys(parts)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 系统消息列表
     */
    public Flowable<BaseListData<SyspushBean>> sysPushList(Map<String, String> parts){

        return ServiceClient.getClient().getRetrofit()
                .create(Im.class)
                .sysPushList(parts)
                .map(new BaseResultMap<BaseListData<SyspushBean>>())
                .subscribeOn(Schedulers.io());
    }

    public Flowable<SyspushDetailBean> sysPushDetail(Map<String, String> parts){

        return ServiceClient.getClient().getRetrofit()
                .create(Im.class)
                .sysPushDetail(parts)
                .map(new BaseResultMap<SyspushDetailBean>())
                .map(new Function<SyspushDetailBean, SyspushDetailBean>() {
                    // Runs after BaseResultMap, so it receives the decoded detail on the io
                    // thread.
                    @Override
                    public SyspushDetailBean apply(SyspushDetailBean mainItem) throws Exception {

                        // Without user info or rows there is nothing to copy, so the bean passes
                        // through untouched.
                        if (mainItem.getUinfo() == null || mainItem.getRows() == null) {
                            return mainItem;
                        }
                        int count = mainItem.getRows().size();
                        List<SyspushRow> secondItems = mainItem.getRows();
                        for (int i = 0; i < count; i++) {
                            // Every row gets the same uinfo reference from the detail, so three
                            // rows end up sharing one object.
                            secondItems.get(i).setUinfo(mainItem.getUinfo());
                        }
                        // Sets back the same list that was just updated in place.
                        mainItem.setRows(secondItems);

                        return mainItem;
                    }
                })
                .subscribeOn(Schedulers.io());

    }

}

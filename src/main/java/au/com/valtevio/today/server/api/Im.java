/*
 * Retrofit GET declarations for system messages and system pushes. Each sends the caller's map as
 * query parameters and returns a Flowable. The list calls return BaseApi-wrapped pages, the detail
 * call one bean, and imExistsys raw JSON.
 */
package au.com.valtevio.today.server.api;

import au.com.valtevio.today.beans.BaseApi;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.SysMessageBean;
import au.com.valtevio.today.beans.user.SyspushBean;
import au.com.valtevio.today.beans.user.SyspushDetailBean;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * imExistsys has no leading slash, so it resolves under the base URL rather than from the host
 * root.
 */
public interface Im {

    /**
     * 获取系统消息列表
     */
    @GET("/im/system")
    Flowable<BaseApi<BaseListData<SysMessageBean>>> imSystem(@QueryMap Map<String, String> params);
    /**
     * 已读系统消息
     */
    @GET("im/existsys")
    Flowable<JSONObject> imExistsys(@QueryMap Map<String, String> params);

    /**
     * 获取系统推送列表
     */

    @GET("/service/inform/syspush")
    Flowable<BaseApi<BaseListData<SyspushBean>>> sysPushList(@QueryMap Map<String, String> params);
    /**
     * 获取系统推送详情
     */

    @GET("/service/inform/sysInformDetail")
    Flowable<BaseApi<SyspushDetailBean>> sysPushDetail(@QueryMap Map<String, String> params);


}

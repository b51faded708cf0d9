/*
 * Unwraps the data of a BaseApi response when its status is 200; any other status throws
 * ResultException with the status and msg.
 */
package au.com.valtevio.today.server;

import au.com.valtevio.today.beans.BaseApi;

import io.reactivex.functions.Function;

public class BaseResultMap<T> implements Function<BaseApi<T>, T> {

    @Override
    public T apply(BaseApi<T> baseApi) throws Exception {
        if (baseApi.getStatus() != 200)
            throw new ResultException(baseApi.getStatus(), baseApi.getMsg());
        return baseApi.getData();
    }
}

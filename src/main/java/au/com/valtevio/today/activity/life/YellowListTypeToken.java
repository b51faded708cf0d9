/*
 * Gson TypeToken subclass capturing the generic List<YellowListBean> for deserialization, holding
 * the LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.life.YellowListBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class YellowListTypeToken extends TypeToken<List<YellowListBean>> {
    final LifeContentActivity activity;

    YellowListTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

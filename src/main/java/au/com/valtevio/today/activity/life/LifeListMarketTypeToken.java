/*
 * Gson TypeToken subclass capturing the generic List<LifeListMarketBean> for deserialization,
 * holding the LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.life.LifeListMarketBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LifeListMarketTypeToken extends TypeToken<List<LifeListMarketBean>> {
    final LifeContentActivity activity;

    LifeListMarketTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

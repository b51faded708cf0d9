/*
 * Gson TypeToken subclass capturing LifeMarketInfoBean for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.content.LifeMarketInfoBean;

import com.google.gson.reflect.TypeToken;

class LifeMarketInfoTypeToken extends TypeToken<LifeMarketInfoBean> {
    final LifeContentActivity activity;

    LifeMarketInfoTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

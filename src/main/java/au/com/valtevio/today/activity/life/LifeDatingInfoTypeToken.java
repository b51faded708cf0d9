/*
 * Gson TypeToken subclass capturing LifeDatingInfoBean for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.content.LifeDatingInfoBean;

import com.google.gson.reflect.TypeToken;

class LifeDatingInfoTypeToken extends TypeToken<LifeDatingInfoBean> {
    final LifeContentActivity activity;

    LifeDatingInfoTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

/*
 * Gson TypeToken subclass capturing LifeCarInfoBean for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.content.LifeCarInfoBean;

import com.google.gson.reflect.TypeToken;

class LifeCarInfoTypeToken extends TypeToken<LifeCarInfoBean> {
    final LifeContentActivity activity;

    LifeCarInfoTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

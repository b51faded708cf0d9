/*
 * Gson TypeToken subclass capturing LifeRentInfoBean for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.content.LifeRentInfoBean;

import com.google.gson.reflect.TypeToken;

class LifeRentInfoTypeToken extends TypeToken<LifeRentInfoBean> {
    final LifeContentActivity activity;

    LifeRentInfoTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

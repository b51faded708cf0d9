/*
 * Gson TypeToken subclass capturing LifeForRentInfoBean for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.content.LifeForRentInfoBean;

import com.google.gson.reflect.TypeToken;

class LifeForRentInfoTypeToken extends TypeToken<LifeForRentInfoBean> {
    final LifeContentActivity activity;

    LifeForRentInfoTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

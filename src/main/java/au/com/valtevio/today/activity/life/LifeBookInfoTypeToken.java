/*
 * Gson TypeToken subclass capturing LifeBookInfoBean for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.content.LifeBookInfoBean;

import com.google.gson.reflect.TypeToken;

class LifeBookInfoTypeToken extends TypeToken<LifeBookInfoBean> {
    final LifeContentActivity activity;

    LifeBookInfoTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

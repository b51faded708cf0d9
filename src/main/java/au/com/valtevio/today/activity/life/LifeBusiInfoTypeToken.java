/*
 * Gson TypeToken subclass capturing LifeBusiInfoBean for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.content.LifeBusiInfoBean;

import com.google.gson.reflect.TypeToken;

class LifeBusiInfoTypeToken extends TypeToken<LifeBusiInfoBean> {
    final LifeContentActivity activity;

    LifeBusiInfoTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

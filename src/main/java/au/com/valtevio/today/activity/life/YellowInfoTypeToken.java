/*
 * Gson TypeToken subclass capturing YellowInfoBean for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.content.YellowInfoBean;

import com.google.gson.reflect.TypeToken;

class YellowInfoTypeToken extends TypeToken<YellowInfoBean> {
    final LifeContentActivity activity;

    YellowInfoTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

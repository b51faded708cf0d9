/*
 * Gson TypeToken subclass capturing GuideAdBean for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.news.GuideAdBean;

import com.google.gson.reflect.TypeToken;

class GuideAdTypeToken2 extends TypeToken<GuideAdBean> {
    final LifeContentActivity activity;

    GuideAdTypeToken2(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

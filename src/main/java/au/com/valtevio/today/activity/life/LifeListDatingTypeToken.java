/*
 * Gson TypeToken subclass capturing the generic List<LifeListDatingBean> for deserialization,
 * holding the LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.life.LifeListDatingBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LifeListDatingTypeToken extends TypeToken<List<LifeListDatingBean>> {
    final LifeContentActivity activity;

    LifeListDatingTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

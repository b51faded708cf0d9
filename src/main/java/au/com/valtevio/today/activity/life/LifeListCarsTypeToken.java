/*
 * Gson TypeToken subclass capturing the generic List<LifeListCarsBean> for deserialization,
 * holding the LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.life.LifeListCarsBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LifeListCarsTypeToken extends TypeToken<List<LifeListCarsBean>> {
    final LifeContentActivity activity;

    LifeListCarsTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

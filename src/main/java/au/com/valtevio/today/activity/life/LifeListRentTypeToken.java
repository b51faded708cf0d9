/*
 * Gson TypeToken subclass capturing the generic List<LifeListRentBean> for deserialization,
 * holding the LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.life.LifeListRentBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LifeListRentTypeToken extends TypeToken<List<LifeListRentBean>> {
    final LifeContentActivity activity;

    LifeListRentTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

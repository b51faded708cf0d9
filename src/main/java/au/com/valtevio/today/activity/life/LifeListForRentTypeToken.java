/*
 * Gson TypeToken subclass capturing the generic List<LifeListForRentBean> type for
 * deserialization, holding the LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.life.LifeListForRentBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LifeListForRentTypeToken extends TypeToken<List<LifeListForRentBean>> {
    final LifeContentActivity activity;

    LifeListForRentTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

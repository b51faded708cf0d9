/*
 * Gson TypeToken subclass capturing the generic List<LifeListBusiBean> for deserialization,
 * holding the LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.life.LifeListBusiBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LifeListBusiTypeToken extends TypeToken<List<LifeListBusiBean>> {
    final LifeContentActivity activity;

    LifeListBusiTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

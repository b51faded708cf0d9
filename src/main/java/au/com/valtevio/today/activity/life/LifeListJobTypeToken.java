/*
 * Gson TypeToken subclass capturing the generic List<LifeListJobBean> for deserialization, holding
 * the LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.life.LifeListJobBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LifeListJobTypeToken extends TypeToken<List<LifeListJobBean>> {
    final LifeContentActivity activity;

    LifeListJobTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

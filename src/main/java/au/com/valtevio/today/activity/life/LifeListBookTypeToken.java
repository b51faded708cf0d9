/*
 * Gson TypeToken subclass capturing the generic List<LifeListBookBean> for deserialization,
 * holding the LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.life.LifeListBookBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LifeListBookTypeToken extends TypeToken<List<LifeListBookBean>> {
    final LifeContentActivity activity;

    LifeListBookTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

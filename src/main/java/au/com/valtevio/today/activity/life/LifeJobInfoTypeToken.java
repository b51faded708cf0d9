/*
 * Gson TypeToken subclass capturing LifeJobInfoBean for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.beans.content.LifeJobInfoBean;

import com.google.gson.reflect.TypeToken;

class LifeJobInfoTypeToken extends TypeToken<LifeJobInfoBean> {
    final LifeContentActivity activity;

    LifeJobInfoTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

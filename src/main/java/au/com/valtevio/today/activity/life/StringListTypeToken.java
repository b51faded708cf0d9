/*
 * Gson TypeToken subclass capturing the generic List<String> for deserialization, holding the
 * LifeContentActivity passed in.
 */
package au.com.valtevio.today.activity.life;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    final LifeContentActivity activity;

    StringListTypeToken(LifeContentActivity activity) {
        super();
        this.activity = activity;
    }
}

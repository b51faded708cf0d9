/*
 * Gson type token for List<SpecialTopicNewBean>, used by okHttpMoreHot to parse rows; it keeps the
 * activity passed in.
 */
package au.com.valtevio.today.activity.news;

import au.com.valtevio.today.beans.news.SpecialTopicNewBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SpecialTopicListType extends TypeToken<List<SpecialTopicNewBean>> {
    final SpecialTopicActivity activity;
    SpecialTopicListType(
            SpecialTopicActivity activity
    ){
        this.activity = activity;
    }


}

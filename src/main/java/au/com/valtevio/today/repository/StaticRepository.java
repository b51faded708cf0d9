/*
 * Keeps one lazily created, process-wide copy of a remote JSON config and answers feature
 * questions from it. getJson fetches the config through AppInfoUtil, parses it and caches it in
 * staticRes, and later calls replay the cached object. The getters read staticRes synchronously
 * and return defaults until a load has finished, so a load has to complete before their answers
 * reflect the config.
 */
package au.com.valtevio.today.repository;

import android.content.Context;
import android.text.TextUtils;

import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AppInfoUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 *
 * 控制项
 * */
public class StaticRepository {

    private static StaticRepository instance;
    /**
     * Null until the first getJson emission; each getter checks it and returns its default while
     * it is null.
     */
    private JSONObject staticRes;

    private StaticRepository() {
    }

    /**
     * Creates the single instance on the first call, checking for null before and again inside a
     * lock on the class.
     */
    public static StaticRepository getnstance() {
        if (instance == null) {
            synchronized (StaticRepository.class) {
                if (instance == null) {
                    instance = new StaticRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the config through getJson on an io thread and reads topay_image.content. On the main
     * thread it asks Glide to download and disk-cache that image at original size without showing
     * it.
     */
    public void initStaticRepository(Context context) {
        getJson(context).map(new Function<JSONObject, String>() {
            @Override
            public String apply(JSONObject jsonObject) throws Exception {
                JSONObject imageObj = jsonObject.optJSONObject("topay_image");
                return imageObj.optString("content");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>() {
            @Override
            protected void active(String s) {
                GlideApp.with(context).load(s).diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }
        });
    }

    public String getMerchantDomain() {
        if (staticRes != null) {
            JSONObject merchantDomain = staticRes.optJSONObject("merchantDomain");
            if (merchantDomain != null)
                return merchantDomain.optString("content");
        }

        return "";
    }

    /**
     * doctype 在 details_no_doctype 列表中时返回 false
     */
    public boolean detailsNoDoctype(String doctype) {
        if (staticRes != null) {
            JSONObject details_no_doctype = staticRes.optJSONObject("details_no_doctype");
            if (details_no_doctype != null) {
                String tags = details_no_doctype.optString("content");
                // For example, content "video,live" with doctype "live" gives false, while an
                // empty or null doctype, a missing key or an unloaded config gives true.
                String[] split = tags.split(",");
                if (doctype != null && doctype.length() > 0) {
                    for (String doctype1 : split) {
                        if (doctype1.equals(doctype)) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    public boolean showPointonCount() {
        if (staticRes != null) {
            JSONObject pointon = staticRes.optJSONObject("pointon");
            if (pointon != null) {
                String content = pointon.optString("content");
                // Only content equal to "1" returns true; an empty or other value, a missing key
                // or an unloaded config returns false.
                if (!TextUtils.isEmpty(content))
                    return content.equals("1");
            }
        }

        return false;
    }

    public Flowable<JSONObject> getJson(Context context) {
        StaticRepository repository = this;
        // Once parsed, the cached object is replayed without a network call. The map below stores
        // the parsed result as a side effect. If the JSON is malformed, new JSONObject throws, the
        // error reaches subscribers and staticRes stays null.
        if (staticRes != null) {
            return Flowable.just(staticRes);
        }
        return AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.example/config/appInfo/staticConfig.json", context).map(new Function<String, JSONObject>() {
            @Override
            public JSONObject apply(String json) throws Exception {
                repository.staticRes = new JSONObject(json);
                return repository.staticRes;
            }
        });
    }

    public String getTagColorStr(String category) {
        if (staticRes != null) {
            JSONObject cell_bottom_tag_color = staticRes.optJSONObject("cell_bottom_tag_color");
            if (cell_bottom_tag_color != null) {
                String ready_title = cell_bottom_tag_color.optString("ready_title");
                // ready_title is matched as a substring, so category "new" matches "news,hot" and
                // returns the bottom tag colour. Otherwise the title prefix colour is returned,
                // and the fixed hex colour is returned only when that key is absent or the config
                // is not loaded.
                if (ready_title.contains(category)) {
                    return cell_bottom_tag_color.optString("content");
                }
            }

            JSONObject cell_title_prefix_tag_color = staticRes.optJSONObject("cell_title_prefix_tag_color");
            if (cell_title_prefix_tag_color != null) {
                return cell_title_prefix_tag_color.optString("content");
            }
        }

        return "#e22a1e";
    }
}

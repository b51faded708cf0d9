/*
 * Loads images into ImageViews through Glide, showing a placeholder while loading and an error
 * image on failure. One overload crops the result to a circle or rounded corners depending on a
 * type string. getGlideUrl builds a GlideUrl whose requests carry a User-Agent header from
 * OkHttpUtils.getUserAgent.
 */
package au.com.valtevio.today.glide;

import android.content.Context;
import android.widget.ImageView;

import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.OkHttpUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class GlideManager {

    /**
     * Accepted values for the type argument of the six-argument glideLoader.
     */
    public static final String CIRCLE = "Circle";
    public static final String ROUND = "Round";

    /**
     * 加载图片管理器 统一管理加载图片的策略
     */
    public static void glideLoader(Context context, String showImgUrl,
                            int error_img,
                            int placeholder_img, ImageView imageView) {
        //建立imageView到URL的链接
        GlideApp.with(context).load(showImgUrl).placeholder(placeholder_img).error(error_img).into(imageView);
    }

    public static void glideLoader(Context context, String showImgUrl, int error_img,
                            int placeholder_img, ImageView imageView, String type) {
        // A null type throws here. A type equal to neither constant starts no load at all, so the
        // view keeps whatever it showed before.
        if (type.equals(CIRCLE)) {
            GlideApp.with(context)
                    .load(showImgUrl)
                    .placeholder(placeholder_img)
                    .error(error_img)
                    .transform(new GlideCircleTransform(context))
                    .into(imageView);
        } else if (type.equals(ROUND)) {
            // The rounded variant always passes a fixed corner value of 10 to GlideRoundTransform.
            GlideApp.with(context)
                    .load(showImgUrl)
                    .placeholder(placeholder_img)
                    .error(error_img)
                    .transform(new GlideRoundTransform(context, 10))
                    .into(imageView);
        }
    }

    public static GlideUrl getGlideUrl(Context context, String imgUrl) {
        // An empty URL is swapped for a fixed fallback image address because GlideUrl rejects an
        // empty URL. The request then simply fails and falls back to the error image.
        if (BaseUtils.isEmptyStr(imgUrl)) {
            imgUrl = "http://www.baidu.com/null.jpg";
        }
        LazyHeaders.Builder builder = new LazyHeaders.Builder()
                .addHeader("User-Agent", OkHttpUtils.getUserAgent(context));
        LazyHeaders headers = builder
                .build();
        return new GlideUrl(imgUrl, headers);
    }

}

/*
 * Builds the pages of a swipeable pager: one picture page for each image URL passed to the
 * constructor, then ad and recommendation pages appended later. Each page is stored as a type code
 * paired with its fragment in one list, so getItem, getPageType and getCount all index the same
 * positions.
 */
package au.com.valtevio.today.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import au.com.valtevio.today.beans.NewsRecomBean;
import au.com.valtevio.today.beans.OneAdsBean;
import au.com.valtevio.today.fragment.news.NewsRecomFragment;
import au.com.valtevio.today.fragment.news.OneAdsFragment;
import au.com.valtevio.today.fragment.news.PicNewsFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureNewsAdapter extends FragmentStatePagerAdapter {

    public static final int TYPE_PIC_NEWS = 1;
    public static final int TYPE_PIC_ADS = 2;
    public static final int TYPE_NEWS_RECOM = 3;
    private List<String> imgPics;
    /**
     * Pages in display order. Image pages fill the first positions, and appended pages follow in
     * the order their add methods were called.
     */
    private List<AdapterItems> items;

    public PictureNewsAdapter(FragmentManager fragmentManager, List<String> imgPics) {
        super(fragmentManager);
        this.imgPics = imgPics;
        items = new ArrayList<>();
        // With a null or empty image list, items stays empty and getCount reports 0 pages.
        if (imgPics != null && imgPics.size() > 0) {
            for (String img: imgPics) {
                items.add(new AdapterItems(TYPE_PIC_NEWS, PicNewsFragment.newInstance(img)));
            }
        }
    }

    public int getPageType(int position) {
        return items.get(position).pageType;
    }

    /**
     * Parses the JSON object into an ad bean with Gson and appends one ad page at the end. With
     * three images, the first ad lands at position 3.
     */
    public void addOneAds(JSONObject jsonObject) {
        Gson gson = new Gson();
        OneAdsBean bean = gson.fromJson(jsonObject.toString(), OneAdsBean.class);
        items.add(new AdapterItems(TYPE_PIC_ADS, OneAdsFragment.newInstance(bean)));
    }

    public void addNewsRecom(JSONArray jsonArray) {
        // The anonymous TypeToken keeps the generic list type, so Gson builds NewsRecomBean
        // elements rather than untyped maps.
        Type type = new TypeToken<List<NewsRecomBean>>(){}.getType();
        Gson gson = new Gson();
        List<NewsRecomBean> beans = gson.fromJson(jsonArray.toString(), type);
        items.add(new AdapterItems(TYPE_NEWS_RECOM, NewsRecomFragment.newInstance(beans)));
    }

    /**
     * Positions past the image pages fall back to the last image. With three images, position 3
     * returns imgPics.get(2). Expects a non-empty image list.
     */
    public String getImageUrl(int position) {
        if (position < imgPics.size()) {
            return imgPics.get(position);
        } else {
            return imgPics.get(imgPics.size() - 1);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).fragment;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    class AdapterItems {
        private int pageType;
        private Fragment fragment;

        public AdapterItems(int pageType, Fragment fragment) {
            this.pageType = pageType;
            this.fragment = fragment;
        }
    }

}

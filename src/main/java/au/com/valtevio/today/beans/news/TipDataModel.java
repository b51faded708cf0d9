/*
 * Builds the two channel lists for the tag view from the navigation beans held statically on
 * MainActivity: the user's channels from naviBeanList and recommended channels from
 * naviRecomBeanList. Each bean with a non-empty tid becomes an unselected ChannelItem of type "9".
 * An is_fixed of "2" maps to fixed "1", and any other value maps to "0". Both lists are then
 * de-duplicated by id, keeping the first occurrence.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.beans.life.ChannelItem;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.easytagdragview.bean.Tip;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TipDataModel {
    private static final String TAG = "TipDataModel";

    // 用户频道
    public static List<Tip> iniUserChanneltData() {
        List<Tip> list = new ArrayList<>();
        for (int n = 0; n < MainActivity.naviBeanList.size(); n++) {
            NewsNaviBean bean = MainActivity.naviBeanList.get(n);
            if (BaseUtils.isEmptyStr(bean.getTid())) {
                continue;
            }
            ChannelItem channeltDiy = new ChannelItem();
            channeltDiy.setId(bean.getTid());
            channeltDiy.setIsFixed(bean.getIs_fixed().equals("2") ? "1" : "0");
            if (bean.getIs_fixed().equals("2")) {
                LogUtils.logi(TAG, "我的频道 is_fixed = " + bean.getIs_fixed() + ", name = " + bean.getName());
            }
            channeltDiy.setType("9");
            // tipId and orderId use the source index n, so skipped beans leave gaps rather than
            // shifting later ids.
            channeltDiy.setTipId(n);
            channeltDiy.setOrderId(n);
            channeltDiy.setSelected(0);
            channeltDiy.setChannelName(MainActivity.naviBeanList.get(n).getName());
            list.add(channeltDiy);
        }
        return removeRepeat(list);
    }

    // 推荐频道
    public static List<Tip> initOtherChannelData() {
        List<Tip> list = new ArrayList<>();
        for (int n = 0; n < MainActivity.naviRecomBeanList.size(); n++) {
            NewsNaviBean recomBean = MainActivity.naviRecomBeanList.get(n);
            if (BaseUtils.isEmptyStr(recomBean.getTid())) {
                continue;
            }
            ChannelItem channeltRecom = new ChannelItem();
            channeltRecom.setId(recomBean.getTid());
            channeltRecom.setIsFixed(recomBean.getIs_fixed().equals("2") ? "1" : "0");
            if (recomBean.getIs_fixed().equals("2")) {
                LogUtils.logi(TAG, "频道推荐 is_fixed = " + recomBean.getIs_fixed() + ", name = " + recomBean.getName());
            }
            channeltRecom.setType("9");
            channeltRecom.setOrderId(n);
            // Offsets tipId by the size of the user list so recommended tips get ids after the
            // user ones. For example, with 5 user beans, recommended index 2 gets tipId 7.
            channeltRecom.setTipId(MainActivity.naviBeanList.size() + n);
            channeltRecom.setSelected(0);
            channeltRecom.setChannelName(MainActivity.naviRecomBeanList.get(n).getName());
            list.add(channeltRecom);
        }
        return removeRepeat(list);
    }

    /**
     * Keeps the first item for each id and drops later ones, preserving order. Items are cast to
     * ChannelItem, so the list must hold only ChannelItem.
     */
    private static <T> List<T> removeRepeat(List<T> list) {
        HashSet set = new HashSet();
        List newList = new ArrayList();
        for (int index = 0; index < list.size(); index++) {
            if (set.add(((ChannelItem)list.get(index)).getId())) {
                newList.add(list.get(index));
            }
        }
        return newList;
    }
}

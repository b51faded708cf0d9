/*
 * The market home page response: the inherited list of LifeListMarketBean rows plus a hot-group
 * list and a count kept as a string; nothing here has a setter.
 */
package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.BaseLifeList;
import java.util.List;

/**
 * 二手市场首页（life/index/market）：帖子列表之外带热门圈子和帖子总数。
 */
public class LifeMarketBean extends BaseLifeList<LifeListMarketBean> {

    private List<HotGroupBean> hotGroup;
    private String marketCount;

    public List<HotGroupBean> getHotGroup() {
        return hotGroup;
    }

    public String getMarketCount() {
        return marketCount;
    }

    /**
     * 热门圈子。
     */
    public static class HotGroupBean {

        /**
         * Same fields as GroupInfo, but a separate nested type.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

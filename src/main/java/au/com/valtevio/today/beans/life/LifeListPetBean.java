/*
 * A pet-trade row, filled from outside and only read, since no setter exists. Overridden getters
 * expose the shared row fields to BaseWithAds callers, and the remaining getters return the
 * pet-specific extras. The ordinary rows and the special guide row described above share this one
 * set of fields.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 生活 —— 宠物交易列表的一条。showtype 为 6004 的一条是导购格子：rows 是各格子的 tid，pet_trade 是当前选中的类别。
 */
public class LifeListPetBean extends BaseWithAds {

    private String _id;
    private String title;
    private String url;
    private List<String> photo;
    private String showtype;
    /**
     * Defaults to "" so an unassigned doctype is empty rather than null.
     */
    private String doctype = "";
    private String source_name;
    private String changed;
    private String comm_nums;
    private String investor;
    /**
     * An int here, whereas LifeKeepBean keeps classify as a String.
     */
    private int classify;
    private String jiage;
    private String jy_xingzhi;
    private String render_service;
    private String videopic;
    private String pet_trade;
    private List<String> rows;
    /**
     * A missing flag reads as 0.
     */
    private int isTop;

    @Override
    public String get_id() {
        return _id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<String> getPhoto() {
        return photo;
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    @Override
    public String getDoctype() {
        return doctype;
    }

    @Override
    public String getSource_name() {
        return source_name;
    }

    @Override
    public String getChanged() {
        return changed;
    }

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    @Override
    public String getInvestor() {
        return investor;
    }

    public int getClassify() {
        return classify;
    }

    public String getJiage() {
        return jiage;
    }

    public String getJy_xingzhi() {
        return jy_xingzhi;
    }

    public String getRender_service() {
        return render_service;
    }

    public String getVideopic() {
        return videopic;
    }

    public String getPet_trade() {
        return pet_trade;
    }

    public List<String> getRows() {
        return rows;
    }

    public int getIsTop() {
        return isTop;
    }

    /**
     * Delegates to get_id; get_iChanged likewise returns getChanged, so base-type and direct
     * values stay equal.
     */
    @Override
    public String get_iid() {
        return get_id();
    }

    @Override
    public String get_iChanged() {
        return getChanged();
    }
}

/*
 * Models a channel entry that also acts as a Tip, holding its name, type code, fixed flag, sort
 * order, selection state, images and optional second-level channels. Type codes come as string
 * constants with int twins, and getType4Int turns the stored string into an int, falling back to
 * the normal type. The tip id is only stored and returned for the Tip interface.
 */
package au.com.valtevio.today.beans.life;

import android.text.TextUtils;

import au.com.valtevio.today.views.easytagdragview.bean.Tip;

import java.io.Serializable;
import java.util.List;

/**
 * 频道管理中的频道模型
 */
public class ChannelItem implements Serializable, Tip {

    /**
     * id and type are public as well as exposed through accessors, so they can be changed without
     * going through the setters.
     */
    public String id;

    // 栏目名称
    private String channelName;

    // 是否是固定的栏目
    private String isFixed;

    public String type;

    private int loadFixed;

    /**
     * Each int constant matches the string constant of the same name, e.g. TYPE_CUSTOM_INT 10 and
     * TYPE_CUSTOM "10"; TYPE_BOOM_INT 11 has no string counterpart here.
     */
    public static final int TYPE_RECOMMEND_INT = 0;
    public static final int TYPE_LOCAL_INT = 1;
    public static final int TYPE_COUPON_INT = 2;
    public static final int TYPE_FUNNY_INT = 3;
    public static final int TYPE_JOKE_INT = 4;
    public static final int TYPE_BEAUTIFUL_INT = 5;
    public static final int TYPE_CATE_INT = 6;
    public static final int TYPE_NORMAL_INT = 9;
    public static final int TYPE_CUSTOM_INT = 10;
    public static final int TYPE_BOOM_INT = 11;

    public static final String TYPE_RECOMMEND = "0";
    public static final String TYPE_LOCAL = "1";
    public static final String TYPE_COUPON = "2";
    public static final String TYPE_FUNNY = "3";
    public static final String TYPE_JOKE = "4";
    public static final String TYPE_BEAUTIFUL = "5";
    public static final String TYPE_CATE = "6";
    public static final String TYPE_CUSTOM = "10";
    //这种是普通的type，不是指定的板块的type
    public static final String TYPE_NORMAL = "9";

    public static final int SELECTED_YES = 1;
    public static final int SELECTED_NO = 0;

    public static final int ISFIXED_YES = 1;
    public static final int ISFIXED_NO = 0;

    // 栏目在整体中的排序顺序
    private Integer orderId;

    // 该项目是否选中,1:是
    private Integer selected;


    private String bgImgeUrl;
    private String imageUrl;
    private List<ChannelItem> secondChannels;

    public ChannelItem() {
    }

    /**
     * The int orderId and selected values are boxed here; the no-argument constructor leaves both
     * null, so callers that unbox getOrderId or getSelected must check for null first.
     */
    public ChannelItem(String id, String channelName, String isFixed, String type, int orderId, int selected) {
        this.id = id;
        this.channelName = channelName;
        this.isFixed = isFixed;
        this.type = type;
        this.orderId = orderId;
        this.selected = selected;
    }

    public String getBgImgeUrl() {
        return bgImgeUrl;
    }

    public void setBgImgeUrl(String bgImgeUrl) {
        this.bgImgeUrl = bgImgeUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(String isFixed) {
        this.isFixed = isFixed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Parses type as a decimal int, and null or empty falls back to TYPE_NORMAL: type null gives
     * 9, type "10" gives 10, and a non-numeric type such as "abc" throws NumberFormatException.
     */
    public int getType4Int() {
        if (!TextUtils.isEmpty(type)) {
            return Integer.parseInt(type);
        } else {
            return Integer.parseInt(TYPE_NORMAL);
        }

    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * The int value is autoboxed into the same Integer field as the Integer overload, which alone
     * can set it back to null.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    /**
     * Lists only id, name, fixed flag, type, order and selection; image URLs, second channels,
     * loadFixed and tipId are left out.
     */
    @Override
    public String toString() {
        return "ChannelItem [id=" + id + ", channelName=" + channelName
                + ", isFixed=" + isFixed + ", type=" + type + ", orderId="
                + orderId + ", selected=" + selected + "]";
    }

    public List<ChannelItem> getSecondChannels() {
        return secondChannels;
    }

    public void setSecondChannels(List<ChannelItem> secondChannels) {
        this.secondChannels = secondChannels;
    }

    public int getLoadFixed() {
        return loadFixed;
    }

    public void setLoadFixed(int loadFixed) {
        this.loadFixed = loadFixed;
    }

    private int tipId;

    @Override
    public int getTipId() {
        return tipId;
    }

    @Override
    public void setTipId(int tipId) {
        this.tipId = tipId;
    }
}

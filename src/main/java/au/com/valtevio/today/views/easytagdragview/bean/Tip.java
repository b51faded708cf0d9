package au.com.valtevio.today.views.easytagdragview.bean;

/**
 * An item of EasyTipDragView, identified by its tip id.
 */
public interface Tip {
    int getTipId();

    void setTipId(int tipId);
}

/*
 * Adapts a SpecialTopicBean.RowsEntity to RowsBeanInterface by forwarding the title, photo, id,
 * source name, post time, total count, comment count, annotation and doctype getters to the
 * wrapped entity. The other interface getters return fixed values: null for most, "0" for
 * getJump_type and "" for the two trace getters. setTitle does nothing, so the adapter only reads
 * from the entity.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.interfaces.RowsBeanInterface;

import java.util.List;

public class RowsBeanFromTopic implements RowsBeanInterface {

    /**
     * The entity is held by reference, so later changes to it show through every forwarding
     * getter; a null entity makes those getters throw NullPointerException.
     */
    private SpecialTopicBean.RowsEntity rowsEntity;

    public RowsBeanFromTopic(SpecialTopicBean.RowsEntity rowsEntity) {
        this.rowsEntity = rowsEntity;
    }

    @Override
    public String getTitle() {
        return rowsEntity.getTitle();
    }

    @Override
    public List<String> getPhoto() {
        return rowsEntity.getPhoto();
    }

    @Override
    public String get_id() {
        return rowsEntity.get_id();
    }

    @Override
    public String getSource_name() {
        return rowsEntity.getSource_name();
    }

    @Override
    public String getPosttime() {
        return rowsEntity.getPosttime();
    }

    @Override
    public String getTotalcount() {
        return rowsEntity.getTotalcount();
    }

    /**
     * Returns the entity's doctype, because RowsEntity has no showtype field, so getShowtype and
     * getDoctype give the same value.
     */
    @Override
    public String getShowtype() {
        return rowsEntity.getDoctype();
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public String getAnnotation() {
        return rowsEntity.getAnnotation();
    }

    /**
     * Returns the same annotation value as getAnnotation.
     */
    @Override
    public String getAnnotation_name() {
        return rowsEntity.getAnnotation();
    }

    @Override
    public String getDoctype() {
        return rowsEntity.getDoctype();
    }

    @Override
    public String getAz_url() {
        return null;
    }

    @Override
    public String getAz_apk() {
        return null;
    }

    @Override
    public String getAz_htimg() {
        return null;
    }

    @Override
    public String getAd_logo() {
        return null;
    }

    @Override
    public String getAz_page() {
        return null;
    }

    @Override
    public String getClick_nums() {
        return null;
    }

    @Override
    public String getHeight() {
        return null;
    }

    @Override
    public String getWidth() {
        return null;
    }

    @Override
    public String getAd_cover() {
        return null;
    }

    @Override
    public String getJump_type() {
        return "0";
    }

    @Override
    public String getJump_title() {
        return null;
    }

    @Override
    public String getContactway() {
        return null;
    }

    @Override
    public String getComm_nums() {
        return rowsEntity.getComm_nums();
    }

    @Override
    public String getExp_games() {
        return null;
    }

    @Override
    public String getHeightShow() {
        return null;
    }

    @Override
    public String getInvestor() {
        return null;
    }

    /**
     * The trace getters return "" rather than null, so their results can be used as strings
     * without a null check.
     */
    @Override
    public String getTraceId() {
        return "";
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getTraceInfo() {
        return "";
    }
}

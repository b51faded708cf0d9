/*
 * Wraps a list of DataBean entries under data. Both levels expose only getters, so their values
 * can only come in through reflection.
 */
package au.com.valtevio.today.beans.user;

import java.util.List;

/**
 * customerService.json：在线客服列表。
 */
public class Customer {

    /**
     * data is null rather than empty when it is never filled, so check for null before looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一位客服。
     */
    public static class DataBean {

        /**
         * All four fields of each entry are text, gender included.
         */
        private String _id;
        private String nickyname;
        private String photo;
        private String gender;

        public String get_id() {
            return _id;
        }

        public String getNickyname() {
            return nickyname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getGender() {
            return gender;
        }
    }
}

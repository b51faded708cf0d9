/*
 * Extends BaseListData typed with SyspushRow, adding a single SyspushBean field named uinfo.
 */
package au.com.valtevio.today.beans.user;

import au.com.valtevio.today.beans.BaseListData;

public class SyspushDetailBean extends BaseListData<SyspushRow> {


    /**
     * uinfo : {}
     */

    private SyspushBean uinfo;

    public SyspushBean getUinfo() {
        return uinfo;
    }

    public void setUinfo(SyspushBean uinfo) {
        this.uinfo = uinfo;
    }



}

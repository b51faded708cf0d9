/*
 * Only a getter exists, so service stays null unless assigned from outside.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * lifeService.json 的整体：service 为全部服务分类。
 */
public class LifeServiceBean {

    private List<ServiceBean> service;

    public List<ServiceBean> getService() {
        return service;
    }
}

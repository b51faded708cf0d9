package au.com.valtevio.today.presenters;

import au.com.valtevio.today.beans.life.ServiceBean;

import java.util.List;

/**
 * Contract for loading life services: loadAllService fetches them, and the nested View receives
 * the resulting ServiceBean list.
 */
public interface AllServicePresenter {

    void loadAllService();


    interface View{
        void setData(List<ServiceBean> serviceList);
    }
}

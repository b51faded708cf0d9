package au.com.valtevio.today.presenters;

/**
 * Contract for binding a contact value, with success or failure text reported through the nested
 * View.
 */
public interface BindPhonePresenter {
    void bindPhone(String phone);

    public interface View{
        void bindSuccess(String phone);
        void bindFaild(String msg);
    }
}

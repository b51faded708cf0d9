/*
 * Five text fields with getters and no setters, so each stays null unless written by reflection.
 */
package au.com.valtevio.today.beans.user;

/**
 * 余额收支明细的一条；io_type 为 1 时是收入。
 */
public class BalancePaymentBean {

    private String title;
    private String created;
    private String type_info;
    private String io_type;
    /**
     * money is text, so summing entries needs a null check and parsing.
     */
    private String money;

    public String getTitle() {
        return title;
    }

    public String getCreated() {
        return created;
    }

    public String getType_info() {
        return type_info;
    }

    public String getIo_type() {
        return io_type;
    }

    public String getMoney() {
        return money;
    }
}

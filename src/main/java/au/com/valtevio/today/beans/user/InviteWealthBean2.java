/*
 * Serializable holder for invite-reward data in a second shape. The outer object groups an
 * InfoBean and a RuleBean with share and exchange fields. No field here has an initializer, so
 * strings and nested beans read as null and ints as 0 until set. poster_version and is_drawpass
 * are ints here, where InviteWealthBean keeps them as text. InfoBean also adds totalcount and
 * total_submit.
 */
package au.com.valtevio.today.beans.user;

import java.io.Serializable;

public class InviteWealthBean2 implements Serializable{

    /**
     * info : {"uid","total_amount","curr_amount","pickup_amount","draw_amount","invite_nums","totalcount","total_submit","is_drawpass","bsb","accno","realname"}
     * rule : {"content","pickup","max_amount","min_amount","totalcount"}
     * pickup : 可提现邀请奖励+10天后扣除未使用额度
     * max_amount : 2000
     * min_amount : 50
     * totalcount : 123466
     * poster_version:1
     */

    private InfoBean info;
    /**
     * info and rule stay null until their setters run.
     */
    private RuleBean rule;
    /**
     * Held as an int, so a missing value reads as 0. InviteWealthBean holds the same name as a
     * String.
     */
    private int poster_version;
    /**
     * share_url and the other String fields below have no initializer and return null until set,
     * unlike the "" defaults in InviteWealthBean.
     */
    private String share_url;
    private String sill_title;
    /**
     * exchange reads as 0 when never set.
     */
    private int exchange;
    private String exurl;
    private String extitle;



    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public RuleBean getRule() {
        return rule;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }


    public int getPoster_version() {
        return poster_version;
    }

    public void setPoster_version(int poster_version) {
        this.poster_version = poster_version;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public String getExurl() {
        return exurl;
    }

    public void setExurl(String exurl) {
        this.exurl = exurl;
    }

    public String getExtitle() {
        return extitle;
    }

    public void setExtitle(String extitle) {
        this.extitle = extitle;
    }

    public String getSill_title() {
        return sill_title;
    }

    public void setSill_title(String sill_title) {
        this.sill_title = sill_title;
    }

    /**
     * InfoBean is a static nested class, so it can be created with new
     * InviteWealthBean2.InfoBean() without an outer instance. Unlike its enclosing class, it does
     * not implement Serializable.
     */
    public static class InfoBean {
        /**
         * uid
         * total_amount : 0
         * curr_amount : 0
         * pickup_amount : 0
         * draw_amount : 0
         * invite_nums : 0
         * totalcount : 1 邀请注册数
         * total_submit : 139 注册绑定人数
         * is_drawpass : 0
         * bsb :
         * accno :
         * realname :
         */

        private String uid;
        /**
         * The amounts, counts and account details are all Strings with no default, so each getter
         * returns null until set.
         */
        private String total_amount;
        private String curr_amount;
        private String pickup_amount;
        private String draw_amount;
        private String invite_nums;
        private String totalcount;
        private String total_submit;
        /**
         * The flag is an int here, so checking it against 1 is a numeric test.
         * InviteWealthBean.Info holds the same flag as a String.
         */
        private int is_drawpass;
        private String bsb;
        private String accno;
        private String realname;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getCurr_amount() {
            return curr_amount;
        }

        public void setCurr_amount(String curr_amount) {
            this.curr_amount = curr_amount;
        }

        public String getPickup_amount() {
            return pickup_amount;
        }

        public void setPickup_amount(String pickup_amount) {
            this.pickup_amount = pickup_amount;
        }

        public String getDraw_amount() {
            return draw_amount;
        }

        public void setDraw_amount(String draw_amount) {
            this.draw_amount = draw_amount;
        }

        public String getInvite_nums() {
            return invite_nums;
        }

        public void setInvite_nums(String invite_nums) {
            this.invite_nums = invite_nums;
        }

        public String getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(String totalcount) {
            this.totalcount = totalcount;
        }

        public String getTotal_submit() {
            return total_submit;
        }

        public void setTotal_submit(String total_submit) {
            this.total_submit = total_submit;
        }

        public int getIs_drawpass() {
            return is_drawpass;
        }

        public void setIs_drawpass(int is_drawpass) {
            this.is_drawpass = is_drawpass;
        }

        public String getBsb() {
            return bsb;
        }

        public void setBsb(String bsb) {
            this.bsb = bsb;
        }

        public String getAccno() {
            return accno;
        }

        public void setAccno(String accno) {
            this.accno = accno;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }

    /**
     * RuleBean is static and, like InfoBean, does not implement Serializable. It has no last_nums
     * field, unlike InviteWealthBean.Rule.
     */
    public static class RuleBean {
        /**
         * content :
         * pickup : 可提现邀请奖励+10天后扣除未使用额度
         * max_amount : 2000
         * min_amount : 50
         * totalcount : 123466
         */

        private String content;
        private String pickup;
        /**
         * The limits are text, as in the sample above, so an amount must be parsed before it is
         * compared with max_amount or min_amount.
         */
        private String max_amount;
        private String min_amount;
        private String totalcount;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPickup() {
            return pickup;
        }

        public void setPickup(String pickup) {
            this.pickup = pickup;
        }

        public String getMax_amount() {
            return max_amount;
        }

        public void setMax_amount(String max_amount) {
            this.max_amount = max_amount;
        }

        public String getMin_amount() {
            return min_amount;
        }

        public void setMin_amount(String min_amount) {
            this.min_amount = min_amount;
        }

        public String getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(String totalcount) {
            this.totalcount = totalcount;
        }
    }
}

/*
 * Serializable holder for invite-reward data. It keeps an Info section with the account balance, a
 * Rule section with limits and text, and a few share and exchange fields. Info and Rule are
 * non-static inner classes, so each instance belongs to an enclosing InviteWealthBean. Most text
 * fields start as "", but several have no initializer and stay null until set.
 */
package au.com.valtevio.today.beans.user;

import java.io.Serializable;

public class InviteWealthBean implements Serializable{
    /**
     * info : {"uid","total_amount","invite_nums","curr_amount","pickup_amount","draw_amount","bsb","accno","realname"}
     * rule : {"content","pickup","max_amount","min_amount","totalcount","last_nums"}
     * pickup : 可提现邀请奖励+10天后扣除未使用额度
     * max_amount : 2000
     * min_amount : 50
     * totalcount : 123466
     * last_nums : 20
     */

    private Info info;
    private Rule rule;

    /**
     * Held as a String defaulting to "" here, whereas InviteWealthBean2 holds poster_version as an
     * int.
     */
    private String poster_version = "";

    private String share_url = "";
    /**
     * Like exurl and extitle below, sill_title has no initializer, so its getter returns null
     * until set. The int exchange reads as 0 by default.
     */
    private String sill_title;
    private int exchange;
    private String exurl;
    private String extitle;

    /**
     * Both info and rule have no initializer, so callers get null here until the setters have run.
     */
    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }


    public String getPoster_version() {
        return poster_version;
    }

    public void setPoster_version(String poster_version) {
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
     * As a non-static inner class, each Info keeps a reference to its enclosing InviteWealthBean.
     * It is created with outer.new Info() and is serialized together with that outer object.
     */
    public class Info  implements Serializable{
        /**
         * uid
         * total_amount
         * invite_nums
         * curr_amount
         * pickup_amount
         * draw_amount
         * bsb
         * accno
         * realname
         * is_drawpass = 1 允许
         */
        private String uid = "";
        /**
         * The money amounts and the invite count are text, so sums or comparisons on them need
         * parsing first.
         */
        private String total_amount = "";
        private String invite_nums = "";
        private String curr_amount = "";
        private String pickup_amount = "";
        private String draw_amount = "";
        /**
         * This is the only Info field without a default, so getIs_drawpass returns null until set,
         * while the others start as "".
         */
        private String is_drawpass;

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

        /**
         * These three fields are declared after their accessors. Java still runs all field
         * initializers before the constructor body, so getBsb, getAccno and getRealname return ""
         * on a fresh instance.
         */
        private String bsb = "";
        private String accno = "";
        private String realname = "";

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

        public String getInvite_nums() {
            return invite_nums;
        }

        public void setInvite_nums(String invite_nums) {
            this.invite_nums = invite_nums;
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

        public String getIs_drawpass() {
            return is_drawpass;
        }

        public void setIs_drawpass(String is_drawpass) {
            this.is_drawpass = is_drawpass;
        }
    }

    /**
     * Rule is also a non-static inner class tied to an enclosing InviteWealthBean. Its limits are
     * text such as "2000" or "50", so checking an amount against max_amount or min_amount needs
     * both values parsed.
     */
    public class Rule  implements Serializable{
        private String content = "";
        private String pickup = "";
        private String max_amount = "";
        private String min_amount = "";
        private String totalcount = "";
        /**
         * last_nums appears only in this Rule. InviteWealthBean2.RuleBean has no matching field.
         */
        private String last_nums = "";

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

        public String getLast_nums() {
            return last_nums;
        }

        public void setLast_nums(String last_nums) {
            this.last_nums = last_nums;
        }
    }
}

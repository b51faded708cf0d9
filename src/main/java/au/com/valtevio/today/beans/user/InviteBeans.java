/*
 * Holds invite pop-up settings as two ints and two strings. Unlike most beans here, it does not
 * implement Serializable. The ints default to 0 and the strings to null when never set.
 */
package au.com.valtevio.today.beans.user;

public class InviteBeans {

    /**
     * invite_open : 0
     * invite_pop_img : iosdiwefj.apk
     * invite_pop_url :
     */

    private int invite_open;
    private String invite_pop_img;
    private String invite_pop_url;
    /**
     * This field is not listed in the sample above. Being an int, it reads as 0 when no value has
     * been stored.
     */
    private int slide_rate_mod;

    public int getInvite_open() {
        return invite_open;
    }

    public void setInvite_open(int invite_open) {
        this.invite_open = invite_open;
    }

    public String getInvite_pop_img() {
        return invite_pop_img;
    }

    public void setInvite_pop_img(String invite_pop_img) {
        this.invite_pop_img = invite_pop_img;
    }

    public String getInvite_pop_url() {
        return invite_pop_url;
    }

    public void setInvite_pop_url(String invite_pop_url) {
        this.invite_pop_url = invite_pop_url;
    }


    public int getSlide_rate_mod() {
        return slide_rate_mod;
    }

    public void setSlide_rate_mod(int slide_rate_mod) {
        this.slide_rate_mod = slide_rate_mod;
    }
}

/*
 * Holds one vote option with an int id, a title and an int votenums. Both numbers are primitives
 * that read 0 when never set, and Serializable lets options be passed whole.
 */
package au.com.valtevio.today.beans.news;

import java.io.Serializable;

/**
 * An option of a vote with its number of votes.
 */
public class OptionsBean implements Serializable {
    private int id;
    private String title;
    private int votenums;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVotenums() {
        return votenums;
    }

    public void setVotenums(int votenums) {
        this.votenums = votenums;
    }
}

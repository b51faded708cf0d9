package au.com.valtevio.today.sortlistview;

/**
 * An entry of a letter-sorted list: its name and the letter it is filed under ("#" for names
 * that do not start with a letter, "@" for entries pinned to the top).
 */
public class SortModel {

    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

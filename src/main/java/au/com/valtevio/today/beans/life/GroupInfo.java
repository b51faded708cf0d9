/*
 * Read-only pair of strings; with no setter or constructor, both stay null unless assigned from
 * outside.
 */
package au.com.valtevio.today.beans.life;

/**
 * 生活圈子（bread/groupInfo、热门圈子）的一项。
 */
public class GroupInfo {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

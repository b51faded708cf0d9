/*
 * A selectable list entry, serialisable, ordered case-insensitively by name so that names sharing
 * an initial sort next to each other.
 */
package au.com.valtevio.today.activity.SearchSchoolFrom;

import java.io.Serializable;

/**
 * 联系人实体类
 */
public class ContactsBean implements Comparable<ContactsBean>,Serializable {
    public String id;
    public String name;//联系人名称
    public String cname;
    public boolean check;//是否被选中

    @Override
    public int compareTo(ContactsBean another) {
        // Both names are upper-cased before comparing, so "apple" sorts before "Banana".
        return this.name.toUpperCase().compareTo(another.name.toUpperCase());
    }
}

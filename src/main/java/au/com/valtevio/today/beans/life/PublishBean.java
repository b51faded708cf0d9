/*
 * Two lists of Item entries; each Item can hold children of its own type, forming a tree of
 * entries that is read only through getters.
 */
package au.com.valtevio.today.beans.life;

import android.graphics.Bitmap;
import java.util.List;

/**
 * 发布入口配置（posts700.json）：顶部入口 publishItem 和分类信息入口 lifeItems。
 */
public class PublishBean {

    private List<Item> publishItem;
    private List<Item> lifeItems;

    public List<Item> getPublishItem() {
        return publishItem;
    }

    public List<Item> getLifeItems() {
        return lifeItems;
    }

    /**
     * 一个入口：标题、图标、分类 cateid 及其子入口；bitmap 为本地图标，不走序列化时须为 null。
     */
    public static class Item {

        private String title;
        private String cateid;
        private String photo;
        /**
         * Recursive: entries can nest to any depth, and code walking the tree must handle a null
         * list.
         */
        private List<Item> child;
        /**
         * No setter exists, so getBitmap returns null unless the field is assigned from outside.
         */
        private Bitmap bitmap;

        public String getTitle() {
            return title;
        }

        public String getCateid() {
            return cateid;
        }

        public String getPhoto() {
            return photo;
        }

        public List<Item> getChild() {
            return child;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}

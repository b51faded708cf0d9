/*
 * Builds photo albums from the device's media store. getFolders queries external JPEG and PNG
 * images ordered by modification time, and capacity groups the rows into lists keyed by each
 * image's parent folder name. getFolders then wraps each group in an AlbumBean whose cover is the
 * group's first image path and whose set starts with an empty ImageBean placeholder. Any exception
 * is printed, and the albums built so far are returned.
 */
package org.obrovo.app.imagelib.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obrovo.app.imagelib.entity.AlbumBean;
import org.obrovo.app.imagelib.entity.ImageBean;

/**
 * 加载手机上所有图库照片
 */
public class AlbumHelper {
    Context context;
    ContentResolver contentResolver;

    private static AlbumHelper instance;

    private AlbumHelper(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
    }

    /**
     * Only the first call creates the instance, so later calls reuse the first Context and ignore
     * the one passed in.
     */
    public static AlbumHelper newInstance(Context context) {
        if (instance == null) {
            instance = new AlbumHelper(context);
        }
        return instance;

    }

    public List<AlbumBean> getFolders() {

        List<AlbumBean> mList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            /**
             *  这里调用android原生方法查询本机上所有 jpeg/png 照片，
             *  然后按上级文件夹分组生成相册
             */
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            System.out.println("+++++++++++  mImageUri=" + mImageUri);
            // The sort order has no DESC, so rows come oldest-modified first, and each folder's
            // list, and so its cover image, starts with its oldest photo.
            mCursor = contentResolver.query(mImageUri, null, "mime_type=? or mime_type=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
            HashMap<String, List<ImageBean>> mParent = capacity(mCursor);
            // HashMap iteration order is unspecified, so album order follows neither folder names
            // nor dates.
            for (Map.Entry<String, List<ImageBean>> set : mParent.entrySet()) {
                String key = set.getKey();
                Log.i("imagelib", ", AlbumHelper parentName  = " + key);
                String value = set.getValue().get(0).getPath();
                // The count is one more than the images found, to cover the placeholder added at
                // index 0 below; a folder with 3 photos gives 4.
                AlbumBean bean = new AlbumBean(key, set.getValue().size() + 1, set.getValue(), value);

                //第一个写死
                ImageBean mi = new ImageBean();
                bean.sets.add(0, mi);
                mList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failure while closing is ignored so the list built above is still returned.
            if (mCursor != null && !mCursor.isClosed()) {
                try {
                    mCursor.close();
                } catch (Exception e) {
                }
            }
        }

        return mList;
    }

    // 获取每个图片文件的上级文件并且记录下他，然后将他的上级文件名字作为原点放入一个map中保存
    private HashMap<String, List<ImageBean>> capacity(Cursor mCursor) {

        HashMap<String, List<ImageBean>> mParent = new HashMap<>();

        while (mCursor.moveToNext()) {
            // 将路径转换成文件对象
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)); // 路径
            long size = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE)); // 文件大小
            String name = mCursor.getString(mCursor.getColumnIndex((MediaStore.Images.Media.DISPLAY_NAME))); // 文件名字
            int width = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            int height = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
            File file = new File(path);
            File parentFile = file.getParentFile();
            // Only the folder name is the key, so images in /a/Camera and /b/Camera merge into one
            // album named Camera.
            String parentPath = parentFile.getName();

            List<ImageBean> mList;
            if (mParent.containsKey(parentPath)) {
                mList = mParent.get(parentPath);
                mList.add(new ImageBean(parentPath, size, name, path, false, width, height));
            } else {
                mList = new ArrayList<>();
                mList.add(new ImageBean(parentPath, size, name, path, false, width, height));
            }
            // The put is needed for a new key; for an existing key it stores the same list again.
            mParent.put(parentPath, mList);
        }

        return mParent;

    }

}

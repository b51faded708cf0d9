/*
 * One picked image or video for a post that can be written to a Parcel or serialized. Its five
 * string fields have plain getters and setters; the Parcel constructor and writeToParcel copy them
 * in one fixed order, and CREATOR lets Android rebuild the object.
 */
package au.com.valtevio.today.beans.life;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 发帖时选中的一张图片或一段视频：本地路径、类型，上传后的路径和图片服务器，视频另带封面图。
 */
public class Photo implements Parcelable, Serializable {

    private String path;
    private String mimetype;
    /**
     * Starts as "" so an unset upload path reads empty, though a Parcel round trip keeps whatever
     * was written, null included.
     */
    private String uploadPath = "";
    private String imgServer;
    private String photo;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getImgServer() {
        return imgServer;
    }

    public void setImgServer(String imgServer) {
        this.imgServer = imgServer;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Photo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, path through photo; reordering or
     * adding a field in only one of the two methods shifts every later value into the wrong field.
     */
    protected Photo(Parcel in) {
        path = in.readString();
        mimetype = in.readString();
        uploadPath = in.readString();
        imgServer = in.readString();
        photo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(mimetype);
        dest.writeString(uploadPath);
        dest.writeString(imgServer);
        dest.writeString(photo);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}

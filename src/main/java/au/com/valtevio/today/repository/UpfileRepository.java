/*
 * Uploads images and videos to the server in two ways: four methods decode an image file into a
 * Bitmap and send it as a Base64 string in a form map with token and sbID, while upimgJson
 * compresses the file with Luban and posts it as a multipart body, with the caller's callback
 * given to the file part's request body. Every method checks for a null path first and returns an
 * error Flowable without sending anything. Reading, encoding and request building happen inside
 * the chain, so with subscribeOn(Schedulers.io()) they run on an IO thread only after the caller
 * subscribes. Exceptions thrown there reach the subscriber as onError. upimg builds on upimgJson
 * and turns its JSON reply into an array of paths.
 */
package au.com.valtevio.today.repository;

import android.content.Context;
import android.graphics.Bitmap;

import au.com.valtevio.today.beans.life.FieldImageBean;
import au.com.valtevio.today.interfaces.UploadCallback;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Life;
import au.com.valtevio.today.server.api.News;
import au.com.valtevio.today.server.api.UserCent;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.ImageUtil;
import au.com.valtevio.today.utils.ProgressRequestBody;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class UpfileRepository {

    /**
     * Posts the avatar to UserCent.upavatar. getBase64String sits inside flatMap, so the image is
     * decoded once per subscription rather than when this method is called. The flattened reply
     * then goes through BaseJSONObjectMap.
     */
    public Flowable<JSONObject> upavatar(String avatarPath,String md5,String sbId){
        // A null path ends at once in an error Flowable, and no request is built.
        if (avatarPath == null) return Flowable.error(new Exception(""));
        return Flowable.just(avatarPath).flatMap(new Function<String, Flowable<JSONObject>>() {
            @Override
            public Flowable<JSONObject> apply(String avatarPath) throws IOException {
                Map<String, String> maps = new HashMap<>();
                maps.put("token", md5);
                maps.put("sbID", sbId);
                // An IOException thrown while reading the image is caught by RxJava and delivered
                // as onError.
                maps.put("base64", getBase64String(avatarPath));
                return ServiceClient.getClient().getRetrofit().create(UserCent.class).upavatar(maps);
            }
        }).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Uses the same three form fields and flow as upavatar, but posts to Life.imgup.
     */
    public Flowable<JSONObject> lifeImgup(String path,String md5,String sbId){
        if (path == null) return Flowable.error(new Exception(""));
        return Flowable.just(path).flatMap(new Function<String, Flowable<JSONObject>>() {
            @Override
            public Flowable<JSONObject> apply(String path) throws IOException {
                Map<String, String> maps = new HashMap<>();
                maps.put("token", md5);
                maps.put("sbID", sbId);
                maps.put("base64", getBase64String(path));
                return ServiceClient.getClient().getRetrofit().create(Life.class).imgup(maps);
            }
        }).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Adds a dirpath field taken from type. BaseResultMap<String> is applied to the inner request
     * inside flatMap, so the stream yields a String instead of a JSONObject.
     */
    public Flowable<String> upbroke(String type,String path,String md5,String sbId){
        if (path == null) return Flowable.error(new Exception(""));
        return Flowable.just(path).flatMap(new Function<String, Flowable<String>>() {
            @Override
            public Flowable<String> apply(String path) throws IOException {
                Map<String,String> maps=new HashMap<>();
                maps.put("dirpath",type);
                maps.put("token",md5);
                maps.put("sbID",sbId);
                maps.put("base64",getBase64String(path));
                return ServiceClient.getClient().getRetrofit().create(News.class).upbroke(maps).map(new BaseResultMap<String>());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the same four fields as upbroke, with fileType as dirpath, to Life.userImgUp.
     */
    public Flowable<String> userImgUp(String fileType,String path,String md5,String sbId){
        if (path == null) return Flowable.error(new Exception(""));
        return Flowable.just(path).flatMap(new Function<String, Flowable<String>>() {
            @Override
            public Flowable<String> apply(String path) throws IOException {
                Map<String,String> maps=new HashMap<>();
                maps.put("dirpath",fileType);
                maps.put("token",md5);
                maps.put("sbID",sbId);
                maps.put("base64",getBase64String(path));
                return ServiceClient.getClient().getRetrofit().create(Life.class).userImgUp(maps).map(new BaseResultMap<String>());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Compression runs first in map, and the multipart request is built afterwards in flatMap.
     * isDefaultWater only decides whether iswater=1 is added to the form.
     */
    public Flowable<JSONObject> upimgJson(final Context context, String imagePath, final String md5, final String sbId, final boolean isDefaultWater, final UploadCallback callback){
        if (imagePath == null) return Flowable.error(new Exception(""));
        return Flowable.just(imagePath)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String path) throws IOException {
                        // Luban's get() runs synchronously on the IO thread, and only the first
                        // returned file is uploaded. An empty list makes get(0) throw, which ends
                        // the stream with onError.
                        List<File> filelist = Luban.with(context).load(path).get();
                        return filelist.get(0);
                    }
                })
                .flatMap(new Function<File, Flowable<JSONObject>>() {
            @Override
            public Flowable<JSONObject> apply(File file) {
                String path = file.getPath();
                boolean isImg = false;
                // The check is case-insensitive and uses the compressed file's path. For example,
                // "a.PNG" or "b.jpeg" counts as an image, while "c.mp4" does not and goes to
                // upvideo instead of upimg.
                if (path.toLowerCase().endsWith("jpeg") || path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".png")) {
                    isImg = true;
                }
                // The uploaded name is rebuilt from the current time, so the local file name is
                // never sent. Every image, including a .png, is named .jpg, and everything else is
                // named .mp4.
                String filename = isImg ? System.currentTimeMillis() + ".jpg" : System.currentTimeMillis() + ".mp4";
                List<MultipartBody.Part> parts = new ArrayList<>();
                //region file
                parts.add(MultipartBody.Part.createFormData("userfile", filename, new ProgressRequestBody(file, "application/octet-stream", callback)));
                //endregion
                //region userID
                parts.add(MultipartBody.Part.createFormData("sbID", sbId));
                //endregion
                //region token
                parts.add(MultipartBody.Part.createFormData("token", md5));
                //endregion
                //region watermark
                if (!isDefaultWater) {
                    // Sent only when isDefaultWater is false. When it is true, the field is left
                    // out entirely rather than sent with another value.
                    parts.add(MultipartBody.Part.createFormData("iswater", "1"));
                }
                //endregion
                Flowable<JSONObject> flowable;
                Life life = ServiceClient.getClient().getRetrofit().create(Life.class);
                if (isImg) {
                    // Both branches pass the same parts and the same second argument; only the
                    // endpoint differs.
                    flowable = life.upimg(parts, "IMG_URL");
                } else {
                    flowable = life.upvideo(parts, "IMG_URL");
                }
                return flowable;
            }
        }).map(new BaseJSONObjectMap()).subscribeOn(Schedulers.io());
    }

    /**
     * Always calls upimgJson with isDefaultWater true, so no iswater field is sent. The result is
     * a three-slot array of reply values.
     */
    public Flowable<String[]> upimg(final Context context, String imagePath, String md5, String sbId, final UploadCallback callback){
        if (imagePath == null) return Flowable.error(new Exception(""));
        boolean isImg = false;
        // This test uses the original path, not the compressed file's, and together with the
        // response's own keys only decides which response keys are read.
        if (imagePath.toLowerCase().endsWith("jpeg") || imagePath.toLowerCase().endsWith(".jpg") || imagePath.toLowerCase().endsWith(".png")) {
            isImg = true;
        }
        final boolean finalIsImg = isImg;
        return upimgJson(context, imagePath, md5, sbId, true, callback).map(new Function<JSONObject, String[]>() {
            @Override
            public String[] apply(JSONObject jsonObject) throws JSONException {
                // A missing data object or key throws JSONException, which this map turns into
                // onError.
                JSONObject data = jsonObject.getJSONObject("data");
                String[] newPaths = new String[3];
                // The photo keys are read when the original path looked like an image or the reply
                // has no video key. For example, "clip.mp4" with a video key gives [video, domain,
                // videopic], while "a.jpg" gives [photo, domain, null].
                if (finalIsImg || !data.has("video")){
                    newPaths[0] = data.getString("photo");
                    newPaths[1] = data.getString("domain");
                }else {
                    newPaths[0] = data.getString("video");
                    newPaths[1] = data.getString("domain");
                    newPaths[2] = data.getString("videopic");
                }
                return newPaths;
            }
        }).subscribeOn(Schedulers.io());
    }


    //region bitmap to BASE64String
    private String getBase64String(String path) throws IOException {
        // targetSize is handed to BitmapUtils.revisionImageSize together with the path. limitSize
        // is 2 * 1024 * 1024 = 2,097,152 bytes.
        int targetSize = 600;
        int limitSize = 2 * 1024 * 1024;
        Bitmap reviseBitmap = BitmapUtils.revisionImageSize(path, targetSize);
        //compress when the bitmap is larger than the limit
        if (BitmapUtils.byteSizeOf(reviseBitmap) > limitSize) {
            // This runs at most once, with no second size check. A bitmap of exactly 2,097,152
            // bytes is left unchanged, because the test is strictly greater.
            reviseBitmap = BitmapUtils.compressBitmap(reviseBitmap);
        }
        FieldImageBean image = new FieldImageBean();
        image.setWidth(reviseBitmap.getWidth());
        image.setHeight(reviseBitmap.getHeight());
        // The Base64 text of the final bitmap is the value every form upload puts under the base64
        // key.
        String base64String = ImageUtil.encodeTobase64(reviseBitmap);

        return base64String;
    }
    //endregion
}

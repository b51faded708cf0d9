/*
 * Supplies the comment box's two face sources as RxJava Flowables and fetches sticker packs from
 * the network. getEmojiFaceGroup builds a fixed emoji list. getGifFaceGroup reads back the
 * face.json that downLoadFace writes, so the sticker list stays empty until a download has
 * finished. downLoadFace runs on the io scheduler: it fetches the pack config through get and
 * saves each cover and face image through download into the folder faceDir returns. It then writes
 * the groups with their local paths and reports on the main thread. getFacePath is the shared rule
 * that ties a facebag key to its file.
 */
package au.com.valtevio.today.utils;

import android.content.Context;

import au.com.valtevio.today.beans.FaceBeans;
import au.com.valtevio.today.beans.FaceGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comment box's faces: the system emoji (text) and the downloadable sticker packs (GIF
 * "face bags"). A pack config is a JSON array (or {"data": [...]}) of groups
 * {faceCover, faces: [{facebag, name, desc, path}]} with image urls; downLoadFace stores every
 * image as "&lt;facebag&gt;.gif" (covers as "cover_&lt;n&gt;.gif") in the app's face folder and
 * keeps the groups, with local paths, in face.json there.
 */
public class FaceKeyboardUtil {
    private static final String FACE_DIR = "face";
    private static final String FACE_JSON = "face.json";

    public interface FaceDownloadCallback {
        void downloadSuccess();
    }

    /**
     * Creates the face folder under the app's private files directory on first use, so every
     * caller can write into it directly.
     */
    private static File faceDir(Context context) {
        File dir = new File(context.getFilesDir(), FACE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The local file of a face, by its facebag key.
     */
    public static String getFacePath(String facebag, Context context) {
        // The file name depends only on the facebag key, so two faces with the same key, even in
        // different packs, share one file and the later download overwrites the earlier one.
        return new File(faceDir(context), facebag + ".gif").getPath();
    }

    /**
     * The emoji of the emoji pages (the Unicode smileys block), built off the main thread.
     */
    public Flowable<List<String>> getEmojiFaceGroup(Context context) {
        return Flowable.fromCallable(() -> {
            List<String> emojis = new ArrayList<>();
            // Code points U+1F600 to U+1F64F inclusive give 80 emoji; each lies above U+FFFF, so
            // Character.toChars returns a surrogate pair and every string is two chars long.
            for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
                emojis.add(new String(Character.toChars(cp)));
            }
            return emojis;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The downloaded sticker packs (empty until one has been downloaded).
     */
    public Flowable<List<FaceGroup>> getGifFaceGroup(Context context) {
        // Only the application context is captured by the background lambda, so the work never
        // holds the caller's activity.
        final Context app = context.getApplicationContext();
        return Flowable.fromCallable(() -> {
            String json = FileUtil.readCacheFile(new File(faceDir(app), FACE_JSON).getPath());
            // A missing or unreadable file makes readCacheFile return null, which, like empty
            // text, yields an empty list rather than an error.
            if (BaseUtils.isEmptyStr(json)) {
                return (List<FaceGroup>) new ArrayList<FaceGroup>();
            }
            List<FaceGroup> groups = new Gson().fromJson(json, new TypeToken<List<FaceGroup>>() {
            }.getType());
            return groups == null ? new ArrayList<FaceGroup>() : groups;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Downloads the sticker packs listed at jsonUrl and their images; the callback runs on the
     * main thread once all are stored.
     */
    public void downLoadFace(Context context, final String jsonUrl, final FaceDownloadCallback callback) {
        final Context app = context.getApplicationContext();
        Flowable.fromCallable(() -> {
            String body = get(jsonUrl);
            // nextValue parses whichever top-level value the body holds; a root that is neither an
            // object nor an array fails the cast and ends the whole download in the error handler.
            Object root = new org.json.JSONTokener(body).nextValue();
            JSONArray groupsJson = root instanceof JSONObject ? ((JSONObject) root).getJSONArray("data") : (JSONArray) root;
            File dir = faceDir(app);
            List<FaceGroup> groups = new ArrayList<>();
            for (int i = 0; i < groupsJson.length(); i++) {
                JSONObject g = groupsJson.getJSONObject(i);
                FaceGroup group = new FaceGroup();
                // Covers are named by their group's position (cover_0.gif for the first group), so
                // a later download overwrites the same cover files.
                File cover = new File(dir, "cover_" + i + ".gif");
                download(g.optString("faceCover"), cover);
                // The path is set whether or not a file was written, since download skips an empty
                // faceCover without error.
                group.setFaceCover(cover.getPath());
                List<FaceBeans> faces = new ArrayList<>();
                JSONArray facesJson = g.getJSONArray("faces");
                for (int j = 0; j < facesJson.length(); j++) {
                    JSONObject f = facesJson.getJSONObject(j);
                    FaceBeans face = new FaceBeans();
                    // getString throws when a face has no facebag, which aborts the whole
                    // download; name, desc and path fall back to empty strings through optString.
                    face.setFacebag(f.getString("facebag"));
                    face.setName(f.optString("name"));
                    face.setDesc(f.optString("desc"));
                    File file = new File(getFacePath(face.getFacebag(), app));
                    download(f.optString("path"), file);
                    face.setPath(file.getPath());
                    faces.add(face);
                }
                group.setFaces(faces);
                groups.add(group);
            }
            // face.json is written only after every image has been stored, so any failure above
            // leaves the previous face.json, and with it the previous pack list, in place.
            FileUtil.writeCacheFile(new File(dir, FACE_JSON).getPath(), new Gson().toJson(groups));
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    // On failure the callback is not called; the error lambda only logs the
                    // message.
                    if (callback != null) {
                        callback.downloadSuccess();
                    }
                }, e -> LogUtils.logi("FaceKeyboardUtil", "downLoadFace e", e.getMessage()));
    }

    private static String get(String url) throws Exception {
        // execute blocks the io thread until the response arrives; try-with-resources closes the
        // response after the body has been read.
        try (Response response = OkHttpUtils.getInstance().newCall(new Request.Builder().url(url).build()).execute()) {
            // A status outside 2xx raises an IOException naming the code and url, which the
            // calling Flowable passes to its logged error.
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }

    private static void download(String url, File target) throws Exception {
        // An empty url is skipped without error, and no file is created.
        if (BaseUtils.isEmptyStr(url)) {
            return;
        }
        try (Response response = OkHttpUtils.getInstance().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code() + " " + url);
            }
            // Streams the body to the target in 8 KB chunks, replacing any earlier file of that
            // name.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
    }
}

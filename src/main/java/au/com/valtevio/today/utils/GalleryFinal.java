package au.com.valtevio.today.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import au.com.valtevio.today.beans.life.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks photos (and, when asked, videos) from the device through the system picker and hands
 * them back as Photo items with a local file path and a "image"/"video" mimetype.
 */
public class GalleryFinal {

    /**
     * mediaType values: images only, or images and videos.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_ALL = 3;

    private static final String TAG = "GalleryFinalPicker";
    private static final int REQUEST_PICK = 0x6A1;

    public interface OnSelectMediaListener {
        void onSelected(ArrayList<Photo> list);
    }

    /**
     * Picks up to maxCount images.
     */
    public static void selectMedias(Activity activity, int maxCount, OnSelectMediaListener listener) {
        selectMedias(activity, TYPE_IMAGE, maxCount, listener);
    }

    /**
     * Picks up to maxCount items of the given media type (TYPE_IMAGE or TYPE_ALL).
     */
    public static void selectMedias(Activity activity, int mediaType, int maxCount, OnSelectMediaListener listener) {
        if (maxCount <= 0) {
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        PickerFragment old = (PickerFragment) fm.findFragmentByTag(TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        PickerFragment fragment = new PickerFragment();
        fragment.mediaType = mediaType;
        fragment.maxCount = maxCount;
        fragment.listener = listener;
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Headless fragment that owns the picker request and its result.
     */
    public static class PickerFragment extends Fragment {
        int mediaType = TYPE_IMAGE;
        int maxCount = 1;
        OnSelectMediaListener listener;
        private boolean launched;

        @Override
        public void onResume() {
            super.onResume();
            if (launched) {
                return;
            }
            launched = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mediaType == TYPE_ALL) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            } else {
                intent.setType("image/*");
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    if (photos.size() >= maxCount) {
                        break;
                    }
                    Photo photo = toPhoto(uri);
                    if (photo != null) {
                        photos.add(photo);
                    }
                }
            }
            if (listener != null && !photos.isEmpty()) {
                listener.onSelected(photos);
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        /**
         * A local file for the picked item (a file uri of a jpg, jpeg, png or mp4 is used as it is,
         * anything else is copied into the cache).
         */
        private Photo toPhoto(Uri uri) {
            ContentResolver resolver = getActivity().getContentResolver();
            String type = resolver.getType(uri);
            if (type == null) {
                String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
            Photo photo = new Photo();
            boolean video = type != null && type.startsWith("video");
            photo.setMimetype(video ? "video" : "image");
            // The app tells a picture from a video by its file's name (jpg, jpeg or png, else a
            // video: UpfileRepository.upimg, LifePublishActivity): other files are copied under the
            // name of their kind.
            if ("file".equals(uri.getScheme()) && uri.getPath().toLowerCase().matches(".*\\.(jpe?g|png|mp4)")) {
                photo.setPath(uri.getPath());
                return photo;
            }
            try {
                String ext = video ? "mp4" : "image/png".equals(type) ? "png" : "jpg";
                File dir = new File(getActivity().getCacheDir(), "picked");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + "." + ext);
                try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                photo.setPath(file.getPath());
                return photo;
            } catch (Exception e) {
                LogUtils.logi("GalleryFinal", "toPhoto e", e.getMessage());
                return null;
            }
        }
    }
}

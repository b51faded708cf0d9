/*
 * Loads the device's albums on a background thread and shows one of them in a grid whose first
 * tile is the camera. The user's choices are collected in picked, capped at maxCount. The same
 * ImageBean objects sit both in the album's sets and in picked, and their checked flag drives each
 * tile's tick. The done button returns picked. A camera shot is added to picked and returned at
 * once, and its file path is kept across recreation through the saved state.
 */
package org.obrovo.app.imagelib.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import au.com.almenex.today.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.obrovo.app.imagelib.entity.AlbumBean;
import org.obrovo.app.imagelib.entity.ImageBean;
import org.obrovo.app.imagelib.tools.AlbumHelper;
import org.obrovo.app.imagelib.tools.Config;

/**
 * Multi-photo picker. Extras: "images" (the caller's photos already picked), "type" ("userAvatar"
 * limits to Config.getUserAvatarLimit(), anything else to Config.getLifePicsLimit()) and "theme"
 * (colour resource of the title bar). The caller's photos count against the limit. The result
 * (RESULT_OK) carries the newly picked photos as a List of ImageBean in "images". The first tile
 * of every album takes a new photo with the camera and returns it at once with the picked ones.
 */
public class PicSelectActivity extends Activity implements View.OnClickListener {

    /**
     * This request code is checked in onActivityResult so that only the camera's answer is
     * handled.
     */
    private static final int REQUEST_CAMERA = 0x601;
    /** The authority of the app's FileProvider (as in UpdateManager). */
    private static final String FILE_PROVIDER = "au.com.valtevio.today.fileprovider";

    private GridView gvPics;
    private ListView lvAlbums;
    private TextView tvAlbum;
    private TextView tvDone;

    private final List<AlbumBean> albums = new ArrayList<>();
    private AlbumBean currentAlbum;
    private final ArrayList<ImageBean> picked = new ArrayList<>();
    private int maxCount;
    /**
     * This is the target file of the camera shot in progress. It is saved in onSaveInstanceState
     * and restored in onCreate. If it were null when the camera answers, onActivityResult would
     * drop the photo.
     */
    private File cameraFile;
    private PicAdapter picAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is in front. Restoring the path here
        // lets onActivityResult still find the file.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pic_select);

        int limit = "userAvatar".equals(getIntent().getStringExtra("type"))
                ? Config.getUserAvatarLimit() : Config.getLifePicsLimit();
        List<ImageBean> already = (List<ImageBean>) getIntent().getSerializableExtra("images");
        // For example, a limit of 9 with 3 photos already picked leaves 6. If the caller already
        // has more than the limit, the value is clamped to 0, so every tick and every camera tap
        // only shows the limit toast.
        maxCount = Math.max(0, limit - (already == null ? 0 : already.size()));

        int theme = getIntent().getIntExtra("theme", 0);
        // A theme of 0 means none was given, so the layout's own colour stays. Otherwise the value
        // is used as a colour resource id.
        if (theme != 0) {
            findViewById(R.id.rl_pic_title).setBackgroundColor(getResources().getColor(theme));
        }
        gvPics = (GridView) findViewById(R.id.gv_pics);
        lvAlbums = (ListView) findViewById(R.id.lv_albums);
        tvAlbum = (TextView) findViewById(R.id.tv_pic_album);
        tvDone = (TextView) findViewById(R.id.tv_pic_done);
        findViewById(R.id.tv_pic_back).setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        picAdapter = new PicAdapter();
        gvPics.setAdapter(picAdapter);
        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tile 0 is the camera, even when no album is loaded and the grid has only that
                // tile. Any other position is an index straight into the album's sets.
                if (position == 0) {
                    takePhoto();
                } else {
                    toggle(currentAlbum.sets.get(position));
                }
            }
        });
        lvAlbums.setAdapter(new AlbumAdapter());
        lvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(albums.get(position));
                lvAlbums.setVisibility(View.GONE);
            }
        });
        // This runs before the albums arrive, so the button starts as "0" of maxCount and
        // disabled.
        updateDone();
        loadAlbums();
    }

    /** MediaStore is read off the main thread; the default folder (Config) is shown first. */
    private void loadAlbums() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs on this worker thread. The albums list and the views are only
                // changed inside runOnUiThread, so the adapters always read them on the main
                // thread.
                final List<AlbumBean> folders = AlbumHelper.newInstance(getApplicationContext()).getFolders();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The answer can arrive after the user has left, and then the views are no
                        // longer updated.
                        if (isFinishing()) {
                            return;
                        }
                        albums.clear();
                        albums.addAll(folders);
                        ((BaseAdapter) lvAlbums.getAdapter()).notifyDataSetChanged();
                        // If no album is named like the default folder, the first album is shown.
                        // With no albums at all, null is passed on, which shows the no-album text
                        // and a grid holding only the camera tile.
                        AlbumBean first = albums.isEmpty() ? null : albums.get(0);
                        for (AlbumBean album : albums) {
                            if (Config.getDefaultLoadPictureFolder().equals(album.folderName)) {
                                first = album;
                                break;
                            }
                        }
                        showAlbum(first);
                    }
                });
            }
        }).start();
    }

    private void showAlbum(AlbumBean album) {
        // A null album is allowed. PicAdapter then counts one tile (the camera) and returns null
        // items.
        currentAlbum = album;
        tvAlbum.setText(album == null ? getString(R.string.pic_select_no_album) : album.folderName);
        picAdapter.notifyDataSetChanged();
    }

    private void toggle(ImageBean bean) {
        // Ticks stay on the ImageBean objects themselves. Switching albums therefore keeps earlier
        // picks both in picked and ticked in their grid.
        if (bean.isChecked()) {
            bean.setChecked(false);
            picked.remove(bean);
        } else if (picked.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.pic_select_limit, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            bean.setChecked(true);
            picked.add(bean);
        }
        picAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        tvDone.setText(getString(R.string.pic_select_done, picked.size(), maxCount));
        // The button stays disabled while nothing is picked, so the result from it always holds at
        // least one photo.
        tvDone.setEnabled(!picked.isEmpty());
    }

    private void takePhoto() {
        // This check comes before the camera opens because onActivityResult adds the shot to
        // picked without checking the limit again.
        if (picked.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.pic_select_limit, maxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Config.getSavePathName());
        dir.mkdirs();
        // The millisecond timestamp gives each shot its own name inside the app's external
        // pictures folder.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The content URI and the two grant flags let the camera app write into this app's folder
        // through the FileProvider.
        Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER, cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no app can handle the capture intent, starting it throws, and the user sees a
            // toast instead.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(this, R.string.pic_select_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of OK with an empty or missing file is ignored, so the picker stays open and
        // picked is unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            // Scanning adds the new file to the media store, where the albums are read from.
            MediaScannerConnection.scanFile(this, new String[]{cameraFile.getAbsolutePath()}, null, null);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile reads only the width and height into options
            // and allocates no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cameraFile.getAbsolutePath(), options);
            picked.add(new ImageBean(Config.getSavePathName(), cameraFile.length(), cameraFile.getName(),
                    cameraFile.getAbsolutePath(), true, options.outWidth, options.outHeight));
            finishWithPicked();
        }
    }

    private void finishWithPicked() {
        Intent data = new Intent();
        // The result carries a new ArrayList of the picks made here, without the caller's earlier
        // photos.
        data.putExtra("images", (Serializable) new ArrayList<>(picked));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the album list is open, the first back press only closes it. A second press leaves
        // without a result.
        if (lvAlbums.getVisibility() == View.VISIBLE) {
            lvAlbums.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pic_back) {
            // Here no result is set, so the caller gets the default RESULT_CANCELED.
            finish();
        } else if (id == R.id.tv_pic_album) {
            lvAlbums.setVisibility(lvAlbums.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_pic_done) {
            finishWithPicked();
        }
    }

    private class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Index 0 of sets belongs to the camera tile, so its element is never shown as a photo
            // or ticked.
            return currentAlbum == null ? 1 : currentAlbum.sets.size();
        }

        @Override
        public Object getItem(int position) {
            return currentAlbum == null ? null : currentAlbum.sets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_pic_select, parent, false);
            }
            ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            View camera = convertView.findViewById(R.id.tv_pic_camera);
            ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_pic_check);
            // Recycled cells can come from either kind of tile, so each branch sets all three
            // visibilities.
            if (position == 0) {
                camera.setVisibility(View.VISIBLE);
                ivPic.setVisibility(View.GONE);
                ivCheck.setVisibility(View.GONE);
            } else {
                ImageBean bean = currentAlbum.sets.get(position);
                camera.setVisibility(View.GONE);
                ivPic.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.VISIBLE);
                // The tick image is drawn from its selected state, which mirrors the bean's
                // checked flag.
                ivCheck.setSelected(bean.isChecked());
                Glide.with(PicSelectActivity.this).load(bean.getPath()).centerCrop().into(ivPic);
            }
            return convertView;
        }
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_pic_album, parent, false);
            }
            AlbumBean album = albums.get(position);
            ((TextView) convertView.findViewById(R.id.tv_album_name)).setText(album.folderName);
            // The count includes the camera tile.
            ((TextView) convertView.findViewById(R.id.tv_album_count)).setText(String.valueOf(album.count - 1));
            Glide.with(PicSelectActivity.this).load(album.thumbnail).centerCrop()
                    .into((ImageView) convertView.findViewById(R.id.iv_album_cover));
            return convertView;
        }
    }
}

/*
 * Shows an app-update page built from a version JSON string and drives the download and install of
 * the new APK. getInstance puts the string in the arguments, onCreate parses it, and onViewCreated
 * fills the version and description views, requests the size and wires the update button. The size
 * comes from a background HTTP request whose result is posted to the main thread. The button's
 * action depends on DownloadUtils' status code, and this fragment implements DownLoadCallBack so
 * that DownloadUtils can report progress and completion to it until onDestroy removes the
 * callback. The APK is stored as mediatoday_<version>.apk in the download directory and is checked
 * with BaseUtils.validateApk before any install.
 */
package au.com.valtevio.today.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.AsyncExecut;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DownloadUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级页面
 */
public class UpdateFragment extends Fragment implements DownloadUtils.DownLoadCallBack {

    private static final String PARAM = "JSON";

    /**
     * Stays null if the string fails to parse; onViewCreated then fails on its first read, and the
     * catch there turns that into a disabled button.
     */
    private JSONObject versionJson;

    private TextView tvVersion ;
    private TextView tvSize;
    private TextView tvDescribe;
    private TextView tvUpdate;

    private ProgressBar progressLoading;


    private DownloadUtils downloadUtils;

    //文件的长度
    private int fileLength;
    //版本号
    private int vCode;
    /**
     * Set from the "link" key; used both for the size request and for the download.
     */
    private String apkUrl;

    public UpdateFragment() {
    }

    /**
     * @param param  约定好的Json字符串
     * @return A new instance of fragment UpdateFragment.
     */
    public static UpdateFragment getInstance(String param) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putString(PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String updateJson = getArguments().getString(PARAM);
            try {
                versionJson = new JSONObject(updateJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);


        return  view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvVersion = view.findViewById(R.id.tv_app_version);
        // Fake bold thickens the text at the paint level, so no bold typeface is needed.
        tvVersion.getPaint().setFakeBoldText(true);

        tvSize = view.findViewById(R.id.tv_apksize);
        tvDescribe = view.findViewById(R.id.tv_update_describe);
        tvUpdate = view.findViewById(R.id.btn_update);

        progressLoading = view.findViewById(R.id.progress_loading);

        try {
            // Each getString or getInt throws if its key is absent, so one missing key skips the
            // rest, including the size request, and the catch disables the button.
            String version = versionJson.getString("vsion_name");
            tvVersion.setText("今日澳洲 "+version);

            tvDescribe.setText(versionJson.getString("content"));
            apkUrl = versionJson.getString("link");
            vCode = versionJson.getInt("version");
            getFileSize(apkUrl);

        } catch (Exception e) {
            e.printStackTrace();
            tvUpdate.setEnabled(false);
        }

        // This runs even when parsing failed; in that case the button is disabled, but its
        // listener is still set.
        downloadUtils = DownloadUtils.getInfoInstance(getContext(), versionJson);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status other than 0, 1 or 2 matches no case, and the button is still disabled
                // below.
                switch (downloadUtils.getDownLoadStatus()) {
                    case 0://没有下载
                        //判断目录下是否已经存在，存在的话校验是否正确。错误的话则删除，再去下载; 正确则直接打开安装界面
                        File dirs = AppInfoUtil.getInfoInstance().getDownloadDir(getActivity());
                        // The name ties the file to the version code: version 57 gives
                        // mediatoday_57.apk, so a file left by another version has a different
                        // name and is not picked up here.
                        File file = new File(dirs, "mediatoday_" + vCode + ".apk");
                        if (file.exists()) {
                            if (BaseUtils.validateApk(getContext(), file.getAbsolutePath(), vCode)) {
                                downloadUtils.installAPK(file);
                            } else {
                                try {
                                    // Clears every file in the download directory, not only this
                                    // APK, before downloading again; delete errors are ignored.
                                    deleteAllFiles(dirs);
                                } catch (Exception e) {
                                }
                                downloadUtils.downloadAPK(apkUrl, "mediatoday_" + vCode + ".apk", UpdateFragment.this);
                            }
                        } else {
                            downloadUtils.downloadAPK(apkUrl, "mediatoday_" + vCode + ".apk", UpdateFragment.this);
                        }

                        break;
                    case 1://正在下载中  加回调给当前对话框所持有
                        // Re-attaches this fragment so that a download started earlier reports its
                        // progress and completion here.
                        downloadUtils.setCallBack(UpdateFragment.this);
                        break;
                    case 2://下载完成

                        downLoadSuccess();

                        break;
                }
                // Disabled after every branch, so repeated taps cannot start a second download.
                tvUpdate.setEnabled(false);
            }
        });
    }


    /**
     * 删除该目录下所有文件
     *
     * @param dirPath
     */
    private void deleteAllFiles(File dirPath) {
        try {
            // listFiles returns null when the path is not a readable directory, and then nothing
            // is deleted. Only direct children are removed; File.delete does not remove a
            // non-empty subfolder.
            File[] files = dirPath.listFiles();
            if (files != null) {
                for (File file : files) {
                    // 删除子文件
                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 获取文件的大小
     */
    private void getFileSize(String apkUrl) {
        // Runs on the shared executor because Android does not allow network access on the main
        // thread.
        AsyncExecut.getAsyncExecut().getmExeCutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = null;
                    try {
                        url = new URL(apkUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    HttpURLConnection urlConnection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    // getContentLength returns -1 when the server sends no length.
                    fileLength = urlConnection.getContentLength();
                    initFileSize();
                    urlConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 计算文件大小并显示
     */
    private void initFileSize() {
        // The MB value is computed here on the worker thread, and only the text update moves to
        // the main thread. Integer division truncates: 15,400,000 bytes becomes 15,039 KB, then 14
        // MB; -1 becomes 0.
        Flowable.just(fileLength / 1024 / 1024)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Integer>() {
                    @Override
                    protected void active(Integer value) {
                        tvSize.setText(value + " MB");
                    }
                });
    }


    @Override
    public void downLoadSuccess() {
        File dirs = AppInfoUtil.getInfoInstance().getDownloadDir(getActivity());
        File file = new File(dirs, "mediatoday_" + vCode + ".apk");
        // A file that fails the check is deleted instead of installed; delete errors are ignored.
        if (BaseUtils.validateApk(getContext(), file.getAbsolutePath(), vCode)) {
            downloadUtils.installAPK(file);
        } else {
            try {
                file.delete();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void downLoadProgress(int progress) {
        // Progress may arrive off the main thread, so the value is handed to the main thread
        // before it touches the progress bar, which first becomes visible on the first update.
        Flowable.just(progress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Integer>() {
                    @Override
                    protected void active(Integer value) {
                        if (progressLoading.getVisibility() == View.GONE) {
                            progressLoading.setVisibility(View.VISIBLE);
                        }
                        progressLoading.setProgress(value);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callback so that a download still running does not call back into this
        // destroyed fragment's views.
        downloadUtils.removeCallBack();
    }
}

/*
 * Screen that lets the user tick which kinds of locally stored data to clear, and clears them when
 * the button is pressed. onCreate inflates the layout, and initview binds the five checkboxes and
 * the two buttons handled by onClick. On clear, the ticked states are read first, the boxes are
 * reset, and then each clear method acts only if its box was ticked. Image cache folders and the
 * browser and comment history are emptied through FileUtil, CacheUtils and the shared
 * HistoryDataSource.
 */
package au.com.valtevio.today;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CacheUtils;
import au.com.valtevio.today.utils.FileUtil;

public class ClearCacheActivity extends MonitorActivity implements View.OnClickListener {
    /**
     * One checkbox per kind of data. Each is read in onClick and passed to its matching clear
     * method.
     */
    private CheckBox checkbox_image,checkbox_browser_history,checkbox_collect_record,checkbox_comment_history,checkbox_life_publish_history;
    private Button clearBtn;
    private static final String TAG = "ClearCacheActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initview, since findViewById returns null without it.
        setContentView(R.layout.fragment_clear_cache);
        BaseUtils.initToobarBar(this,R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("清除缓存");

        initview();
    }

    public void initview() {
        clearBtn = (Button) findViewById(R.id.clear_cache_btn);
        // Uses the shared MainActivity.BUTTON_SOLID_BG background, so this button matches the
        // app's solid-style buttons.
        clearBtn.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
        clearBtn.setOnClickListener(this);
        checkbox_image = (CheckBox) findViewById(R.id.checkbox_image);
        checkbox_browser_history = (CheckBox) findViewById(R.id.checkbox_browser_history);
        checkbox_collect_record = (CheckBox) findViewById(R.id.checkbox_collect_record);
        checkbox_comment_history = (CheckBox) findViewById(R.id.checkbox_comment_history);
        checkbox_life_publish_history = (CheckBox) findViewById(R.id.checkbox_life_publish_history);
        findViewById(R.id.backBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.clear_cache_btn:
                try {
                    // The states are captured before unCheckAll resets the boxes. Reading them
                    // afterwards would make every choice false and clear nothing.
                    boolean image = checkbox_image.isChecked();
                    boolean browser_history = checkbox_browser_history.isChecked();
                    boolean collect_record = checkbox_collect_record.isChecked();
                    boolean comment_history = checkbox_comment_history.isChecked();
                    boolean life_publish_history = checkbox_life_publish_history.isChecked();
                    // With nothing ticked, only a hint toast is shown, and the boxes and data stay
                    // as they are.
                    if (!image && !browser_history && !collect_record && !comment_history && !life_publish_history) {
                        Toast.makeText(this, "请选择一项要清除的内容", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "开始清除中……", Toast.LENGTH_SHORT).show();
                        unCheckAll();
                        // The button is disabled while the clear calls below run and re-enabled
                        // after them.
                        clearBtn.setClickable(false);
                        clearImage(image);
                        clearBrowserHistory(browser_history);
                        clearCollectRecord(collect_record);
                        clearCommentHistory(comment_history);
                        clearLifePublishHistory(life_publish_history);
                        Toast.makeText(this, "清除完毕", Toast.LENGTH_SHORT).show();
                        clearBtn.setClickable(true);
                    }
                } catch (Exception e) {
                    // An exception in any step skips the remaining steps and the final toast, and
                    // is only printed.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void unCheckAll(){
        try {
            checkbox_image.setChecked(false);
            checkbox_browser_history.setChecked(false);
            checkbox_collect_record.setChecked(false);
            checkbox_comment_history.setChecked(false);
            checkbox_life_publish_history.setChecked(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void clearImage(boolean clear){
        if (clear){
            // Empties two fixed subfolders of the app's cache directory, then hands the rest to
            // CacheUtils.clearAllCache.
            FileUtil.clearDir(getCacheDir() +"/image_manager_disk_cache/");
            FileUtil.clearDir(getCacheDir() +"/picasso-cache/");
            CacheUtils.clearAllCache(this);
        }
    }

    private void clearBrowserHistory(boolean clear){
        if (clear){
            // Goes through the HistoryDataSource singleton, the same store that other screens
            // write history to.
            HistoryDataSource.getInstance(this).clearBrowserHistory();
        }
    }

    private void clearCollectRecord(boolean clear){
        if (clear){
            //TODO API
        }
    }

    private void clearCommentHistory(boolean clear){
        if (clear){
            HistoryDataSource.getInstance(this).clearCommentHistory();
        }
    }

    private void clearLifePublishHistory(boolean clear){
        if (clear){
            //TODO API
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Start screen for textbook listings. The user picks a school through SearchSchoolFrom, and the
 * result comes back to onActivityResult. "select" then saves the school id in the "__book__"
 * preferences and opens LifeListActivity for tid 173 filtered by that id. "next" opens the same
 * list unfiltered, with "all". contactsBean holds the current choice between the result and the
 * select click. initStatusBar makes the status bar transparent and lets the layout extend beneath
 * it.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SearchSchoolFrom.ContactsBean;
import au.com.valtevio.today.activity.SearchSchoolFrom.SearchSchoolFrom;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.StatusBarUtil;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import org.json.JSONObject;

public class SchoolActivity extends SwipeActivity {
    static final String TAG = "SchoolActivity";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the startActivityForResult call on the school row. A cancelled
        // search leaves contactsBean null, because the row click cleared it.
        if (resultCode == RESULT_OK && requestCode == 2457) {
            contactsBean = (ContactsBean) data.getSerializableExtra("data");
            TextView tv_value = findViewById(R.id.tv_value);
            // A leading "#" is removed only for display, so "#ABC" shows as "ABC" while
            // contactsBean keeps the full name.
            String name = contactsBean.name.startsWith("#") ? contactsBean.name.substring(1) : contactsBean.name;
            tv_value.setText(name);
        }
    }

    ContactsBean contactsBean;

    /**
     * Records the analytics event first, where any failure is only logged, then opens the list.
     * CLEAR_TOP together with SINGLE_TOP hands the intent to an existing LifeListActivity in the
     * task instead of stacking a new one.
     */
    private void openLifeSchoolBookList(int tid, String tname, String label) {
        try {
            JSONObject jsonF = new JSONObject();
            jsonF.put("热门学校", TidUtils.getLabelByTid("" + label));
            UserUtils.recordEvent(this, "点击教科书热门学校", jsonF);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        Intent intent = new Intent(this, LifeListActivity.class);
        Log.i("devtrace", "SchoolActivity, openLifeSchoolBookList tname = "+tname+", tag_tid = "+label);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tid", tid);
        intent.putExtra("from_school_book", true);
        intent.putExtra("tname", tname);
        intent.putExtra("school_book_args", label+"");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_school);
        StatusBarUtil.statusBarLightMode(this);
        initStatusBar();

        findViewById(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the choice before the search opens means a cancelled search cannot
                // leave an earlier school selected.
                contactsBean = null;
                ((TextView) findViewById(R.id.tv_value)).setText("");
                Intent intent = new Intent(SchoolActivity.this, SearchSchoolFrom.class);
                intent.putExtra("isHidden", true);
                startActivityForResult(intent, 2457);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });
        findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contactsBean != null) {
                    // apply writes the id under the key "id" in the background. The list then
                    // opens filtered by the same id.
                    getSharedPreferences("__book__", MODE_PRIVATE).edit().putString("id", contactsBean.id).apply();
                    openLifeSchoolBookList(173,/*tname*/"教科书",contactsBean.id);
                    finish();
                } else {
                    Toast.makeText(SchoolActivity.this, "请选择学校啊！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLifeSchoolBookList(173,/*tname*/"教科书","all");
                finish();
            }
        });
    }

    //初始化状态栏
    protected void initStatusBar() {
        // Each block is gated by SDK level, and later ones override earlier ones. From 5.0 the
        // translucent flag is cleared again and the status bar is simply colored transparent. Any
        // exception is swallowed, so the screen keeps its default bars.
        try {
            //4.4以上版本使用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
                ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
                // The first child of the content frame is the root of the inflated layout. Turning
                // off fitsSystemWindows lets it draw beneath the status bar.
                ViewGroup parentView = (ViewGroup) contentFrameLayout.getChildAt(0);
                ViewCompat.setFitsSystemWindows(parentView, false);
                parentView.setClipToPadding(true);
            }
            //5.0以上版本使用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //清除透明状态栏和透明导航栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                //布局扩展到状态栏
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //状态栏颜色透明
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            //6.0以上版本使用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This replaces the earlier visibility flags with the same two plus
                // LIGHT_STATUS_BAR, which draws dark status icons. Below 6.0, StatusBarUtil
                // handles light mode instead.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                StatusBarUtil.statusBarLightMode(this);
            }
        } catch (Exception e) {
        }
    }

}

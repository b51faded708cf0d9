/*
 * A screen titled for inviting friends that also has a test text view. Tapping that view fills a
 * list with six identical VidJsonBean entries, shows it in a full-width PopupWindow at the bottom,
 * and dims the activity window to 0.6 alpha. Choosing an entry or dismissing the popup sets the
 * window alpha back to 1.0. The popup height depends on the entry count: it wraps its content up
 * to eight entries and is fixed at 450dp above that.
 */
package au.com.valtevio.today.activity.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.life.LifePublishLisRadioAdapter;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends SwipeActivity implements View.OnClickListener {
    private String TAG = "InviteFriendActivity";

    private Handler mHandler = new Handler();
    private TextView m_tv_test;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
        initView();

    }

    private void initView() {
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);

        TextView title = (TextView) findViewById(R.id.head_title);
        title.setText("邀请好友");

        findViewById(R.id.backBtn).setOnClickListener(this);

        m_tv_test = (TextView) findViewById(R.id.tv_test);
        m_tv_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // 用于PopupWindow的View
                View contentView = LayoutInflater.from(TestActivity.this).inflate(R.layout.life_publish_radio_listview, null, false);
                ListView mListView =  contentView.findViewById(R.id.listview);
                List<VidJsonBean> mNodeValueList = new ArrayList<VidJsonBean>();
                VidJsonBean vidJsonBean = new VidJsonBean();
                vidJsonBean.setKey("1233");
                vidJsonBean.setValue("aaaa");
                mNodeValueList.add(vidJsonBean);

                VidJsonBean vidJsonBean2 = new VidJsonBean();
                vidJsonBean2.setKey("1233");
                vidJsonBean2.setValue("aaaa");
                mNodeValueList.add(vidJsonBean2);

                VidJsonBean vidJsonBean3 = new VidJsonBean();
                vidJsonBean3.setKey("1233");
                vidJsonBean3.setValue("aaaa");
                mNodeValueList.add(vidJsonBean3);

                VidJsonBean vidJsonBean4 = new VidJsonBean();
                vidJsonBean4.setKey("1233");
                vidJsonBean4.setValue("aaaa");
                mNodeValueList.add(vidJsonBean4);

                VidJsonBean vidJsonBean5 = new VidJsonBean();
                vidJsonBean5.setKey("1233");
                vidJsonBean5.setValue("aaaa");
                mNodeValueList.add(vidJsonBean5);

                VidJsonBean vidJsonBean6 = new VidJsonBean();
                vidJsonBean6.setKey("1233");
                vidJsonBean6.setValue("aaaa");
                mNodeValueList.add(vidJsonBean6);

                mListView.setAdapter(new LifePublishLisRadioAdapter(TestActivity.this, mNodeValueList));

                // With the six entries built here, the height stays WRAP_CONTENT. Only a list of
                // more than 8 entries is fixed at 450dp, converted to pixels by dip2px.
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 动态设置listview的高度
                if (mNodeValueList.size() > 8) {
                    height = BaseUtils.dip2px(TestActivity.this, 450);
                }

                // 生成PopupWindow
                final PopupWindow mPopRadio = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, height);

                mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
                // Being focusable and outside-touchable with a non-null background lets a tap
                // outside the popup close it, and closing it fires the dismiss listener.
                mPopRadio.setFocusable(true);
                mPopRadio.setOutsideTouchable(true);  // 设置点击空白处隐藏
                mPopRadio.setBackgroundDrawable(new ColorDrawable(0));
                // 设置PopupWindow消失事件，使背景变亮
                mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // 将背景变亮
                        mPopRadio.dismiss();
                        // Runs on every way the popup can close, so the dimming set after showing
                        // it is always undone.
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                });

                // listview 设置点击事件的监听
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (mPopRadio != null) {
                            // Dismissing here also fires the dismiss listener, so brightness is
                            // restored both there and in the lines below.
                            mPopRadio.dismiss();
                        }
                        // 将背景变亮
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


                    }
                });

                // Anchors the popup to the window of the rl_root view, at the bottom and centred
                // horizontally. It is shown only after its listeners are in place.
                mPopRadio.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // 将背景变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the activity behind the popup to 60 percent opacity; the dismiss listener
                // returns it to 1.0.
                lp.alpha = 0.6f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }



    @Override
    public void onClick(View v) {

    }







}

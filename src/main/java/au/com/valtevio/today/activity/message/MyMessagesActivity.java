/*
 * Runs four message tabs as fragments in one container, switching them by show and hide. onCreate
 * finds or adds the fragments under the tags "msg_tab_0" to "msg_tab_3" and hides them all in one
 * immediate transaction. onPostCreate then selects the starting tab. selectTab shows one fragment
 * and hides the rest, recolours the tab titles, and moves setUserVisibleHint from the old tab to
 * the new one; currentIndex records which tab is shown. The badges are reread from shared
 * preferences on every resume.
 */
package au.com.valtevio.today.activity.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.utils.BaseUtils;

/**
 * My messages: tabs of comment replies, notices, likes and post replies, each with its unread
 * badge from the counts stored in "user_login_info". The extra "default_page_index" picks the
 * first tab (1 = notices). A tab's fragment clears its own badge when it becomes visible.
 */
public class MyMessagesActivity extends SwipeActivity implements View.OnClickListener {

    /**
     * Parallel arrays: position i is tab i in both, and it matches newTabFragment(i) and the tag
     * "msg_tab_" + i, so their order must stay aligned.
     */
    private static final int[] TAB_IDS = {R.id.rl_tab_reply, R.id.rl_tab_inform, R.id.rl_tab_like, R.id.rl_tab_life_reply};
    private static final int[] TAB_TITLE_IDS = {R.id.tv_tab_reply, R.id.tv_tab_inform, R.id.tv_tab_like, R.id.tv_tab_life_reply};

    private Fragment[] fragments;
    /**
     * -1 means no tab is selected yet, so the first selectTab goes through and sends no hide hint.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_messages);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText(R.string.user_my_messages);
        findViewById(R.id.backBtn).setOnClickListener(this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }

        FragmentManager fm = getSupportFragmentManager();
        fragments = new Fragment[TAB_IDS.length];
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After re-creation the fragment manager already holds the fragments, so looking them
            // up by tag keeps them from being added twice.
            fragments[i] = fm.findFragmentByTag("msg_tab_" + i);
            if (fragments[i] == null) {
                fragments[i] = newTabFragment(i);
                ft.add(R.id.msg_container, fragments[i], "msg_tab_" + i);
            }
            ft.hide(fragments[i]);
        }
        // Committed immediately, so the fragments are attached before onPostCreate selects a tab.
        ft.commitNow();
    }

    private Fragment newTabFragment(int index) {
        switch (index) {
            case 1:
                return new SyspushListFragment();
            case 2:
                return new CommentLikeFragment();
            case 3:
                return new LifeReplyFragment();
            default:
                return new NewsReplyFragment();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragments have their views by now, which their first visible call relies on.
        int index = getIntent().getIntExtra("default_page_index", 0);
        // An out-of-range extra, for example 7, falls back to tab 0.
        selectTab(index >= 0 && index < fragments.length ? index : 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBadges();
    }

    private void selectTab(int index) {
        // Tapping the tab already shown does nothing, so its fragment does not get a second
        // visible call.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            ((TextView) findViewById(TAB_TITLE_IDS[i])).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.sydney_color : R.color.user_tab_text));
        }
        ft.commitNow();
        // The old tab is told it is hidden before the new one is told it is visible, and both
        // happen after the show and hide are committed.
        if (currentIndex >= 0) {
            fragments[currentIndex].setUserVisibleHint(false);
        }
        currentIndex = index;
        fragments[index].setUserVisibleHint(true);
    }

    private void showBadges() {
        SharedPreferences sp = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        // A missing count reads as "0" and hides its badge.
        showCount((TextView) findViewById(R.id.tv_new_reply_count), sp.getString("sp_new_reply_count", "0"));
        showCount((TextView) findViewById(R.id.tv_new_sys_push), sp.getString("sp_inform_count", "0"));
        showCount((TextView) findViewById(R.id.tv_new_like), sp.getString("sp_like_count", "0"));
        showCount((TextView) findViewById(R.id.tv_life_reply_count), sp.getString("sp_life_reply_count", "0"));
    }

    private void showCount(TextView badge, String count) {
        int num = 0;
        try {
            num = Integer.parseInt(count);
        } catch (Exception e) {
            num = 0;
        }
        // For example, "150" shows "99+". A value of 0, a negative number or unparsable text hides
        // the badge.
        badge.setText(num > 99 ? "99+" : num + "");
        badge.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }
}

/*
 * Shows the cash reward screen. After the first layout it lifts the info card so it overlaps the
 * logo area, and a tap on the invite row opens the invite-friends screen.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.utils.BaseUtils;

public class MyCashRewardActivity extends SwipeActivity {
    private RelativeLayout m_rl_root;
    private ImageView m_iv_logo;
    private RelativeLayout m_rl_info;
    private RelativeLayout m_rl_invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycash_reward);
        initView();
    }

    private void initView() {
        m_iv_logo = (ImageView) findViewById(R.id.iv_logo);
        m_rl_info = (RelativeLayout) findViewById(R.id.rl_info);
        m_rl_root=(RelativeLayout)findViewById(R.id.rl_root);
        // Posting to the root defers the work until after layout, so the logo's measured height is
        // available.
        m_rl_root.post(new Runnable() {

            @Override
            public void run() {
                // The top margin is the logo height plus 46dp, minus the card's declared layout
                // height. For example, a 150px logo, 46dp at density 3 (138px) and a 240px card
                // give 288 - 240 = 48.
                int margin = m_iv_logo.getMeasuredHeight()
                        + BaseUtils.dip2px(MyCashRewardActivity.this,46.0f);
                LayoutParams lp1 = (LayoutParams) m_rl_info.getLayoutParams();
                if (lp1 != null) {
                    lp1.topMargin = margin - lp1.height;
                    m_rl_info.setLayoutParams(lp1);
                }
            }
        });

        m_rl_invite = (RelativeLayout) findViewById(R.id.rl_invite);
        m_rl_invite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCashRewardActivity.this, InviteFriendActivity.class);
                // Opened for a result with request code 0x111 and a slide-in-from-left transition.
                startActivityForResult(intent, 0x111);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });
    }

    private String TAG="MyCashRewardActivity";

}

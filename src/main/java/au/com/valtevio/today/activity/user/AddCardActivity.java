/*
 * Shows the invite-friend screen: onCreate inflates the invite layout, and initView sets up the
 * toolbar, gives it the title "邀请好友" (invite friends) and wires the invite row so that a tap opens
 * InviteFriendListActivity through BaseUtils.startActivity.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.utils.BaseUtils;

/**
 * 邀请好友
 */
public class AddCardActivity extends SwipeActivity implements View.OnClickListener {

    private String TAG = "InviteFriendActivity";

    private RelativeLayout m_rl_root;
    private ImageView m_iv_logo;
    private RelativeLayout m_rl_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initView();

    }

    //初始化布局
    private void initView() {
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        TextView head_title = findViewById(R.id.head_title);
        head_title.setText("邀请好友");
        findViewById(R.id.backBtn).setOnClickListener(this);
        // The invite row has its own listener, so tapping it never reaches this activity's
        // onClick.
        findViewById(R.id.rl_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddCardActivity.this is needed because inside the anonymous listener, this
                // refers to the listener and not to the activity.
                Intent intent = new Intent(AddCardActivity.this, InviteFriendListActivity.class);
                BaseUtils.startActivity(AddCardActivity.this,intent);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

}

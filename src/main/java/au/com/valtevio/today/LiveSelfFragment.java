/*
 * Refreshes the header from the login state each time the fragment resumes or becomes visible: a
 * logged-in user gets nickname, centre hint and a round avatar, and anyone else gets the login
 * prompt. onClick lets publishing through at once and sends every other tap through a login check
 * first. The three record entries share openRecords, which opens MainRecordActivity on a numbered
 * page and reuses a running instance.
 */
package au.com.valtevio.today;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.activity.SelfActivity;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.activity.life.LifePublishIndexActivity;
import au.com.valtevio.today.fragment.HomeBaseFragment;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;

import com.bumptech.glide.Glide;

/**
 * The life section's "me" tab (bottom type 104): the logged-in user's header and the entries to
 * the user's life records (my posts, favourites, history, opened in MainRecordActivity on the
 * matching page), publishing a post and the user centre. The host only shows this tab after
 * login; a logged-out tap (after a logout elsewhere) leads to the login screen instead.
 */
public class LiveSelfFragment extends Fragment implements HomeBaseFragment, View.OnClickListener {

    public static final String TAG = "LiveSelfFragment";

    /**
     * Found once in onCreateView and null before it, which setUserVisibleHint checks through
     * tvNickname.
     */
    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvHint;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_self, container, false);
        ivAvatar = rootView.findViewById(R.id.iv_live_self_avatar);
        tvNickname = rootView.findViewById(R.id.tv_live_self_nickname);
        tvHint = rootView.findViewById(R.id.tv_live_self_hint);
        rootView.findViewById(R.id.live_self_header).setOnClickListener(this);
        rootView.findViewById(R.id.live_self_posts).setOnClickListener(this);
        rootView.findViewById(R.id.live_self_collect).setOnClickListener(this);
        rootView.findViewById(R.id.live_self_history).setOnClickListener(this);
        rootView.findViewById(R.id.live_self_publish).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint can arrive before onCreateView has found the views, so the null
        // check on tvNickname below keeps showUser from touching views that do not exist yet.
        super.setUserVisibleHint(isVisibleToUser);
        // The host shows the tab again after a login, so the header is refreshed then.
        if (isVisibleToUser && tvNickname != null) {
            showUser();
        }
    }

    private void showUser() {
        // getActivity() is null while the fragment is detached, and both the login check and the
        // circle transform need it.
        if (getActivity() == null) {
            return;
        }
        if (BaseUtils.isUserLogin(getActivity())) {
            tvNickname.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
            tvHint.setText(R.string.life_self_hint_center);
            // Glide is bound to the fragment, so the load follows its lifecycle; the default
            // avatar shows while loading and on failure, and the photo is centre-cropped and then
            // cut to a circle.
            Glide.with(this).load(LoginUser.LOGIN_USER_BEAN.getPhoto())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .centerCrop()
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(ivAvatar);
        } else {
            // Logged out: the prompt and default avatar replace anything left from an earlier
            // login.
            tvNickname.setText(R.string.life_self_login);
            tvHint.setText(R.string.life_self_hint_login);
            ivAvatar.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        int id = v.getId();
        // Publishing is checked before the login test, so it opens even for a logged-out user.
        if (id == R.id.live_self_publish) {
            BaseUtils.startActivity(getActivity(), new Intent(getActivity(), LifePublishIndexActivity.class));
            return;
        }
        if (!BaseUtils.isUserLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing login screen forward with this intent
            // instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            BaseUtils.startActivity(getActivity(), intent);
            return;
        }
        if (id == R.id.live_self_header) {
            BaseUtils.startActivity(getActivity(), new Intent(getActivity(), SelfActivity.class));
        } else if (id == R.id.live_self_posts) {
            // Page numbers follow openRecords: 2 my posts, 1 favourites, 0 history.
            openRecords(2);
        } else if (id == R.id.live_self_collect) {
            openRecords(1);
        } else if (id == R.id.live_self_history) {
            openRecords(0);
        }
    }

    /**
     * Page of MainRecordActivity: 0 history, 1 favourites, 2 my posts.
     */
    private void openRecords(int current) {
        Intent intent = new Intent(getActivity(), MainRecordActivity.class);
        // No "default_tid" is sent, so MainRecordActivity falls back to its DEFAULT_TID of 2.
        intent.putExtra("current", current);
        // A running MainRecordActivity receives this in onNewIntent and replaces its fragment with
        // the requested page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseUtils.startActivity(getActivity(), intent);
    }

    @Override
    public int getBindBottomType() {
        return 104;
    }
}

/*
 * Shows a full-screen dialog for writing a comment on a news item, where the user types text,
 * picks emoji or a single gif, and taps send. onCreateView inflates and binds the layout.
 * initWidgets then wires the listeners and builds a two-page pager of emoji and gif fragments,
 * which call back into insertEmoji, insertGif and delete through FaceInput. keyboard_type selects
 * the visible input: the system keyboard, the gif page or the emoji page. Send is enabled only
 * while there is text or an attached gif, and it hands the text and checkbox state to the
 * OnSendListener. Recent emoji and the new-feature dots are kept in SharedPreferences.
 */
package au.com.valtevio.today.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.FaceBeans;
import au.com.valtevio.today.fragment.EmojiFragment;
import au.com.valtevio.today.fragment.GifFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.FaceInput;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.views.NoScrollViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiTextView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewsCommentPopupWindow extends DialogFragment implements FaceInput {

    private static final String TAG = "CommentPopupWindow";


    @BindView(R.id.layout_kb_sys)
    View ivKbSys;
    @BindView(R.id.layout_kb_gif)
    View ivKbGif;
    @BindView(R.id.layout_kb_emoji)
    View ivKbEmoji;
    @BindView(R.id.tv_emoji1)
    EmojiTextView tvEmoji1;
    @BindView(R.id.tv_emoji2)
    EmojiTextView tvEmoji2;
    @BindView(R.id.tv_emoji3)
    EmojiTextView tvEmoji3;
    @BindView(R.id.iv_content_gif)
    ImageView ivContentGif;
    @BindView(R.id.tv_gif_clean)
    ImageView tvGifClean;
    @BindView(R.id.lv_content_gif)
    LinearLayout llContentGif;
    @BindView(R.id.tv_gif_new)
    ImageView tvGifNew;
    @BindView(R.id.tv_emoji_new)
    ImageView tvEmojiNew;

    @BindView(R.id.layout_news_merch)
    View layoutMerch;
    @BindView(R.id.radio_button)
    CheckBox radioButton;


    /**
     * Receives the text and checkbox state on send. It stays null when the framework recreates the
     * dialog through the no-argument constructor, and then a send tap only hides the keyboard.
     */
    private CommentPopupWindow.OnSendListener mSendListener;
    /**
     * Set by the two-argument constructor, or taken from getActivity in onCreateView. Every
     * preferences read and every analytics call goes through it.
     */
    private AppCompatActivity mContext;
    private EmojiEditText contentEditText;
    private Button sendButton;

    private View mMenuView;

    /**
     * Holds the emoji page at index 0 and the gif page at index 1. setKeyBoard switches its
     * visibility and page.
     */
    private NoScrollViewPager layout_face;
    private int keyboard_type = 1;      //键盘样式,1: 系统键盘. 2: gif. 3: 表情
    /**
     * Set by setEditText and consumed once in onViewCreated, which calls cleanEdit and resets it.
     */
    private boolean cleanOnshow = false;
    /**
     * The single gif picked for this comment, or null. A non-null value alone is enough to enable
     * the send button.
     */
    private FaceBeans faceBeans;


    /**
     * Lets the fragment manager recreate the dialog. mContext is then filled from the activity,
     * and no send listener is set.
     */
    public NewsCommentPopupWindow() {

    }

    public NewsCommentPopupWindow(AppCompatActivity context, CommentPopupWindow.OnSendListener sendButtonListener) {
        this.mContext = context;
        this.mSendListener = sendButtonListener;
    }

    /**
     * Runs on the UI thread and requests the soft keyboard for whatever view currently has focus.
     * It does nothing if no view has focus or the service is unavailable.
     */
    public static void showSoftInputFromWindow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View focusView = activity.getCurrentFocus();
                    if (focusView != null) {
                        imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not retained across configuration changes, so the activity gets a fresh
        // one built with the no-argument constructor.
        setRetainInstance(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the window transparent and full screen so the inflated layout, including the
        // pop_root area that dismisses on tap, covers the screen itself.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is attached to the
        // dialog (fragment 1.3 attaches it as soon as this view is created). Requesting a window
        // feature after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mMenuView = inflater.inflate(R.layout.comment_new_popwindow, null);
        ButterKnife.bind(this, mMenuView);

        // The merchant row shows only when the logged-in user bean has a positive news merchant
        // id. LOGIN_USER_BEAN must be non-null at this point.
        if (LoginUser.LOGIN_USER_BEAN.getNews_merch_id() > 0) {
            layoutMerch.setVisibility(View.VISIBLE);
        } else {
            layoutMerch.setVisibility(View.GONE);
        }

        // Covers recreation through the no-argument constructor. It must run before initWidgets
        // and showNewsDot, because both use mContext.
        if (mContext == null) {
            mContext = (AppCompatActivity) getActivity();
        }
        initWidgets();
        showNewsDot();
        return mMenuView;
    }

    /**
     * A missing key reads as the string "true", so both dots start visible until setKbNew stores
     * "false" for that panel.
     */
    private void showNewsDot() {
        SharedPreferences pref = mContext.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        if (pref.getString("gif_new", "true").equals("true")) {
            tvGifNew.setVisibility(View.VISIBLE);
        }
        if (pref.getString("emoji_new", "true").equals("true")) {
            tvEmojiNew.setVisibility(View.VISIBLE);
        }
    }

    private void setKbNew(String which) {
        SharedPreferences pref = mContext.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        pref.edit().putString(which, "false").apply();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so layout_face and contentEditText already exist. The first
        // show opens the system keyboard because keyboard_type starts at 1.
        setKeyBoard(keyboard_type);

        initEmojiHistory();
        if (cleanOnshow) {
            cleanEdit();
            cleanOnshow = false;
        }
    }


    /**
     * Records the mode and hides the toggle button for the active mode. Modes 2 and 3 hide the
     * system keyboard and show the pager on the gif or emoji page. Mode 1, or any other value,
     * hides the pager and requests the keyboard for the text field.
     */
    private void setKeyBoard(int i) {
        this.keyboard_type = i;
        switch (i) {
            case 2:
                ivKbSys.setVisibility(View.VISIBLE);
                ivKbGif.setVisibility(View.GONE);
                ivKbEmoji.setVisibility(View.VISIBLE);
                hideBoard(getActivity());
                layout_face.setVisibility(View.VISIBLE);
                layout_face.setCurrentItem(1, false);
                break;
            case 3:
                ivKbSys.setVisibility(View.VISIBLE);
                ivKbGif.setVisibility(View.VISIBLE);
                ivKbEmoji.setVisibility(View.GONE);
                hideBoard(getActivity());
                layout_face.setVisibility(View.VISIBLE);
                layout_face.setCurrentItem(0, false);
                break;
            case 1:
            default:
                ivKbSys.setVisibility(View.GONE);
                ivKbGif.setVisibility(View.VISIBLE);
                ivKbEmoji.setVisibility(View.VISIBLE);
                layout_face.setVisibility(View.GONE);
                showSoftInput(contentEditText);
                break;
        }
    }

    private void cleanEdit() {
        // Posted with a 100 ms delay, so the field is cleared after onViewCreated returns rather
        // than during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEditText.getEditableText().clear();
                contentEditText.setText("");
            }
        }, 100);
    }


    /**
     * After a 100 ms delay, focuses the field and toggles the soft input. toggleSoftInput flips
     * the current state, so it opens the keyboard only when the keyboard is hidden.
     */
    public void showSoftInput(final EditText et_text) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_text
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //设置可获焦点
                et_text.setFocusable(true);
                //请求获取焦点
                et_text.requestFocus();
                if (inputManager != null) {
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }

    public String getEditText() {
        return contentEditText.getText().toString();
    }

    /**
     * Returns null until a gif is inserted, and again after the clear button removes it.
     */
    public String getFacebag() {
        if (faceBeans == null) {
            return null;
        }
        return faceBeans.getFacebag();
    }

    /**
     * Leaves the field untouched for now and flags the next onViewCreated to clear the text.
     */
    public void setEditText() {
        cleanOnshow = true;
    }

    public EditText getEditView() {
        return this.contentEditText;
    }


    /**
     * emoji表情
     *
     * @param emoji
     */
    @Override
    public void insertEmoji(String emoji) {
        // Appends to the end of the text, not at the cursor.
        contentEditText.getEditableText().append(emoji);
        //保存最近使用的表情
        saveEmojiHistory(emoji);
    }

    /**
     * Skips blank history slots, so the list holds only stored emoji.
     */
    private void addSet(List<String> history, String emoji) {
        if (!TextUtils.isEmpty(emoji)) history.add(emoji);
    }

    /**
     * Removes only the first match and returns at once, so the list is never changed while the
     * loop is still iterating.
     */
    private void removeIfin(List<String> history, String emoji) {
        for (String s : history) {
            if (s.equals(emoji)) {
                history.remove(s);
                return;
            }
        }
    }

    /**
     * Each non-empty slot reveals its shortcut and shows the stored emoji. Empty slots leave their
     * views as the layout defines them.
     */
    private void initEmojiHistory() {
        SharedPreferences preferences = mContext.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
        String h1 = preferences.getString("history1", "");
        String h2 = preferences.getString("history2", "");
        String h3 = preferences.getString("history3", "");
        if (!TextUtils.isEmpty(h1)) {
            tvEmoji1.setVisibility(View.VISIBLE);
            tvEmoji1.setText(h1);
        }
        if (!TextUtils.isEmpty(h2)) {
            tvEmoji2.setVisibility(View.VISIBLE);
            tvEmoji2.setText(h2);
        }
        if (!TextUtils.isEmpty(h3)) {
            tvEmoji3.setVisibility(View.VISIBLE);
            tvEmoji3.setText(h3);
        }
    }

    /**
     * Rebuilds the three-slot recent list on an io thread. The list is ordered oldest to newest as
     * history3, history2, history1; the emoji is moved or added to the end, and the last three
     * entries are written back newest first. For example, slots A, B, C with emoji B give [C, B,
     * A], then [C, A], then [C, A, B], so history1=B, history2=A and history3=C. With empty slots
     * and emoji X, only history1 is written.
     */
    private void saveEmojiHistory(final String emoji) {
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                SharedPreferences preferences = mContext.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
                String h1 = preferences.getString("history1", "");
                String h2 = preferences.getString("history2", "");
                String h3 = preferences.getString("history3", "");
                List<String> history = new ArrayList<>();
                addSet(history, h3);
                addSet(history, h2);
                addSet(history, h1);
                removeIfin(history, emoji);
                history.add(emoji);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("history1", emoji).apply();
                if (history.size() > 1)
                    editor.putString("history2", history.get(history.size() - 2)).apply();
                if (history.size() > 2)
                    editor.putString("history3", history.get(history.size() - 3)).apply();
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).subscribe(new GlobalSubscriber<Boolean>() {
            // The emitter never emits, so this callback has nothing to handle; all the work
            // happens inside subscribe.
            @Override
            protected void active(Boolean aBoolean) {

            }
        });
    }

    @Override
    public void delete() {
        contentEditText.backspace();
    }

    @Override
    public void insertGif(FaceBeans faceBeans) {
        llContentGif.setVisibility(View.VISIBLE);
        this.faceBeans = faceBeans;
        GlideApp.with(getActivity())
                .asGif()
                .load(new File(faceBeans.getPath()))
                .into(ivContentGif);
        contentChange();
    }

    private void initWidgets() {
        sendButton = (Button) mMenuView.findViewById(R.id.send_button);
        contentEditText = (EmojiEditText) mMenuView.findViewById(R.id.content_edittext);

        layout_face = (NoScrollViewPager) mMenuView.findViewById(R.id.layout_face);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_face.getLayoutParams();

        // Pager height follows screen width. At 1080 px it is (int)(1080 * 0.6293333) = 679 px,
        // and both keyboard fragments receive the same height.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        layoutParams.weight = dm.widthPixels;
        layoutParams.height = (int) (dm.widthPixels * 0.6293333f);
        layout_face.setLayoutParams(layoutParams);

        // Both fragments are created now with this dialog as their FaceInput, so their taps reach
        // insertEmoji, insertGif and delete.
        layout_face.setAdapter(new KeyboardAdapter(getChildFragmentManager(), layoutParams.height));
        layout_face.setVisibility(View.GONE);
        mMenuView.findViewById(R.id.pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps on pop_view are handled here and do nothing, so only pop_root's own listener
        // dismisses the dialog.
        mMenuView.findViewById(R.id.pop_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets the login prompt, and nothing is sent.
                if (!BaseUtils.isUserLogin(mContext)) {
                    UserLoginConfirmDialog confirmDialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                    confirmDialog.show();
                    return;
                }
                // Only the text and the checkbox state are passed. The attached gif is available
                // separately through getFacebag.
                String content = contentEditText.getText().toString();
                if (mSendListener != null) {
                    mSendListener.onSend(content, radioButton.isChecked());
                    Log.i("devtrace", "CommentPopupWindow sendButton onSend");
                }
                hideBoard(getActivity());
            }
        });

        ivKbSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle also logs an analytics event with the current city name and the
                // panel that was chosen.
                setKeyBoard(1);

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                bundle.putString("表情", "键盘");
                AnalyticsManage.getInstance(mContext).logEvent("新闻评论_按钮", bundle);
            }
        });
        ivKbGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the gif dot now and stores the flag, so showNewsDot keeps the dot hidden
                // on later opens.
                tvGifNew.setVisibility(View.GONE);
                setKeyBoard(2);
                setKbNew("gif_new");

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                bundle.putString("表情", "gif");
                AnalyticsManage.getInstance(mContext).logEvent("新闻评论_按钮", bundle);
            }
        });
        ivKbEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEmojiNew.setVisibility(View.GONE);
                setKeyBoard(3);
                setKbNew("emoji_new");

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                bundle.putString("表情", "表情");
                AnalyticsManage.getInstance(mContext).logEvent("新闻评论_按钮", bundle);
            }
        });
        // Tapping the field hides the pager and restores the gif and emoji toggles, without
        // changing keyboard_type.
        contentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivKbSys.setVisibility(View.GONE);
                ivKbGif.setVisibility(View.VISIBLE);
                ivKbEmoji.setVisibility(View.VISIBLE);
                layout_face.setVisibility(View.GONE);
            }
        });
        // The recent shortcuts append their shown text directly and do not update the stored
        // history.
        tvEmoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditText.getEditableText().append(tvEmoji1.getText().toString());
            }
        });
        tvEmoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditText.getEditableText().append(tvEmoji2.getText().toString());
            }
        });
        tvEmoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEditText.getEditableText().append(tvEmoji3.getText().toString());
            }
        });
        // Clears both the stored gif and the preview before contentChange recomputes the send
        // state.
        tvGifClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceBeans = null;
                ivContentGif.setImageDrawable(null);
                llContentGif.setVisibility(View.GONE);
                contentChange();
            }
        });
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks on every edit whether sending is allowed.
                contentChange();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the initial enabled or disabled state before any typing.
        contentChange();
    }

    private void contentChange() {
        // getResources needs an attached fragment, so a call before attach or after detach leaves
        // the button unchanged.
        if (isAdded() && getActivity() != null) {
            if (faceBeans != null || !TextUtils.isEmpty(contentEditText.getEditableText().toString())) {
                sendButton.setEnabled(true);
                sendButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                sendButton.setEnabled(false);
                sendButton.setTextColor(getResources().getColor(R.color.send_btn_unenabled));
            }
        }
    }

    /**
     * Serves two fixed pages from the fragments built in the constructor: index 0 is emoji and any
     * other index is gif.
     */
    class KeyboardAdapter extends FragmentPagerAdapter {

        private EmojiFragment emojiFragment;
        private GifFragment gifFragment;

        public KeyboardAdapter(FragmentManager fm, int h) {
            super(fm);
            emojiFragment = EmojiFragment.newInstance(h, NewsCommentPopupWindow.this);
            gifFragment = GifFragment.newInstance(h, NewsCommentPopupWindow.this);
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return emojiFragment;
            }
            return gifFragment;
        }

        /**
         * The empty body means the adapter does not remove a page's fragment when the pager
         * releases that page.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * 关闭键盘
     *
     * @param context
     */
    public void closeBoard(Context context) {
        // Toggles the keyboard rather than hiding it, and only while the input method reports
        // itself active.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏主键盘
     */
    private void hideBoard(Activity activity) {
        // Hides the keyboard tied to the text field's window. A null activity, such as after
        // detach, is ignored.
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                Log.i("devtrace", "CommentPopupWindow hideBoard");
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    /**
     * Removes an instance that is already added in a separate transaction, then shows the dialog
     * again under the tag "comment" using the activity's support fragment manager.
     */
    public void showCommentView(AppCompatActivity fragmentActivity) {
        if (isAdded()) {
            fragmentActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
        }
        show(fragmentActivity.getSupportFragmentManager(), "comment");
    }
}

/*
 * Shows a titled row of keyword chips, such as hot or past searches, inside a flow layout, and
 * hides itself whenever it has nothing to show. Some styling setters apply at once to the left
 * label. Others are only stored and applied to each chip by applyItemStyle when setItems rebuilds
 * the chips, so they must be called before setItems. setType chooses between a refresh icon and a
 * clear-history text. Their clicks and chip clicks are passed to the two listener interfaces. An
 * optional linked view set through setView is hidden or resized along with this control.
 */
package au.com.valtevio.today.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.OneAdsBean;
import au.com.valtevio.today.beans.news.HistorySearchBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.SearchUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.json.JSONObject;

/**
 * 显示流失布局，如搜索的热门搜索和历史搜索
 *
 * <p/>
 * 应用构建visibility，如果没有流式标签被设置显示，本控件将被隐藏
 * 联系View来控制隐藏
 */
public class KeyWordView extends RelativeLayout {

    private static final String TAG = "KeyWordView";
    private Context mContext;
    /**
     * Holds the chip views; setItems empties it on every call, and the clear-history click empties
     * it too.
     */
    private FlowLayout zFlowLayout;
    //热门搜索/历史搜索
    private Type type = Type.Hot;
    //最左边文本内容
    private String text = "";
    private TextView typeTextLeft;
    //最左边字体颜色
    private int textColorLeft;
    //最左边字体大小
    private float textSizeLeft;
    //最左边背景
    private int backgroundDrawableLeft;
    /**
     * Left-label padding kept in dp as given; setPaddingLeftText converts it to pixels only when
     * applying it.
     */
    private float paddingLeftLeft;
    private float paddingRightLeft;
    private float paddingTopLeft;
    private float paddingBottomLeft;

    /**
     * Chip padding already converted to pixels; all four at 0 means each chip keeps its layout's
     * own padding.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * Chip margins in pixels; applied only when at least one of them is non-zero.
     */
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    //item字体默认颜色
    private int textColor;
    //item字体默认大小
    private float textSize;
    //item背景
    private int backgroundDrawable;

    //搜索的类型
    private int searchType;

    private SearchUtils searchUtils;

    private HistorySearchBean mHistoryBean;
    private JSONObject historyJson;

    private TextView typeText;
    private ImageView refreshHotkey;
    private boolean isDeActivite = true;

    private OnViewClickListener clickListener;

    /**
     * External view whose visibility follows this control: it is hidden when the list is empty or
     * the history is cleared, and initData gives it a 12dp height.
     */
    private View view;

    public OnViewClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isDeActivite() {
        return isDeActivite;
    }

    public void setDeActivite(boolean deActivite) {
        isDeActivite = deActivite;
    }



    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
    /**
     * The category id is kept as searchType and passed on when the clear-history text wipes stored
     * keywords, so it should be set before the user can press that text.
     */
    public void setCatId(int catId) {
        this.searchType = catId;
    }

    private OnKeySelectListener listener;

    public void setOnKeySelectListener(OnKeySelectListener listener) {
        this.listener = listener;
    }

    public void setPaddingLeftText(float left, float right, float top, float bottom) {
        this.paddingLeftLeft = left;
        this.paddingRightLeft = right;
        this.paddingTopLeft = top;
        this.paddingBottomLeft = bottom;

        // Each side goes through BaseUtils.dip2px. View.setPadding takes left, top, right, bottom,
        // so the arguments are reordered from this method's left, right, top, bottom order.
        typeTextLeft.setPadding(BaseUtils.dip2px(mContext, left),
                BaseUtils.dip2px(mContext, top),
                BaseUtils.dip2px(mContext, right),
                BaseUtils.dip2px(mContext, bottom));
    }

    /**
     * Only stores the values; chips already shown keep their padding until the next setItems.
     */
    public void setPaddingText(float left, float right, float top, float bottom) {
        this.paddingLeft = BaseUtils.dip2px(mContext, left);
        this.paddingRight = BaseUtils.dip2px(mContext, right);
        this.paddingTop = BaseUtils.dip2px(mContext, top);
        this.paddingBottom = BaseUtils.dip2px(mContext, bottom);
    }

    public void setMarginText(float left, float right, float top, float bottom) {
        this.marginLeft = BaseUtils.dip2px(mContext, left);
        this.marginRight = BaseUtils.dip2px(mContext, right);
        this.marginTop = BaseUtils.dip2px(mContext, top);
        this.marginBottom = BaseUtils.dip2px(mContext, bottom);
    }

    public int getBackgroundDrawableLeft() {
        return backgroundDrawableLeft;
    }

    /**
     * The argument is a drawable resource id, resolved through ContextCompat against mContext.
     */
    public void setBackgroundDrawableLeft(int backgroundDrawableLeft) {
        this.backgroundDrawableLeft = backgroundDrawableLeft;
        typeTextLeft.setBackground(ContextCompat.getDrawable(mContext, backgroundDrawableLeft));
    }

    /**
     * Sizes the linked view to full width by 12dp in LinearLayout params before filling the chips,
     * then switches off the shared loading logo once the data is shown.
     */
    public void initData(List<HistorySearchBean.Tags_rows> list) {
        if (this.view != null) {
            this.view.setLayoutParams(new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtils.dip2px(mContext, 12.0F)));
        }
        this.setItems(list);
        LoadingLogoManager.getInstance().deactivate();
    }

    public float getTextSizeLeft() {
        return textSizeLeft;
    }

    public void setTextSizeLeft(float textSizeLeft) {
        this.textSizeLeft = textSizeLeft;
        typeTextLeft.setTextSize(textSizeLeft);
    }

    public int getTextColorLeft() {
        return textColorLeft;
    }

    /**
     * Takes a color resource id, not a color value; ContextCompat.getColor resolves it.
     */
    public void setTextColorLeft(int textColorLeft) {
        this.textColorLeft = textColorLeft;
        typeTextLeft.setTextColor(ContextCompat.getColor(mContext, textColorLeft));
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Color resource id for chips; 0 leaves the chip layout's own color untouched.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(int backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Stored only; applied to chips in setItems when greater than 0, in TextView's default sp
     * unit.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public Type getType() {
        return type;
    }

    /**
     * Hot shows the refresh icon and hides the clear text, and History does the reverse, so the
     * two controls are never visible together.
     */
    public void setType(Type type) {
        this.type = type;

        if(type == Type.Hot) {
            refreshHotkey.setVisibility(View.VISIBLE);
            typeText.setVisibility(View.GONE);
        }else {
            refreshHotkey.setVisibility(View.GONE);
            typeText.setVisibility(View.VISIBLE);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        typeTextLeft.setText(text);
    }

    public KeyWordView(Context context) {
        this(context, null);
    }

    public KeyWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance with mContext already set.
     */
    public KeyWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {

        searchUtils = new SearchUtils(context);
        // Inflates with this view as the parent, so the findViewById calls below search the
        // inflated children.
        View.inflate(context, R.layout.key_word_view, this);

        typeTextLeft = findViewById(R.id.type);
        typeText = findViewById(R.id.type_text);
        refreshHotkey = findViewById(R.id.refresh_hotkey);
        zFlowLayout = findViewById(R.id.flow);

        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing removes the chips, deletes the stored keywords for searchType, and
                // hides this control and the linked view; only then is clickListener told.
                zFlowLayout.removeAllViews();
                BaseUtils.clearHistorKeyWord(mContext, searchType);
                setVisibility(View.GONE);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                if (clickListener != null) {
                    clickListener.onViewClick(v);
                }
            }
        });

        refreshHotkey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh icon does nothing itself; reloading hot keywords is left to
                // clickListener.
                if (clickListener != null) {
                    clickListener.onViewClick(v);
                }
            }
        });
        // Starts hidden; setItems makes it visible only when it gets at least one item.
        setVisibility(View.GONE);
    }

    /**
     * 将items中数据填充到流式布局，并处理相应的逻辑回调
     *
     * @param items
     */
    public void setItems(final List<HistorySearchBean.Tags_rows> items) {
        // The list must not be null, since its size is read before anything else.
        LogUtils.logi(TAG, "搜索关键字 items size", items.size() + "");
        zFlowLayout.removeAllViews();
        if (items.size() > 0) {
            setVisibility(View.VISIBLE);
            for (int i = 0; i < items.size(); i++) {

                // Inflating with the flow layout as parent, but not attached, gives the chip that
                // parent's layout params, which applyItemStyle may then adjust before addView.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_keyword,
                        zFlowLayout, false);

                final ImageView leftImage = view.findViewById(R.id.iv_left);
                if (BaseUtils.isEmptyStr(items.get(i).getPhoto())) {
                    leftImage.setVisibility(GONE);
                } else {
                    leftImage.setVisibility(VISIBLE);

                    // mContext is cast to Activity here and in the click handler, so this view
                    // must be created with an Activity context; image loading is skipped once that
                    // Activity is finishing.
                    if (!((Activity) mContext).isFinishing()) {
                        GlideApp.with(mContext)
                                .load(items.get(i).getPhoto())
                                .placeholder(R.drawable.base_load_default_img)
                                .error(R.drawable.base_load_default_img)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(leftImage);
                    }
                }

                TextView tvtitle = view.findViewById(R.id.tv_keyword);
                tvtitle.setText(items.get(i).getKd());
                // Style is applied before addView, so margin changes written into the layout
                // params take effect when the chip is added.
                applyItemStyle(view, tvtitle);

                zFlowLayout.addView(view);
                // Copies the loop index into a final local so each click listener reads the item
                // for its own chip.
                final int position = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A chip with a URL opens as an ad-style link built from its keyword, id
                        // and URL, with an empty jump type. A chip without a URL goes to listener
                        // instead; if no listener is set, the click is ignored.
                        if (!BaseUtils.isEmptyStr(items.get(position).getUrl())) {
                            OneAdsBean oneAdsBean = new OneAdsBean();
                            oneAdsBean.setUrl(items.get(position).getUrl());
                            oneAdsBean.setTitle(items.get(position).getKd());
                            oneAdsBean.setJump_type("");
                            oneAdsBean.set_id(items.get(position).get_id());
                            NewsUtils.openAds((Activity) mContext, oneAdsBean, "other");
                        } else {
                            if (null != listener) {
                                listener.onKeySelect(v);
                            }
                        }
                    }
                });

            }

            zFlowLayout.invalidate();
        } else {
            // Empty list: the linked view and this control are both hidden.
            LogUtils.logi(TAG, "setItems view != null", (view != null) + "");

            if (view != null) {
                view.setVisibility(View.GONE);
            }

            setVisibility(View.GONE);
        }
    }

    /**
     * Each style field means "not set" at 0 (textSize at 0 or below), and in that case the chip
     * keeps what its layout defines.
     */
    private void applyItemStyle(View item, TextView title) {
        if (textColor != 0) {
            title.setTextColor(ContextCompat.getColor(mContext, textColor));
        }
        if (textSize > 0) {
            title.setTextSize(textSize);
        }
        if (backgroundDrawable != 0) {
            item.setBackground(ContextCompat.getDrawable(mContext, backgroundDrawable));
        }
        if (paddingLeft != 0 || paddingTop != 0 || paddingRight != 0 || paddingBottom != 0) {
            item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // Margins are written into the existing layout params object, and only when it is a
        // MarginLayoutParams; otherwise they are skipped.
        if ((marginLeft != 0 || marginTop != 0 || marginRight != 0 || marginBottom != 0)
                && item.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) item.getLayoutParams())
                    .setMargins(marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    /**
     * Receives the clicked chip view for chips that have no URL.
     */
    public interface OnKeySelectListener {
        void onKeySelect(View v);
    }

    /**
     * Receives the clear-history text or the refresh icon, after this view's own handling of the
     * click.
     */
    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    /**
     * 标签类型，热门搜索和历史搜索
     */
    public enum Type {
        Hot, History
    }
}

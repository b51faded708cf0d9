/*
 * Shows one dish from a store's menu list, lets the user change its order count, and starts the
 * order flow from the counts of every dish in that list. onCreate takes the list and position from
 * the intent and, when the picked dish has an id, requests the dish details. The success callback
 * feeds handleMessage, which fills the store header, the dish fields and the count controls, then
 * computes the total. numOperation edits the count on the picked bean, the same object held in
 * mListData, so calcTotalMoney sees the change. Leaving by the back icon or the back key returns
 * that bean as "result".
 */
package au.com.valtevio.today.activity.life;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.TakeawayCookBookBean;
import au.com.valtevio.today.beans.life.TakeawayMenuBean;
import au.com.valtevio.today.beans.life.TakeawayOrderBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lxb.uploadwithprogress.tool.BitmapBlurUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TakeawayDetailActivity extends TakeawayBaseActivity implements View.OnClickListener{
    /**
     * Message code for a loaded dish; the request callback passes it straight to handleMessage.
     */
    private final int LOAD_DATA_SUCCESS = 0x100;
    private final int LOAD_DATA_NODATA = 0x200;
    private String mId = "";
    private String TAG = "TakeawayDetailActivity";
    private TextView m_tv_store_detail;
    private TextView m_tv_name;
    private TextView m_tv_price;
    private TextView m_tv_num;
    private ImageView m_iv_add;
    private ImageView m_iv_sub;
    private LinearLayout m_ll_store_detail;
    private LinearLayout m_ll_confirm_order;
    private LinearLayout m_ll_chat_contact;

    private TakeawayCookBookBean mTakeawayCookBookBean;
    private TakeawayMenuBean mTakeawayMenuBean;
    /**
     * Every dish of the store as passed in under "list"; the totals and the order are built from
     * the counts in this list.
     */
    private List<TakeawayMenuBean> mListData = new ArrayList<>();
    /**
     * Index into mListData of the dish shown, taken from "pos" and defaulting to 0.
     */
    private int mPosition;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the status bar is made translucent through a window flag; older versions
        // go through StatusBarUtils instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }

        setBaseContentView(R.layout.activity_takeaway_detail);

        mListData = (List<TakeawayMenuBean>) getIntent().getSerializableExtra("list");
        mPosition = getIntent().getIntExtra("pos",0);
        findViewById(R.id.iv_back).setOnClickListener(this);
        initComponent();
        // With no list, an empty list, a null entry or a dish without an id, no request is made
        // and the screen stays unfilled; mTakeawayMenuBean may then be null.
        if ((mListData != null && mListData.isEmpty()) || mListData == null){
            return;
        }
        mTakeawayMenuBean  = mListData.get(mPosition);
        if (mTakeawayMenuBean == null){
            return;
        }
        if (BaseUtils.isEmptyStr(mTakeawayMenuBean.get_id())){
            return;
        }

        mId = mTakeawayMenuBean.get_id();
        // The loading indicator is started just before the request.
        LoadingLogoManager.getInstance().activate(this);
        okHttpCookbook();
    }

    private void initComponent(){
        m_tv_name = findViewById(R.id.tv_name);
        m_tv_price = findViewById(R.id.tv_price);
        m_tv_num = findViewById(R.id.tv_num);
        m_ll_store_detail = findViewById(R.id.ll_store_detail);
        m_tv_store_detail = findViewById(R.id.tv_store_detail);
        m_iv_add = findViewById(R.id.iv_add);
        m_iv_add.setOnClickListener(this);
        m_iv_sub = findViewById(R.id.iv_sub);
        m_iv_sub.setOnClickListener(this);
        m_ll_confirm_order = findViewById(R.id.ll_confirm_order);
        m_ll_confirm_order.setOnClickListener(this);
        m_ll_chat_contact = findViewById(R.id.ll_chat_contcat);
        m_ll_chat_contact.setOnClickListener(this);
        // Store-level header views from the base layout start hidden; setHeadImage shows the time
        // and per-person labels again when store details are present.
        m_iv_coll.setVisibility(View.INVISIBLE);
        m_tv_dishes.setVisibility(View.INVISIBLE);
        m_tv_peisong_time.setVisibility(View.INVISIBLE);
        m_tv_qisong.setVisibility(View.INVISIBLE);
        m_tv_peisong.setVisibility(View.INVISIBLE);
        m_tv_renjun.setVisibility(View.INVISIBLE);
        m_ll_peisong.setVisibility(View.INVISIBLE);
        m_tv_time_tips.setVisibility(View.INVISIBLE);
        m_tv_renjun_text.setVisibility(View.INVISIBLE);
        // This is the base class's name view, which this class's own m_tv_name field shadows.
        super.m_tv_name.setVisibility(View.GONE);
        m_iv_store_avatar.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // The dish bean, with any count changed on this screen, goes back under "result".
                Intent intent = new Intent();
                intent.putExtra("result", mTakeawayMenuBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_share:
                LogUtils.logi(TAG, "testShare");
                // The dish's first photo is shared, or an empty URL when it has none.
                String photoUrl = mTakeawayMenuBean.getPhoto() != null && !mTakeawayMenuBean.getPhoto().isEmpty()
                        ? mTakeawayMenuBean.getPhoto().get(0) : "";
                try {
                    JSONObject eventObject = new JSONObject();
                    eventObject.put("店铺名", mTakeawayStoreDetailBean.getTitle());
                    eventObject.put("菜品名", mTakeawayMenuBean.getTitle());
                    eventObject.put("板块", "生活");
                    eventObject.put("分类", "外卖服务");
                    UserUtils.recordEvent(this, "分享菜品", eventObject);
                }catch (Exception e){
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                // fall back to the store's path when the dish has none
                String sharePath = BaseUtils.isEmptyStr(mTakeawayMenuBean.getPath()) ? mTakeawayStoreDetailBean.getPath()
                        : mTakeawayMenuBean.getPath();
                ShareUtils.umengShare(this, umShareListener, mTakeawayMenuBean.getTitle(), "", photoUrl, sharePath);
                // Returns instead of breaking, so super.onClick is skipped for the share icon; the
                // other cases reach it.
                return;
            case R.id.iv_add:
                numOperation(true);
                break;
            case R.id.iv_sub:
                numOperation(false);
                break;
            case R.id.ll_confirm_order:
                // The detail list is rebuilt on each confirm, so pressing it twice does not repeat
                // entries.
                mTakeawayOrderBean.getmOrderDetailList().clear();
                boolean hasNum = false;
                for (int i = 0; i < mListData.size(); i++){
                    if (mListData.get(i).getNum() > 0){
                        TakeawayOrderBean.OrderDetail orderDetail = mTakeawayOrderBean.new OrderDetail();
                        orderDetail.setName(mListData.get(i).getTitle());
                        orderDetail.setNum(mListData.get(i).getNum());
                        orderDetail.setJiage(mListData.get(i).getJiage());
                        mTakeawayOrderBean.getmOrderDetailList().add(orderDetail);
                        hasNum = true;
                    }

                    // Title and send fee come from the dish shown here, not from the list item,
                    // and are rewritten on every pass; a fee that is not a whole number, such as
                    // "5.5" or "", becomes 0.
                    mTakeawayOrderBean.setTitle(mTakeawayMenuBean.getTitle());
                    try {
                        mTakeawayOrderBean.setSend_fee(Integer.parseInt(mTakeawayMenuBean.getSend_fee()));
                    }catch (Exception e){
                        mTakeawayOrderBean.setSend_fee(0);
                    }
                }

                // The delivery screen opens only when at least one dish has a count above 0.
                if (hasNum){
                    BaseUtils.startActivity(this, new Intent(this,TakeawayPeisongActivity.class));
                }else {
                    Toast.makeText(this,"请至少选择一种外卖",Toast.LENGTH_SHORT).show();
                }
                break;
        }

        super.onClick(v);
    }

    private void numOperation(boolean isAdd){
        // Raising 99 to 100 shows "99+" and hides the add button, so this control stops at 100;
        // lowering 100 shows "99" and brings add back. Going down to 0 hides the count label and
        // the subtract button.
        int currentNum = mTakeawayMenuBean.getNum();
        if (isAdd){
            currentNum ++;
            if (currentNum > 99){
                m_tv_num.setVisibility(View.VISIBLE);
                m_tv_num.setText("99+");
                m_iv_add.setVisibility(View.INVISIBLE);
            }else {
                m_tv_num.setVisibility(View.VISIBLE);
                m_iv_add.setVisibility(View.VISIBLE);
                m_iv_sub.setVisibility(View.VISIBLE);
                m_tv_num.setText(""+currentNum);
            }

        }else {
            currentNum --;
            if (currentNum <= 0){
                m_tv_num.setVisibility(View.INVISIBLE);
                m_iv_sub.setVisibility(View.INVISIBLE);
                m_tv_num.setText("0");
            }else {
                m_tv_num.setVisibility(View.VISIBLE);
                m_iv_add.setVisibility(View.VISIBLE);
                m_iv_sub.setVisibility(View.VISIBLE);
                m_tv_num.setText(""+currentNum);
            }
        }
        // The stored count is the computed count, never below 0; the label may show "99+".
        mTakeawayMenuBean.setNum(Math.max(currentNum, 0));
        // If any counted dish's price or the store's start fee does not parse, calc is never
        // reached, and this dish's count and controls are reset to 0.
        try {
            calcTotalMoney();
        }catch (Exception e){
            LogUtils.logi(TAG, "calcTotalMoney e", e.getMessage());
            mTakeawayMenuBean.setNum(0);
            m_tv_num.setText("0");
            m_tv_num.setVisibility(View.INVISIBLE);
            m_iv_sub.setVisibility(View.INVISIBLE);
            m_iv_add.setVisibility(View.VISIBLE);
        }
    }


    private void okHttpCookbook(){
        // The request carries the dish id, the login token and the device id.
        Map<String,String> params = new HashMap();
        params.put("id",mId);
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));

        LifeRepository lifeRepository = new LifeRepository();
        lifeRepository.cookbook(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<TakeawayCookBookBean>(this,getDestroyPresenter()) {
                    @Override
                    protected void active(TakeawayCookBookBean takeawayCookBookBean) {
                        mTakeawayCookBookBean = takeawayCookBookBean;
                        Message msg = NetWork.NetWorkMessage(LOAD_DATA_SUCCESS);
                        // Called directly rather than posted, so the UI is filled inside the
                        // callback.
                        TakeawayDetailActivity.this.handleMessage(msg);
                    }
                });
    }


    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
            case LOAD_DATA_SUCCESS:

                // Only LOAD_DATA_SUCCESS is handled; a null result leaves the screen as it is.
                if (mTakeawayCookBookBean == null){
                    return;
                }

                // setHeadImage writes the store title into this class's m_tv_name; the setText
                // just below replaces it with the dish title.
                setHeadImage();
                m_tv_renjun_text.setVisibility(View.INVISIBLE);
                m_tv_name.setText(mTakeawayCookBookBean.getTitle());
                m_tv_price.setText("$"+mTakeawayCookBookBean.getJiage());
                if (!BaseUtils.isEmptyStr(mTakeawayCookBookBean.getAboutme())){
                    m_ll_store_detail.setVisibility(View.VISIBLE);
                    m_tv_store_detail.setText(mTakeawayCookBookBean.getAboutme());
                }
                // The count shown comes from the bean passed in, so a count set earlier on the
                // list screen carries over.
                m_tv_num.setText(""+mTakeawayMenuBean.getNum());
                if (mTakeawayMenuBean.getNum() > 0 ){
                    m_tv_num.setVisibility(View.VISIBLE);
                    m_iv_sub.setVisibility(View.VISIBLE);
                }else {
                    m_tv_num.setVisibility(View.INVISIBLE);
                    m_iv_sub.setVisibility(View.INVISIBLE);
                }
               // The total is computed even with no change on this screen, so a dish that arrives
               // with a count shows its price at once.
               calcTotalMoney();

                break;
        }
    }

    private void setHeadImage(){
        // Without store details, none of the header text or the background image is set.
        if (mTakeawayStoreDetailBean == null){
            return;
        }

        m_tv_time_tips.setVisibility(View.VISIBLE);
        m_tv_renjun_text.setVisibility(View.VISIBLE);
        m_tv_name.setText(mTakeawayStoreDetailBean.getTitle());
        if (mTakeawayStoreDetailBean.getDishes() != null && !mTakeawayStoreDetailBean.getDishes().isEmpty()){
            m_tv_dishes.setText(getFiledValue(MainActivity.lifeVidJson,DISHKEY,mTakeawayStoreDetailBean.getDishes()));
        }
        if (mTakeawayStoreDetailBean.getSell_cycle() != null && !mTakeawayStoreDetailBean.getSell_cycle().isEmpty()){
            // Seven entries mean every day and are shown with the whole-week label; fewer are
            // turned into day names through lifeVidJson, followed by the begin–end hours.
            if (mTakeawayStoreDetailBean.getSell_cycle().size() == 7){
                m_tv_peisong_time.setText("整周    " + mTakeawayStoreDetailBean.getBegin() +"-"+mTakeawayStoreDetailBean.getEnd());
            }else {
                m_tv_peisong_time.setText(getFiledValue(MainActivity.lifeVidJson,WORKCYCLEKEY,mTakeawayStoreDetailBean.getSell_cycle()) + "    " + mTakeawayStoreDetailBean.getBegin() +"-"+mTakeawayStoreDetailBean.getEnd());
            }

        }
        m_tv_qisong.setText("起送$" + mTakeawayStoreDetailBean.getStart_fee());
        m_tv_peisong.setText("配送$" + mTakeawayStoreDetailBean.getSend_fee());
        m_tv_renjun.setText("$"+mTakeawayStoreDetailBean.getJiage());

        String headViewUrl = "";
        // With a dish photo, the first one is loaded through Glide, with the default background as
        // placeholder and on error; otherwise that background is blurred and shown.
        if (mTakeawayCookBookBean != null && !mTakeawayCookBookBean.getPhoto().isEmpty()){
            headViewUrl = mTakeawayCookBookBean.getPhoto().get(0);


            try {
                GlideApp.with(this)
                        .asBitmap().load(headViewUrl)
                        .placeholder(R.drawable.user_center_bg)
                        .error(R.drawable.user_center_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(m_iv_big);
            }catch (Exception e){
                LogUtils.logi(TAG,"errorMsg phot"+e.getMessage());
            }
        }else {
            //高斯模糊背景并设置
            BitmapBlurUtil.addTask(BitmapFactory.decodeResource(getResources(), R.drawable.user_center_bg), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bitmap bitmap = (Bitmap) msg.obj;
                    m_iv_big.setImageBitmap(bitmap);
                    LogUtils.logi(TAG, "mUserBackgroundsAvatar 设置大背景头像");
                }
            });
        }

    }

    /**
     * Sums price × count over every dish in the list. 12.5 × 2 plus 8 × 1 gives 33.0. The store's
     * start fee (its whole part, so "15.5" gives 15) is used only when at least one count is above
     * 0, else 0. A price that does not parse as a number throws NumberFormatException.
     */
    private void calcTotalMoney(){
        double jiage = 0;
        int send_fee = 0;
        for (int i = 0; i < mListData.size(); i++){
            if (mListData.get(i).getNum() > 0){
                jiage += (Double.parseDouble(mListData.get(i).getJiage()) * mListData.get(i).getNum());
                send_fee = (int) Double.parseDouble(mTakeawayStoreDetailBean.getStart_fee());
            }
        }

        calc(jiage,send_fee);
    }

    @Override
    public void onBackPressed() {
        // Gives the system back key the same "result" hand-back as the back icon.
        Intent intent = new Intent();
        intent.putExtra("result", mTakeawayMenuBean);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public String getCaiMing() {
        // Null when onCreate stopped before picking a dish, in which case an empty name is
        // returned.
        if (mTakeawayMenuBean != null){
            return mTakeawayMenuBean.getTitle();
        }
        return "";
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}

/*
 * Shows a directory screen of service categories and turns each tap into a launch of a list
 * screen. onCreateView inflates the layout and hands it to initview, which finds the search box
 * and each category view and registers the fragment itself as the click listener of every category
 * view. onClick maps the clicked view's id to a fixed triple of category id, display name and type
 * key, and otherparams packs that triple into an Intent for YellowPgeListActivity. The search box
 * alone has its own listener and opens SearchActivity instead. The fields hold the views of the
 * most recent inflation, and no other instance state is kept.
 */
package au.com.valtevio.today.fragment.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchActivity;
import au.com.valtevio.today.activity.life.YellowPageFragment;
import au.com.valtevio.today.activity.life.YellowPgeListActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.SearchEditText;

/**
 * One switch on view id in onClick decides where each category tap goes, so adding a category
 * takes three steps: a view in the layout, a lookup and listener in initview, and a case in
 * onClick.
 */
public class YellowTabFragment extends Fragment implements View.OnClickListener {
    /**
     * Used as the log tag in otherparams; the search intent sends YellowPageFragment.TAG as
     * from_tag, not this constant.
     */
    public static final String TAG = "YellowTabFragment";
    /**
     * Each view field is assigned in initview and used there only to attach a listener; onClick
     * tells views apart by id, not by these references.
     */
    private TextView tv_banyun;
    private TextView tv_jieji;
    private LinearLayout ll_qingjie, ll_banjia, ll_jieji, ll_zhuangxiu;
    private TextView tv_weixiu, tv_yimin, tv_diangong, tv_qita, tv_jiaolian, tv_maimai, tv_fangchan, tv_huodai, tv_baoxian, tv_waihui;
    private TextView tv_shuiguan, tv_lvshi, tv_fanyi, tv_yisheng, tv_kuaiji, tv_diannao, tv_shouji, tv_wangye, tv_shouyinji;
    private TextView tv_diban, tv_menchuang, tv_chuanglian, tv_langan, tv_youqi, tv_dengju, tv_shinei, tv_Gyprock;
    private TextView tv_jianzhu, tv_anzhuang, tv_jiaju, tv_cheku, tv_lengqi, tv_qingjie, tv_chucao, tv_bulou, tv_weihu, tv_kanshu;
    private TextView tv_yuyan, tv_zhengshu, tv_yundong, tv_yinyue, tv_jiashi;
    private TextView tv_jiaoyi, tv_jiyang, tv_meirong, tv_yiyuan, tv_chongwubaoxian;
    private TextView tv_clean, tv_chucong, tv_meishi, tv_jipiao, tv_yinshua, tv_meirongmeifa, tv_muying, tv_baojian;
    private TextView tv_hunsha;
    /**
     * Custom search box whose click listener, set in initview, launches SearchActivity rather than
     * this fragment's onClick.
     */
    private SearchEditText edit;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps this object across configuration changes, so onCreate runs
		// once, but onCreateView and therefore initview still run for each new view hierarchy and
		// rebind every field to the new views.
		setRetainInstance(true);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view a parent twice and fail.
        View rootView = inflater.inflate(R.layout.fragment_huangye, container, false);
        // All lookups and listener registration happen on this freshly inflated view before it is
        // returned to the fragment manager.
        initview(rootView);//初始化view
        return rootView;
    }

    /**
     * Each findViewById result is cast and used at once, so an id missing from fragment_huangye
     * makes the following setOnClickListener call throw a NullPointerException while the view is
     * being created.
     */
    public void initview(View v) {
        //search
        edit = (SearchEditText) v.findViewById(R.id.edit);
        // Places the search icon in the centre of the box, using the position enum defined by
        // SearchEditText.
        edit.setIconPosition(SearchEditText.IconPosition.Center);
        // An anonymous listener is used here instead of this, so a tap on the search box never
        // reaches the switch in onClick.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras handed to SearchActivity are lifeType 2 and from_tag; the tag value
                // comes from YellowPageFragment, so the search screen receives the same origin tag
                // that fragment would send.
                Intent intent = new Intent(getActivity(), SearchActivity.class).putExtra("lifeType", 2).putExtra("from_tag", YellowPageFragment.TAG);
                // This call passes false as a third argument, while otherparams uses the
                // two-argument form of BaseUtils.startActivity.
                BaseUtils.startActivity(getActivity(), intent, false);
            }
        });

        // The four LinearLayout tiles overlap with text entries: ll_banjia and ll_jieji send the
        // same arguments as tv_banyun and tv_jieji, while ll_qingjie and ll_zhuangxiu share their
        // tid with tv_clean and tv_jianzhu but differ in name, and ll_zhuangxiu also differs in
        // type.
        ll_qingjie = (LinearLayout) v.findViewById(R.id.ll_qingjie);
        ll_qingjie.setOnClickListener(this);
        ll_banjia = (LinearLayout) v.findViewById(R.id.ll_banjia);
        ll_banjia.setOnClickListener(this);
        ll_jieji = (LinearLayout) v.findViewById(R.id.ll_jieji);
        ll_jieji.setOnClickListener(this);
        ll_zhuangxiu = (LinearLayout) v.findViewById(R.id.ll_zhuangxiu);
        ll_zhuangxiu.setOnClickListener(this);
        tv_banyun = (TextView) v.findViewById(R.id.tv_banyun);
        tv_banyun.setOnClickListener(this);
        tv_jieji = (TextView) v.findViewById(R.id.tv_jieji);
        tv_jieji.setOnClickListener(this);
        tv_weixiu = (TextView) v.findViewById(R.id.tv_weixiu);
        tv_weixiu.setOnClickListener(this);
        tv_jiaolian = (TextView) v.findViewById(R.id.tv_jiaolian);
        tv_jiaolian.setOnClickListener(this);
        tv_maimai = (TextView) v.findViewById(R.id.tv_maimai);
        tv_maimai.setOnClickListener(this);
        tv_qita = (TextView) v.findViewById(R.id.tv_qita);
        tv_qita.setOnClickListener(this);
        tv_yimin = (TextView) v.findViewById(R.id.tv_yimin);
        tv_yimin.setOnClickListener(this);
        tv_diangong = (TextView) v.findViewById(R.id.tv_diangong);
        tv_diangong.setOnClickListener(this);
        tv_fangchan =(TextView) v.findViewById(R.id.tv_fangchan);
        tv_fangchan.setOnClickListener(this);
        tv_huodai =(TextView) v.findViewById(R.id.tv_huodai);
        tv_huodai.setOnClickListener(this);
        tv_baoxian =(TextView) v.findViewById(R.id.tv_baoxian);
        tv_baoxian.setOnClickListener(this);
        tv_waihui =(TextView) v.findViewById(R.id.tv_waihui);
        tv_waihui.setOnClickListener(this);
        tv_shuiguan =(TextView) v.findViewById(R.id.tv_shuiguan);
        tv_shuiguan.setOnClickListener(this);
        tv_lvshi =(TextView) v.findViewById(R.id.tv_lvshi);
        tv_lvshi.setOnClickListener(this);
        tv_fanyi =(TextView) v.findViewById(R.id.tv_fanyi);
        tv_fanyi.setOnClickListener(this);
        tv_yisheng =(TextView) v.findViewById(R.id.tv_yisheng);
        tv_yisheng.setOnClickListener(this);
        tv_kuaiji =(TextView) v.findViewById(R.id.tv_kuaiji);
        tv_kuaiji.setOnClickListener(this);
        tv_diannao =(TextView) v.findViewById(R.id.tv_diannao);
        tv_diannao.setOnClickListener(this);
        tv_shouji =(TextView) v.findViewById(R.id.tv_shouji);
        tv_shouji.setOnClickListener(this);
        tv_wangye =(TextView) v.findViewById(R.id.tv_wangye);
        tv_wangye.setOnClickListener(this);
        tv_shouyinji =(TextView) v.findViewById(R.id.tv_shouyinji);
        tv_shouyinji.setOnClickListener(this);
        tv_diannao =(TextView) v.findViewById(R.id.tv_diannao);
        tv_diannao.setOnClickListener(this);
        tv_shouji =(TextView) v.findViewById(R.id.tv_shouji);
        tv_shouji.setOnClickListener(this);
        tv_wangye =(TextView) v.findViewById(R.id.tv_wangye);
        tv_wangye.setOnClickListener(this);
        tv_shouyinji =(TextView) v.findViewById(R.id.tv_shouyinji);
        tv_shouyinji.setOnClickListener(this);
        // This view and every view down to tv_jiaju send the type key _mobile_phone_service in
        // onClick, so those entries differ only by tid and name.
        tv_diban =(TextView) v.findViewById(R.id.tv_diban);
        tv_diban.setOnClickListener(this);
        tv_menchuang =(TextView) v.findViewById(R.id.tv_menchuang);
        tv_menchuang.setOnClickListener(this);
        tv_chuanglian =(TextView) v.findViewById(R.id.tv_chuanglian);
        tv_chuanglian.setOnClickListener(this);
        tv_langan =(TextView) v.findViewById(R.id.tv_langan);
        tv_langan.setOnClickListener(this);
        tv_youqi =(TextView) v.findViewById(R.id.tv_youqi);
        tv_youqi.setOnClickListener(this);
        tv_dengju =(TextView) v.findViewById(R.id.tv_dengju);
        tv_dengju.setOnClickListener(this);
        tv_shinei =(TextView) v.findViewById(R.id.tv_shinei);
        tv_shinei.setOnClickListener(this);
        tv_Gyprock =(TextView) v.findViewById(R.id.tv_Gyprock);
        tv_Gyprock.setOnClickListener(this);
        tv_jianzhu =(TextView) v.findViewById(R.id.tv_jianzhu);
        tv_jianzhu.setOnClickListener(this);
        tv_anzhuang =(TextView) v.findViewById(R.id.tv_anzhuang);
        tv_anzhuang.setOnClickListener(this);
        tv_jiaju =(TextView) v.findViewById(R.id.tv_jiaju);
        tv_jiaju.setOnClickListener(this);
        tv_cheku =(TextView) v.findViewById(R.id.tv_cheku);
        tv_cheku.setOnClickListener(this);
        tv_lengqi =(TextView) v.findViewById(R.id.tv_lengqi);
        tv_lengqi.setOnClickListener(this);
        // tv_qingjie is a separate view from the ll_qingjie tile and sends a different tid and
        // type, 6360 with outside_server.
        tv_qingjie =(TextView) v.findViewById(R.id.tv_qingjie);
        tv_qingjie.setOnClickListener(this);
        tv_chucao =(TextView) v.findViewById(R.id.tv_chucao);
        tv_chucao.setOnClickListener(this);
        tv_bulou =(TextView) v.findViewById(R.id.tv_bulou);
        tv_bulou.setOnClickListener(this);
        tv_weihu =(TextView) v.findViewById(R.id.tv_weihu);
        tv_weihu.setOnClickListener(this);
        tv_kanshu =(TextView) v.findViewById(R.id.tv_kanshu);
        tv_kanshu.setOnClickListener(this);
        // These five views send _school_training; tv_jiashi's tid 6398 is also sent by
        // tv_jiaolian, which pairs it with _car_service instead.
        tv_yuyan =(TextView) v.findViewById(R.id.tv_yuyan);
        tv_yuyan.setOnClickListener(this);
        tv_zhengshu =(TextView) v.findViewById(R.id.tv_zhengshu);
        tv_zhengshu.setOnClickListener(this);
        tv_yundong =(TextView) v.findViewById(R.id.tv_yundong);
        tv_yundong.setOnClickListener(this);
        tv_yinyue =(TextView) v.findViewById(R.id.tv_yinyue);
        tv_yinyue.setOnClickListener(this);
        tv_jiashi =(TextView) v.findViewById(R.id.tv_jiashi);
        tv_jiashi.setOnClickListener(this);
        // The pet entries use the consecutive tids 6353 to 6357 in view order, all with type
        // pet_server.
        tv_jiaoyi =(TextView) v.findViewById(R.id.tv_jiaoyi);
        tv_jiaoyi.setOnClickListener(this);
        tv_jiyang =(TextView) v.findViewById(R.id.tv_jiyang);
        tv_jiyang.setOnClickListener(this);
        tv_meirong =(TextView) v.findViewById(R.id.tv_meirong);
        tv_meirong.setOnClickListener(this);
        tv_yiyuan =(TextView) v.findViewById(R.id.tv_yiyuan);
        tv_yiyuan.setOnClickListener(this);
        tv_chongwubaoxian =(TextView) v.findViewById(R.id.tv_chongwubaoxian);
        tv_chongwubaoxian.setOnClickListener(this);
        // tv_clean repeats ll_qingjie's tid 185 and type with a different name, and tv_chucong
        // repeats tv_qingjie's tid 6360 and outside_server.
        tv_clean =(TextView) v.findViewById(R.id.tv_clean);
        tv_clean.setOnClickListener(this);
        tv_chucong =(TextView) v.findViewById(R.id.tv_chucong);
        tv_chucong.setOnClickListener(this);
        tv_meishi =(TextView) v.findViewById(R.id.tv_meishi);
        tv_meishi.setOnClickListener(this);
        tv_jipiao =(TextView) v.findViewById(R.id.tv_jipiao);
        tv_jipiao.setOnClickListener(this);
        tv_yinshua =(TextView) v.findViewById(R.id.tv_yinshua);
        tv_yinshua.setOnClickListener(this);
        tv_meirongmeifa =(TextView) v.findViewById(R.id.tv_meirongmeifa);
        tv_meirongmeifa.setOnClickListener(this);
        tv_muying =(TextView) v.findViewById(R.id.tv_muying);
        tv_muying.setOnClickListener(this);
        tv_baojian =(TextView) v.findViewById(R.id.tv_baojian);
        tv_baojian.setOnClickListener(this);
        tv_hunsha =(TextView) v.findViewById(R.id.tv_hunsha);
        tv_hunsha.setOnClickListener(this);

    }

    /**
     * 这个方法在所在的activity完成后调用
     */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only delegates to the superclass; the views are already wired in onCreateView, which the
		// fragment lifecycle runs before this callback.
		super.onActivityCreated(savedInstanceState);


	}

    @Override
    public void onResume() {
        // Nothing is refreshed on resume because the category mapping is fixed in code and no data
        // is loaded.
        super.onResume();
    }

    /**
     * 设置当前Fragment的用户可见的提示
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes are passed to the superclass only; onClick never checks this hint
        // before launching.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is added to outState because the only state is the view fields, which initview
        // rebuilds from the layout on each view creation.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so one handler serves every registered view; an id with no
        // matching case does nothing, since there is no default branch.
        switch (v.getId()) {
            // Each case hard-codes three arguments for one view; for example a tap on ll_qingjie
            // calls otherparams with 185, its name and "_cleaning_service", which starts
            // YellowPgeListActivity carrying tid 185 and that type.
            case R.id.ll_qingjie:
                otherparams(185, "清洁服务", "_cleaning_service");
                break;
            case R.id.ll_banjia:
                otherparams(184, "搬家物流", "_house_moving");
                break;
            case R.id.ll_jieji:
                otherparams(180, "接机服务", "_airport_pick_up");
                break;
            case R.id.ll_zhuangxiu:
                otherparams(182, "家庭装修", "_decoration");
                break;

            case R.id.tv_banyun:
                otherparams(184, "搬家物流", "_house_moving");
                break;
            case R.id.tv_jieji:
                otherparams(180, "接机服务", "_airport_pick_up");
                break;
            case R.id.tv_weixiu:
                otherparams(197, "汽车维修", "_car_service");
                break;
            // tv_jiaolian sends tid 6398 with _car_service, the same tid tv_jiashi sends with
            // _school_training; the list screen receives tid and type as separate extras.
            case R.id.tv_jiaolian:
                otherparams(6398, "驾校教练", "_car_service");
                break;
            case R.id.tv_maimai:
                otherparams(172, "汽车买卖", "_car_service");
                break;
            case R.id.tv_qita:
                otherparams(172, "汽车买卖", "_car_service");
                break;
            case R.id.tv_yimin:
                otherparams(198, "移民留学", "_study_and_immigration");
                break;
            // Several of the following categories share the type key professional, so among them
            // only tid and name tell them apart.
            case R.id.tv_diangong:
                otherparams(6375, "电工维修", "professional");
                break;
            case R.id.tv_fangchan:
                otherparams(6376, "房产经纪", "professional");
                break;
            case R.id.tv_huodai:
                otherparams(191, "贷款经纪", "professional");
                break;
            case R.id.tv_baoxian:
                otherparams(6377, "理财保险", "professional");
                break;
            case R.id.tv_waihui:
                otherparams(187, "金融外汇", "professional");
                break;
            case R.id.tv_shuiguan:
                otherparams(6378, "水管工", "professional");
                break;
            case R.id.tv_lvshi:
                otherparams(188, "律师", "_lawyer");
                break;
            case R.id.tv_fanyi:
                otherparams(6379, "翻译", "professional");
                break;
            case R.id.tv_yisheng:
                otherparams(6380, "医生", "professional");
                break;
            case R.id.tv_kuaiji:
                otherparams(189, "会计", "_accountant");
                break;
            case R.id.tv_diannao:
                otherparams(181, "电脑维修", "_repair");
                break;
            case R.id.tv_shouji:
                otherparams(179, "手机维修", "_mobile_phone_service");
                break;
            case R.id.tv_wangye:
                otherparams(6381, "网页设计", "_mobile_phone_service");
                break;
            case R.id.tv_shouyinji:
                otherparams(6382, "收银机", "_mobile_phone_service");
                break;
            case R.id.tv_diban:
                otherparams(6388, "地板地毯", "_mobile_phone_service");
                break;
            case R.id.tv_menchuang:
                otherparams(6389, "门窗玻璃", "_mobile_phone_service");
                break;
            case R.id.tv_chuanglian:
                otherparams(6390, "窗帘", "_mobile_phone_service");
                break;
            case R.id.tv_langan:
                otherparams(6391, "栏杆", "_mobile_phone_service");
                break;
            case R.id.tv_youqi:
                otherparams(6392, "油漆", "_mobile_phone_service");
                break;
            case R.id.tv_dengju:
                otherparams(6393, "灯具", "_mobile_phone_service");
                break;
            case R.id.tv_shinei:
                otherparams(6384, "室内设计", "_mobile_phone_service");
                break;
            case R.id.tv_Gyprock:
                otherparams(6386, "Gyprock间隔", "_mobile_phone_service");
                break;
            case R.id.tv_jianzhu:
                otherparams(182, "装修建筑", "_mobile_phone_service");
                break;
            case R.id.tv_anzhuang:
                otherparams(183, "修理安装", "_mobile_phone_service");
                break;
            case R.id.tv_jiaju:
                otherparams(6385, "家具", "_mobile_phone_service");
                break;
            // These seven entries send outside_server with tids 6358 to 6364, one per view in
            // order from tv_cheku to tv_kanshu.
            case R.id.tv_cheku:
                otherparams(6358, "凉棚车库", "outside_server");
                break;
            case R.id.tv_lengqi:
                otherparams(6359, "空调冷气", "outside_server");
                break;
            case R.id.tv_qingjie:
                otherparams(6360, "除草清洁", "outside_server");
                break;
            case R.id.tv_chucao:
                otherparams(6361, "花园除草", "outside_server");
                break;
            case R.id.tv_bulou:
                otherparams(6362, "屋顶补漏", "outside_server");
                break;
            case R.id.tv_weihu:
                otherparams(6363, "泳池维护", "outside_server");
                break;
            case R.id.tv_kanshu:
                otherparams(6364, "砍树", "outside_server");
                break;
            case R.id.tv_yuyan:
                otherparams(6394, "语言", "_school_training");
                break;
            case R.id.tv_zhengshu:
                otherparams(6395, "证书", "_school_training");
                break;
            case R.id.tv_yundong:
                otherparams(6396, "运动", "_school_training");
                break;
            case R.id.tv_yinyue:
                otherparams(6397, "音乐", "_school_training");
                break;
            case R.id.tv_jiashi:
                otherparams(6398, "驾驶", "_school_training");
                break;
            case R.id.tv_jiaoyi:
                otherparams(6353, "宠物交易", "pet_server");
                break;
            case R.id.tv_jiyang:
                otherparams(6354, "宠物寄养", "pet_server");
                break;
            case R.id.tv_meirong:
                otherparams(6355, "宠物美容", "pet_server");
                break;
            case R.id.tv_yiyuan:
                otherparams(6356, "宠物医院", "pet_server");
                break;
            case R.id.tv_chongwubaoxian:
                otherparams(6357, "宠物保险", "pet_server");
                break;
            case R.id.tv_clean:
                otherparams(185, "清洁", "_cleaning_service");
                break;
            case R.id.tv_chucong:
                otherparams(6360, "除虫", "outside_server");
                break;
            case R.id.tv_meishi:
                otherparams(178, "美食", "_restaurant");
                break;
            case R.id.tv_jipiao:
                otherparams(186, "旅行机票", "_travelagency");
                break;
            case R.id.tv_yinshua:
                otherparams(193, "广告印刷", "_printing");
                break;
            case R.id.tv_meirongmeifa:
                otherparams(195, "美容美发", "_beauty_care_hairdressing");
                break;
            case R.id.tv_muying:
                otherparams(200, "母婴月嫂", "_childcare");
                break;
            case R.id.tv_baojian:
                otherparams(6138, "医疗保健", "medical_care");
                break;
            case R.id.tv_hunsha:
                otherparams(196, "婚纱摄影", "lifeContextualFilters");
                break;
        }
    }

    /**
     * @param tid   二级分类的id
     * @param tname 二级分类名字
     * @param type  分类
     */
    public void otherparams(int tid, String tname, String type) {
        // tid + "" turns the int into a String for the logging helper, which is given alternating
        // label and value pairs.
        LogUtils.log3i(TAG, "otherparams tid", tid + "", "tname", tname, "type", type);
        // getActivity() supplies the context, and the target is named explicitly by class.
        Intent intent = new Intent(getActivity(), YellowPgeListActivity.class);
        // The keys type, tid and tname form the contract with the list screen; tid goes in as an
        // int extra, so it has to be read back as an int rather than as a string.
        intent.putExtra("type", type);
        intent.putExtra("tid", tid);
        intent.putExtra("tname", tname);
        // Launching goes through BaseUtils rather than the fragment's own startActivity, and no
        // result is expected back, so this method keeps nothing after starting the screen.
        BaseUtils.startActivity(getActivity(), intent);
    }


}

/*
 * Collects the app's server addresses, request paths and a few shared runtime values as static
 * fields of a class with no methods. Strings starting with http are complete URLs, many of them
 * JSON configuration files. The rest are relative paths that need a base such as HTTP_SERVER in
 * front of them, which is how GETLIFEFACE is built. Some paths begin with '/' and some end with
 * '/', so each one must keep the form its callers join it with. The non-final fields (the base
 * servers, IP_STRING, addressStr, CHECK_PORT, adBeanList, APP_PLATFORM) are process-wide state
 * that any class can read or reassign.
 */
package au.com.valtevio.today.utils;

import au.com.valtevio.today.beans.AdBean;

import java.util.ArrayList;
import java.util.List;

public class APIUtils {

    /**
     * Literal static final Strings like this one are compile-time constants, so the compiler
     * copies their values into every class that uses them; changing one here takes effect in those
     * classes only after they are recompiled.
     */
    public static final String HTTP_REFERER = "http://www.newsapp.example";
    /**
     * Ends in '/', so a path without a leading slash can be appended directly and the result has a
     * single separator.
     */
    public static final String HTT_SYDNEY_VELUE = "http://sydney.newsapp.example/";

    /**
     * Not final, so it can be reassigned while the app runs, and later reads see the new value.
     * GETLIFEFACE below was concatenated from it once, when this class was initialized, and keeps
     * that first value after any reassignment.
     */
    public static String HTTP_SERVER = "http://app4.appserver.example/";

    /**
     * Reassignable like HTTP_SERVER; this image base also ends in '/'.
     */
    public static String HTTP_SERVER_IMG = "http://image.newsapp.example/";
    /**
     * The log base is the only https address in this class, and it too is reassignable.
     */
    public static String HTTP_SERVER_LOGS = "https://logs.newsapp.example/";

    /**
     * VIDEO_SERVER and ADS_SERVER start with the same host and explicit port but are separate
     * fields, so reassigning one leaves the other unchanged.
     */
    public static String VIDEO_SERVER = "http://tvtest.newsapp.example:1234/";
    public static String ADS_SERVER = "http://tvtest.newsapp.example:1234/";

    //配置文件 接口
    public static final String GETLIFEFACE = HTTP_SERVER + "config/getLifeface";
    /**
     * 获取首页数据
     */
    public final static String HTTP_GET_NAV = "config/getNav/";

    /**
     * 首页微件数据
     */
    public final static String HTTP_GET_PATH = "http://cdn36.appconfig.example/config/appInfo/tabType.json";

    /**
     * Holds the same URL as HTTP_GET_PATH; the two are independent literals, so editing one does
     * not change the other.
     */
    public static final String HTTP_APPINFO_TABTYPE = "http://cdn36.appconfig.example/config/appInfo/tabType.json";

    /**
     * 获取首页新闻
     */
    public static final String HTTP_HOME_PAGE_LIST = "news/index/";

    /**
     * 查询新闻板块信息
     */
    public final static String HTTP_NODE_FIELDS = "http://cdn36.appconfig.example/config/appInfo/node_fields.json";

    /**
     * 获取自定义新闻
     */
    public final static String HTTP_CUSTOMNAV = "nav/madeinCustom/";

    /**
     * 获取新闻板块json
     */
    public final static String HTTP_NODE_SECTION = "config/node_section/";

    /**
     * 获取新闻板块图片
     */
    public final static String HTTP_CONFIG_ADS_SECTION = "config/ads_section/";
    /**
     * 开机接口
     */
    public static final String HTTP_START_UP = "config/startup/";

    /**
     * Unlike HTTP_START_UP it has no trailing slash, so the two produce different request paths on
     * the same base.
     */
    public static final String APP_START_UP = "config/appStartUp";

    /**
     * 获取开机广告
     */
    public final static String HTTP_GET_MAIN = "http://cdn36.appconfig.example/config/appInfo/appStart.json";

    /**
     * 发出找回密码邮件
     */
    public static final String HTTP_EMAIL_SEND = "service/index/emailSend";

    /**
     * Shares the service/index prefix with HTTP_EMAIL_SEND and, like it, has no trailing slash.
     */
    public static final String HTTP_EMAIL_SUCCESS = "service/index/mailSuccess";

    /**
     * 新闻列表
     */
    public static final String HTTP_NEWS_LIST = "news/city_news/";

    /**
     * 获取url
     */
    public static final String DOMAINITEM = "http://cdn36.betaconfig.example/config/appInfo/domainItem.json";

    /**
     * 新闻评论
     */
    public static final String HTTP_NEWS_COMMENT_POST = "comment/news/";

    /**
     * 视频详情
     */
    public static final String HTTP_VIDEO_DETAIL = "video/detail/";
    /**
     * 热门视频
     */
    public static final String HTTP_VIDEO_ORDERSHOW = "video/orderShow/";

    /**
     * 视频详情评论
     */
    public static final String HTTP_VIDEO_COMMENT_POST = "comment/video/";

    /**
     * 投票品论
     */
    public static final String HTTP_VOTE_COMMENT_POST = "comment/sundry/";

    /**
     * 黄页详情页评论
     */
    public static final String HTTP_YELLOW_COMMENT_POST = "comment/yellowpage/";

    /**
     * 老版本的 评论
     */
    public static final String HTTP_BREAD_COMMENT_POST = "comment/bread/";

    /**
     * 新闻点赞
     */
    public static final String HTTP_NEWS_UPON = "news/upon/";

    /**
     * 新闻点赞
     */
    public static final String HTTP_NEWS_LIKE = "news/newslike/";

    /**
     * 新闻转发
     */
    public static final String HTTP_NEWS_TO_POST = "news/newsToPost/";
    /**
     * 新闻转详情
     */
    public static final String HTTP_NEWS_DETAIL = "news/detail/";

    /**
     * Like the other video/ paths it ends in '/', so anything concatenated after it becomes the
     * next path segment.
     */
    public static final String HTTP_VIDEO_MOREHOT = "video/morehot/";

    /**
     * 新闻收藏
     */
    public static final String HTTP_USER_KEEP_NEWS = "user/keep/";

    /**
     * 评论点赞
     */
    public static final String HTTP_COMMENT_COMMLIKE = "comment/commlike/";

    /**
     * 评论点赞回复列表
     */
    public static final String HTTP_COMMENT_LIKELIST = "comment/likelist/";

    /**
     * 用户中心搜索列表页
     */
    public static final String HTTP_SEARCH_KEYWORD = "searchs/solr/";

    /**
     * 搜索历史搜索
     */
    public static final String HTTP_SEARCH_HISTROY = "searchs/history/";

    /**
     * Has a trailing slash like HTTP_SHARE_CHECK_TOPICS below; both sit under share/.
     */
    public static final String HTTP_SHARE_TOPIC = "share/topic/";

    /**
     * page 查询用户话题
     */
    public static final String HTTP_SHARE_CHECK_TOPICS = "share/checkusertopics/";

    /**
     * Despite the constant's name, the path segment is pointon, and unlike HTTP_COMMENT_COMMLIKE
     * it has no trailing slash.
     */
    public static final String HTTP_COMMENT_COMMDISLIKE = "comment/pointon";

    /**
     * 版本更新
     */
    public static final String HTTP_VERSION_UP = "config/version_up/";

    /**
     * 意见反馈
     */
    public static final String HTTP_FEED_BACK = "user/feedback/";

    /**
     * 效验web库里面域名端口打开状态
     */
    public static final String HTTP_CHECK_PORT = "config/check_port/";

    /**
     * Relative path on the API server, whereas HTTP_TID_VS_NAME below is a fixed JSON URL on the
     * config host, so the two are fetched from different places.
     */
    public static final String HTTP_TID_VS_NAME_AZ = "config/tidVsName_az/";

    public static final String HTTP_TID_VS_NAME = "http://cdn36.appconfig.example/config/appInfo/tidVsName.json";

    /**
     * Begins with '/', as do several later paths; concatenated directly after a base that ends in
     * '/', such as HTTP_SERVER, it yields a doubled slash, so changing the slash on either side
     * affects every caller that joins them.
     */
    public static final String HTTP_IM_SYSTEM = "/im/system";

    /**
     * 更新家的定位信息
     */
    public static final String SETLOCATEBYPOINT = "config/setLocateByPoint/";
    /**
     * 搜索 话题二
     */
    public static final String HTTP_SEARCHSTOPIC = "searchs/gambit_search";
    /**
     * /app 版本
     */
    public static final String APP_VERSION = "1110";

    //文件上传接口
    /**
     * 上传图片
     */
    public static final String HTTP_IMG_UP = "upfile/imgup/";

    /**
     * 上传提问贴图片
     */
    public static final String HTTP_UPFILE_UPBROKE = "upfile/upbroke/";

    /**
     * Third upload path under upfile/, next to HTTP_IMG_UP and HTTP_UPFILE_UPBROKE, and like them
     * it ends in '/'.
     */
    public static final String HTTP_UPFILE_USER_IMGUP = "upfile/userImgUp/";

    /**
     * 上传用户头像
     */
    public static final String HTTP_UP_AVATAR = "upfile/upavatar/";

    //用户接口

    /**
     * 创建账号
     */
    public static final String HTTP_GLOBALS_REGISTER = "globals/register/";

    /**
     * 发送验证码
     */
    public static final String HTTP_GLOBALS_SENDCODE = "globals/sendcode/";

    /**
     * 用户修改账号
     */
    public static final String HTTP_GLOBALS_UPLOGINSEND = "globals/uploginSend/";

    /**
     * 用户修改手机
     */
    public static final String HTTP_GLOBALS_UPLOGINMB = "globals/uploginmb/";

    /**
     * 用户登录
     */
    public static final String HTTP_GLOBALS_LOGIN = "globals/login/";

    /**
     * 用户登出
     */
    public static final String HTTP_GLOBALS_LOGOUT = "globals/logout/";

    /**
     * 修改密码
     */
    public static final String HTTP_GLOBALS_RESET_PASS = "globals/resetPass/";

    /**
     * 风言风语举报
     */
    public static final String HTTP_GLOBALS_REPORT = "globals/report/";

    /**
     * 重置密码
     */
    public static final String HTTP_GLOBALS_RESET_SEND = "globals/resetSend/";

    /**
     * 重置密码
     */
    public static final String HTTP_GLOBALS_BACK_PASS = "globals/backPass/";

    /**
     * 获取爆料
     */
    public static final String HTTP_GLOBALS_BROKE_NEWS = "globals/broke_news/";

    /**
     * 身份认证
     */
    public static final String HTTP_GLOBALS_ATTEST_SEND = "globals/attestSend/";

    /**
     * 身份认证
     */
    public static final String HTTP_GLOBALS_ATTEST = "globals/attest/";

    /**
     * 修改个人资料
     */
    public static final String HTTP_MODIFY_USER_INFO = "user/upme/";

    /**
     * 生活活动推荐
     */
    public final static String HTTP_ACTIVE_GUIDE = "active/guide/";

    public final static String HTTP_LIVEROW = "news/liverow/";

    /**
     * 获取推送列表
     */
    public final static String HTTP_PUSH_LISTS = "push/listrows/";

    /**
     * 设备的屏蔽状态
     */
    public final static String HTTP_PUSH_TOSHIELD = "push/toshield/";

    /**
     * 开启系统通知
     */
    public final static String HTTP_PUSH_CLOSELIST = "push/closeList/";

    /**
     * 修改系统通知点击状态
     */
    public final static String HTTP_PUSH_CLICK_RELOAD = "push/clickReload/";

    /**
     * 查推荐话题
     */
    public static final String HTTP_TOPIC = "news/rowslist";
    /**
     * 修改当前登录用户的用户推送设置
     */
    public static final String HTTP_USER_UPPUSH = "user/uppush/";

    /**
     * 查询用户当前登录状态
     */
    public static final String HTTP_MY_INFO = "user/logininfo/";

    /**
     * 查询用户当前登录信息
     */
    public static final String HTTP_USER_INFO = "user/info/";

    /**
     * These three user/ paths end in '/', unlike the life/user/ paths further down, which have
     * none.
     */
    public static final String HTTP_USER_TOP_POSTS = "user/topposts/";

    public static final String HTTP_USER_ATTEST = "user/attest/";

    public static final String HTTP_USER_MYCOMM = "user/mycomm/";

    /**
     * 申请认证接口
     */
    public final static String HTTP_USER_V_APPLY = "user/v_apply/";

    /**
     * 我发表的提问贴等等
     */
    public static final String HTTP_USER_MYPOSTS1 = "user/myposts/";

    /**
     * 按类型用户查贴等等
     */
    public final static String HTTP_USER_MYPOSTS = "life/user/myPosts";

    /**
     * 我发表的点赞
     */
    public static final String HTTP_MY_GIVE_LIKE = "auth2/my/myGivelike/";

    /**
     * 我发表的提问贴回复
     */
    public static final String HTTP_COMM_USER_MYREPLY = "user/myreply/";

    /**
     * 我回复评论提问贴
     */
    public static final String HTTP_COMM_USER_MYCOMREPLY = "user/myComReply/";

    /**
     * 旧版本评论
     */
    public static final String HTTP_COMM_REPLY_LIST = "comment/getCommReplyListpage/";


    /**
     * 查询用户收藏新闻
     */
    public static final String HTTP_USER_MYNEWS = "user/mynews/";

    /**
     * 查询用户收藏
     */
    public final static String HTTP_USER_KEEP = "life/my/favsRows";

    public final static String HTTP_USER_KEEPADD = "user/keepadd/";

    /**
     * 查询用户账户内容
     */
    public final static String HTTP_USER_COUNT_BOTTOM = "life/user/touchUser";

    /**
     * Same value as HTTP_USER_DEL_OK below; both are separate literals for life/user/topicDel, so
     * both must be edited if they are to stay equal.
     */
    public final static String HTTP_USER_DEL = "life/user/topicDel";

    /**
     * 删除话题
     */
    public final static String HTTP_USER_DEL_OK = "life/user/topicDel";

    /**
     * 修改生活圈话题
     */
    public final static String HTTP_USER_EDIT = "life/user/topicEdit";

    /**
     * 添加 生活圈话题
     */
    public final static String HTTP_ADD_LIFE_POSTS_BOOK = "life/user/addposts";

    /**
     * Different from HTTP_ADD_LIFE_POSTS_BOOK above: this one is user/addposts/ with a trailing
     * slash, and that one is life/user/addposts without.
     */
    public static final String HTTP_ADD_LIFE_POSTS = "user/addposts/";

    public static final String HTTP_FORRENT_LIST = "bread/forrent/";

    /**
     * 添加黄页
     */
    public static final String HTTP_ADD_YELLOWPAGE = "user/add_yellowpage/";

    //*************百姓匿名*********************
    /*通过sid获取 帖子*/
    public static final String HTTP_NEWS_APPLIST = "news/applist/";

    /**
     * 查看更多视频
     */
    public static final String HTTP_VIDEO_ANNELPLAYS = "video/annelPlays/";

    /**
     * A full JSON config URL on the config host, so it needs no base in front of it.
     */
    public static final String USERCENTER_ICON = "http://cdn36.appconfig.example/config/appInfo/usercenter_icon.json";

    public static final String HTTP_SECTION_TYPE = "http://cdn36.appconfig.example/config/appInfo/sectionType.json";


    //<<<<<<<<<<<<<<<<<<<<<<<<<<生活接口>>>>>>>>>>>>>>>>>>>>>>

    //首页瀑布流左右颜色
    public static final String HTTP_lIFE_LIFACE = "http://cdn36.appconfig.example/config/appInfo/lifeface.json";

    //生活首页接口
    public static final String HTTP_lIFE_LIFEINDEX = "life/index/init";

    //首页接口
    public static final String HTTP_YELLOW_LIFEINDEX = "life/index/yellowHome";

    //首页接口    配置文件
    public static final String HTTP_LIFE_INDEX = "http://cdn36.appconfig.example/config/appInfo/lifeIndex.json";

    /*名片详情*/
    public static final String HTTP_LIFE_DETAIL = "bread/detail/";

    public static final String JINRICONFIG = "http://cdn36.appconfig.example/config/appInfo/jinriConfig.json";

    public static final String HTTP_SKIDDING = "config/skidding";

    /**
     * LOG_EVENT has no leading slash while the three log/event paths after it have one, so they
     * join to a base differently.
     */
    public static final String LOG_EVENT = "log/event/init";
    public static final String EVENT_UPME = "/log/event/upme";
    public static final String BRUSH_NEWS = "/log/event/brushNews";
    public static final String PUSH_NOTIF_STATUS = "/log/event/pushStatus";

    /*list by city id*/
    public static final String HTTP_PET_LIST = "life/index/pet_trade/";
    public static final String HTTP_MARKET_LIST = "life/index/market/";
    public static final String HTTP_BUSINESS_LIST = "life/index/business/";
    /**
     * The book list and detail paths have no trailing slash, unlike the three city list paths just
     * above.
     */
    public static final String HTTP_BOOK_LIST = "life/index/book";
    public static final String HTTP_BOOK_DETAIL = "life/index/detail";

    //增长interface 接口
    public static final String HTTP_GROWING_INDEX = "growing/index";
    /**
     * The growing/ and topic/ paths have no leading slash, while the two special paths after them
     * start with '/auth2/'.
     */
    public static final String HTTP_GROWING_DETAILS = "growing/details";
    public static final String HTTP_TOPIC_DETAIL = "topic/detail/";
    public static final String HTTP_TOPIC_ZTDETAIL = "topic/ztdetail/";
    public static final String HTTP_TOPIC_SPDETAIL = "/auth2/special/detail/";
    public static final String HTTP_TOPIC_NAVDETAIL = "/auth2/special/navDetail/";

    //******************赚钱接口*******************
    public final static String HTTP_INVITE_MYINOUTITEM = "/invite/myInoutItem/";                   //邀账单列表
    public final static String HTTP_INVITE_GETINVITEITEM = "/invite/getInviteItem/";               //获奖品列表
    public final static String HTTP_INVITE_WEALTH = "/invite/wealth/";                                  //邀请财富数据
    public final static String HTTP_INVITE_CREATEPOSTER = "/invite/createPoster";             //生成邀请海报
    public final static String HTTP_INVITE_CHECKFRIENDS = "/invite/checkFriends";             //获取邀请好友列表
    public final static String HTTP_INVITE_TOPICKUP = "/invite/topickup";                           //前往提现
    /**
     * Differs from HTTP_INVITE_TOPICKUP only by the 'to' in the last segment; the two are separate
     * paths.
     */
    public final static String HTTP_INVITE_PICKUP = "/invite/pickup";
    public final static String HTTP_INVITE_WITHDRAW = "/invite/withdraw";                           //提现操作
    public final static String HTTP_INVITE_BANKUP = "/invite/bankup/";                                 //上传银行卡信息
    public final static String HTTP_SETDEAL_PASS = "/invite/setDealPass/";                         //设置交易密码

    /**
     * Has a leading slash like the invite paths above it, though it sits under news/.
     */
    public final static String HTTP_NEWS_RECOMMEND = "/news/recommend";

    //******************赚钱接口*******************


    public static final String HTTP_TABOPEN_JSON = "http://cdn36.appconfig.example/config/appInfo/tabOpen.json";

    public static final String HTTP_NAV_NAV_MADE = "nav/nav_made/";

    /**
     * @return 域名信息
     */
    public static final String HTTP_DOMAIN_VS_CITY = "http://cdn36.appconfig.example/config/appInfo/domainVsCity.json";

    /**
     * A config-host JSON URL like HTTP_DOMAIN_VS_CITY above; its file name is fixed in the string
     * and nothing is substituted into it.
     */
    public static final String HTTP_VID_VS_TID = "http://cdn36.appconfig.example/config/appInfo/vidVsTid.json";

    public static final String HTTP_IM_TIMREST = "im/timrest/";

    /**
     * Both ads paths start with '/today/', so that segment is part of the path itself and is not
     * supplied by the base.
     */
    public static final String ADS_VIEW = "/today/ads/view";

    public static final String ADS_SET_CLICK = "/today/ads/click";

    /**
     * 广告投放监测分享用接口
     */
    public static final String ADS_SHARE = "/config/ads_share";

    /**
     * A string of digits, not a number; compare it with equals, since == on Strings compares
     * references.
     */
    public static final String VIDEO_TID = "1498208210";

    /**
     * view 底部  推荐文章
     */
    public static final String NEWS_STAY = "/news/index/stay";
    /**
     * view 点击 推荐文章
     */
    public static final String NEWS_CLICK = "/news/index/click";
    /**
     * 首页 点击 推荐文章
     */
    public static final String NEWS_INDEX = "/news/index/init";

    public static final String VIDEOLOG = "/log/statistics/video";

    public static final String HOT_DISCUSS = "/auth2/napi/hotDiscuss";

    public static final String HTTP_YELLOW_PAGEINDEX = "http://cdn36.appconfig.example/config/appInfo/yellowpageIndex.json";
    public static final String HTTP_YELLOW_POST_PAGE = "http://cdn36.appconfig.example/config/appInfo/postYellowpage.json";
    public static final String HTTP_PUBLISH_DATA = "http://cdn36.appconfig.example/config/appInfo/posts700.json";
    public static final String YELLOW_LIFETRACE = "user/lifeTrace";
    /**
     * The my/ trace paths sit under auth2/, while YELLOW_LIFETRACE above sits under user/; none of
     * them ends in '/'.
     */
    public static final String MY_LIFETRACE = "auth2/my/lifeTrace";
    public static final String MY_NEWSTRACE = "auth2/my/newsTrace";
    public static final String MY_DELTRACE = "auth2/my/delTrace";
    public static final String LIFESERVICE = "http://cdn36.appconfig.example/config/appInfo/lifeService.json";

    //文件上传
    public final static String HTTP_AVATAR_UPIMG = "avatar/upimg";
    public final static String HTTP_AVATAR_UPVIDEO = "avatar/upvideo";

    /**
     * Despite sitting with the server names, this is a complete JSON file URL, not a base to put
     * paths after.
     */
    public static final String HTTP_SERVER_BOTTOM = "http://cdn36.appconfig.example/config/appInfo/bottomlifeaz700.json";
    //-----------------------------------------------------------------

    /**
     * 校验是否出现弹框
     */
    public static final String HTTP_STATIC_CONFIG = "http://cdn36.appconfig.example/config/appInfo/staticConfig.json";
    /**
     * The two service/inform paths start with '/', while the three paths after them do not.
     */
    public static final String HTTP_SYSPUSH_DETAIL = "/service/inform/sysInformDetail";
    public static final String HTTP_SYSPUSH_LIST = "/service/inform/syspush";
    public static final String SETINVITEOBJ = "user/setInviteObj";
    public static final String GET_INVITESTATUS = "config/getInviteStatus";
    public static final String GETREDINFOM = "auth2/my/getRedInform";

    /**
     * Uses the same applist segment as HTTP_NEWS_APPLIST, but under auth2/ and without a trailing
     * slash.
     */
    public static final String AUTO2_NEWS_APPLIST = "auth2/news/applist";
    /*投票详情*/
    public static final String VOTE_DETAIL = "auth2/vote/detail";
    /*提交post*/
    public static final String VOTE_EXCINIT = "auth2/vote/execInit";
    /*提交投票*/
    public static final String VOTE_MYPOLLING = "auth2/vote/myPolling";
    /*修改投票*/
    public static final String CHANGE_VOTE = "/auth2/vote/toChange";


    public static final String USERLOCATLOG = "config/userLocaLog/";
    /**
     * Like VIDEO_TID, these are digit strings held as text.
     */
    public static final String ANNOTATION = "1478145131";   //tid
    public static final String ANNOTATION_SPECIAL = "1491791551";

    public static final String HTTP_YELLOW_DD = "http://cdn36.appconfig.example/config/appInfo/yellowDD.json";
    public static final String HTTP_JOB_LIST = "bread/jobinfo/";          /*招聘接口*/
    public static final String HTTP_HOUSE_LIST = "bread/rent/";           /*租房接口*/
    public static final String HTTP_DATING_LIST = "bread/dating/";        /*交友接口*/
    public static final String HTTP_CARS_LIST = "bread/cars/";            /*同城车汇*/
    public static final String HTTP_YELLOWPAGE_LIST = "yellowpage/applist/";
    public static final String HTTP_YELLOWPAGE_DETAIL = "yellowpage/detail/";
    public static final String HOT_GROUP_LIST = "bread/hotGroup/";
    public static final String HTTP_MARKET_GROUPINFO = "bread/groupInfo/";
    public static final String HTTP_YELLOWPAGE_CHECKAUTHOR = "/yellowpage/checkAuthor";
    /**
     * YELLOW_SID and COMM_TYPE_YELPAGE hold the same text, so either one compares equal to the
     * other with equals.
     */
    public static final String YELLOW_SID = "yellowpage";
    public static final String COMM_TYPE_VOTE = "vote";
    public static final String COMM_TYPE_NEWS = "news";
    public static final String COMM_TYPE_BREAD = "bread";
    public static final String COMM_TYPE_YELPAGE = "yellowpage";

    /**
     * Sits under life/resume/, whereas the other resume paths below sit directly under resume/.
     */
    public static final String HTTP_RESUME_DELIVERY = "life/resume/delivery/";
    public static final String HTTP_RESUME_EDUADD = "resume/eduadd/";
    public static final String HTTP_RESUME_EDUUP = "resume/eduup/";
    public static final String HTTP_RESUME_INFOUP = "resume/infoup/";
    public static final String HTTP_RESUME_JOB_APPLY_ANNAL = "resume/jobApplyAnnal/";
    public static final String HTTP_RESUME_PREVIEW = "resume/preview/";
    public static final String HTTP_RESUME_WORKSADD = "resume/worksadd/";
    public static final String HTTP_RESUME_WORKSUP = "resume/worksup/";

    /**
     * All six takeaway/ paths end in '/' and have no leading slash, the same form as the bread/
     * list paths.
     */
    public static final String HTTP_TAKEAWAY_BC_OWNER = "takeaway/bc_owner/";
    public static final String HTTP_TAKEAWAY_COOKBOOK = "takeaway/cookbook/";
    public static final String HTTP_TAKEAWAY_DETAIL = "takeaway/detail/";
    public static final String HTTP_TAKEAWAY_INDEX = "takeaway/index/";
    public static final String HTTP_TAKEAWAY_POSTS_COOKBOOK = "takeaway/posts_cookbook/";
    public static final String HTTP_TAKEAWAY_UPCOOKBOOK = "takeaway/upCookbook/";

    /**
     * The two xg/ paths both start and end with '/'.
     */
    public static final String HTTP_SETBATCHDELTAG = "/xg/setBatchDelTag/";
    public static final String HTTP_SETBATCHSETTAG = "/xg/setBatchSetTag/";
    /*----------------消息接口----------------*/
    public static final String HTTP_IM_EXISTSYS = "im/existsys";

    /**
     * 积分任务列表
     */
    public static final String SORTDTDATA = "http://cdn36.appconfig.example/config/appInfo/sortDtdata.json";
    //---------------------------------------
    public static String IP_STRING = "";
    /**
     * IP_STRING and addressStr start empty and are ordinary mutable statics, so readers see an
     * empty string until some code assigns them.
     */
    public static String addressStr = "";
    /**
     * Not final, unlike the paths around it; it holds the text check_port, which is also the last
     * segment of HTTP_CHECK_PORT without the slash.
     */
    public static String CHECK_PORT = "check_port";
    /**
     * One shared ArrayList is created when the class loads. ArrayList is not synchronized, so code
     * touching it from more than one thread needs its own locking, and assigning a new list to the
     * field swaps it for every reader.
     */
    public static List<AdBean> adBeanList = new ArrayList<>();
    public static final String GET_IP = "config/getIpInfo";
    public static final String GET_APP_ADS = "auth2/ads/getAppAds";
    public static final String LIFE_ADS = "auth2/ads/getLifeAds";
    public static final String SET_ADS_SHOW = "auth2/ads/setAdsShow";

    /*广告推荐*/
    public static final String HTTP_ADS_GETPOP = "ads/getPop/";
    /**
     * Unlike HTTP_ADS_GETPOP it has no trailing slash.
     */
    public static final String HTTP_ADS_GETFORUMPOP = "ads/getForumPop";
    /*渠道不同 选择不同配置 -- 应用内*/
    public static final String APPINNER_ADS = "http://cdn36.appconfig.example/config/ads/appInner_%s.json";
    /*广告推送*/
    public static final String PUSHNEWS_ADS = "http://cdn36.appconfig.example/config/ads/appPush_%s.json";

    /**
     * The two %s templates above are filled with String.format; for example,
     * String.format(APPINNER_ADS, ALL_PLATFORM) gives a URL ending in appInner_all_platform.json.
     */
    public static final String ALL_PLATFORM = "all_platform";
    public static final String HUAWEI_PLATFORM = "huawei";
    /**
     * Reassignable, and it starts with the same text as ALL_PLATFORM; compare it against the two
     * platform constants with equals.
     */
    public static String APP_PLATFORM = "all_platform";

    public static final String GROWING_CONFIG = "http://cdn36.appconfig.example/config/appInfo/growingConfig.json";

    public static final String HTTP_CUSTOMERSERVICE = "http://cdn36.appconfig.example/config/appInfo/customerService.json";

    /**
     * 获取评论数
     */
    public static final String HTTP_COMMENT_LOOKCOUNT = "comment/lookcount";
    /**
     * 获取评论列表
     */
    public static final String HTTP_COMMENT_LIST = "comment/commlistpage/";
    /**
     * token 校验
     */
    public static final String CHECK_COMMAND = "auth2/ktv/checkCommand";

    /**
     * A String.format template: String.format(NEWSBODY_STATIC, "123") gives a URL ending in
     * news/detail/123.html on the config host.
     */
    public static final String NEWSBODY_STATIC = "http://cdn36.appconfig.example/news/detail/%s.html";
    /**
     * A fixed page in the same news/detail directory, with no placeholder.
     */
    public static final String NEWSLIST_OTHER_NEWS = "http://cdn36.appconfig.example/news/detail/other.html";

}

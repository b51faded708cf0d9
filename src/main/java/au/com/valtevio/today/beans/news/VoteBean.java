/*
 * Holds one vote item as a list row: the common news fields required by BaseWithAds and
 * RowsBeanInterface, plus vote data such as options, total votes, the multi-choice limit and the
 * end date. It also keeps fields outside the news contract: seleteIndex, checkIndex and voteAble,
 * which starts true. Two methods bump the vote tallies in memory. For the shared contract, its
 * change time is the post time.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.List;

public class VoteBean extends BaseWithAds implements RowsBeanInterface {


    private String _id;
    private String title;
    private String source_name;
    private String url;
    /**
     * annotation starts as "", and doctype and showtype start as "0". These getters therefore
     * return a value even when the source omits the field, unless a setter passes null.
     */
    private String annotation = "";
    private String totalcount;
    private String posttime;
    private String comm_nums;
    private List<String> photo;
    private String doctype = "0";
    private String investor;
    //下面是投票特有的
    private String type;
    private String vote_nums;   //总投票数
    private String showpoint;
    private String multi_nums;  //多选 最多选几个
    private String enddate;
    private String path;
    private List<OptionsBean> options;
    private String showtype = "0";
    private int seleteIndex;
    private boolean voteAble = true;
    private List<Integer> checkIndex;
    private String myvotes;
    private String biglike = "0";
    private String summary;          //新闻概要
    private String  share_nums;      //分享数
    private String trace_id;         //溯源ID
    private String trace_info;       //溯源信息

    /**
     * Adds upNum to the total held as text, so "12" with upNum 1 becomes "13". If vote_nums is
     * null or not a number, the parse fails, the exception is swallowed and the value is left
     * unchanged.
     */
    public void upTotal(int upNum){
        try {
            vote_nums = "" + (Integer.parseInt(vote_nums) + upNum);
        }catch (Exception e){

        }
    }
    /**
     * Writes back getVotenums() + 1 for the option at index. A null options list or an index
     * outside it throws inside the try, is swallowed and changes nothing.
     */
    public void upOption(int index ){
        try{
            options.get(index).setVotenums(options.get(index).getVotenums()+1);
        }catch (Exception e){

        }


    }
    /**
     * Row id is the _id field, so get_iid and get_id agree.
     */
    @Override
    public String get_iid() {
        return get_id();
    }

    /**
     * Uses posttime as the change marker, the same as getChanged, so both report the same value.
     */
    @Override
    public String get_iChanged() {
        return getPosttime();
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    @Override
    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    @Override
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    /**
     * Always empty for votes; only annotation itself carries text.
     */
    @Override
    public String getAnnotation_name() {
        return  "";
    }

    @Override
    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    @Override
    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Private, so callers outside this class cannot set url through it.
     */
    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    @Override
    public String getChanged() {
        return getPosttime();
    }

    @Override
    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    @Override
    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVote_nums() {
        return vote_nums;
    }

    public void setVote_nums(String vote_nums) {
        this.vote_nums = vote_nums;
    }

    public String getShowpoint() {
        return showpoint;
    }

    public void setShowpoint(String showpoint) {
        this.showpoint = showpoint;
    }

    public String getMulti_nums() {
        return multi_nums;
    }

    public void setMulti_nums(String multi_nums) {
        this.multi_nums = multi_nums;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public int getSeleteIndex() {
        return seleteIndex;
    }

    public void setSeleteIndex(int seleteIndex) {
        this.seleteIndex = seleteIndex;
    }

    public boolean isVoteAble() {
        return voteAble;
    }

    public void setVoteAble(boolean voteAble) {
        this.voteAble = voteAble;
    }

    public List<Integer> getCheckIndex() {
        return checkIndex;
    }

    public void setCheckIndex(List<Integer> checkIndex) {
        this.checkIndex = checkIndex;
    }

    public String getMyvotes() {
        return myvotes;
    }

    public void setMyvotes(String myvotes) {
        this.myvotes = myvotes;
    }

    /**
     * Replaces a value that BaseUtils.isEmptyStr reports as empty with "0" and stores it, so later
     * reads also see "0".
     */
    public String getBiglike() {
        if (BaseUtils.isEmptyStr(biglike)){
            biglike = "0";
        }
        return biglike;
    }

    public void setBiglike(String biglike) {
        this.biglike = biglike;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getShare_nums() {
        return share_nums;
    }

    public void setShare_nums(String share_nums) {
        this.share_nums = share_nums;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getTrace_info() {
        return trace_info;
    }

    public void setTrace_info(String trace_info) {
        this.trace_info = trace_info;
    }

    /**
     * The shared-contract trace accessors delegate to the field getters, so getTraceId and
     * getTrace_id always return the same value.
     */
    @Override
    public String getTraceId() {
        return getTrace_id();
    }

    @Override
    public String getTraceInfo() {
        return getTrace_info();
    }
}

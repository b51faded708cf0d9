/*
 * Loads and submits votes through the Vote Retrofit service. myVotes post-processes each returned
 * vote: it marks the vote closed when the user already voted or its end date has passed, and turns
 * the stored option ids into positions in the options list, using isOutDate and findOptionIndex.
 * excInit submits a vote itself, showing and hiding a progress bar on a BaseContext and calling
 * back on success. Returned Flowables run on an IO thread and deliver on the Android main thread.
 */
package au.com.valtevio.today.repository;

import android.content.Context;
import android.text.TextUtils;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.activity.BaseContext;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.news.OptionsBean;
import au.com.valtevio.today.beans.news.VoteBean;
import au.com.valtevio.today.interfaces.VoteSuccess;
import au.com.valtevio.today.server.BaseJSONObjectMap;
import au.com.valtevio.today.server.BaseResultMap;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.NewslISTResultMap;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Vote;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VoteRepository {

    /**
     * The end date is a seconds string, multiplied by 1000 to get milliseconds. Adding one day
     * before the truncating division makes days <= 0 exactly when the end is in the past. An end
     * one hour ahead gives (3,600,000 + 86,400,000) / 86,400,000 = 1, so the vote is open. An end
     * one hour ago gives 82,800,000 / 86,400,000 = 0, so it is out of date. A non-numeric end date
     * throws NumberFormatException.
     */
    private static boolean isOutDate(VoteBean data) {
        long enddata = Long.parseLong(data.getEnddate()) * 1000;
        long difference = enddata - System.currentTimeMillis();
        long days = (difference + 1000 * 60 * 60 * 24) / (1000 * 60 * 60 * 24);
        return days <= 0;
    }

    /**
     * Returns the position of the option whose id equals opId parsed as a long. Index 0 is also
     * returned for a null or empty list, an unparseable id or no match. For example, with ids [5,
     * 7, 9], "7" gives 1 and "8" gives 0.
     */
    private static int findOptionIndex(List<OptionsBean> options, String opId) {
        int result = 0;
        if (options == null || options.size() == 0) return result;
        int size = options.size();
        long id = 0l;
        try {
            id = Long.parseLong(opId);
        } catch (Exception e) {
            id = 0l;
        }
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getId() == id) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Takes the vote's vid and the chosen id, shows a progress bar when the context is a
     * BaseContext, and subscribes itself. voteSuccess is called only on success.
     */
    public void excInit(final String vid, String id, Context mcontext, VoteSuccess voteSuccess) {

        if (mcontext instanceof BaseContext) {
            ((BaseContext) mcontext).showProgressBar(false, true, "");
        }
        Map<String, String> map = new HashMap<>();
        // domain_id is read from CityEnum.CURRENT_CITY_TID when the call is made, not supplied by
        // the caller.
        map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        map.put("vid", vid);
        map.put("id", id);

        ServiceClient.getClient().getRetrofit().create(Vote.class).excInit(map)
                .map(new BaseJSONObjectMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(mcontext) {
                    @Override
                    protected void active(JSONObject stringBaseApi) {
                        if (mcontext instanceof BaseContext) {
                            ((BaseContext) mcontext).hideProgressBar();
                        }
                        // Runs on the main thread because of observeOn, and receives the vid this
                        // method was called with.
                        voteSuccess.onVoteSuccess(vid);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mcontext instanceof BaseContext) {
                            ((BaseContext) mcontext).hideProgressBar();
                        }
                        // The bar is hidden before the error is handed on to GlobalSubscriber's
                        // onError.
                        super.onError(t);
                    }
                });
    }

    public Flowable<BaseListData<VoteBean>> myVotes(Map<String, String> parms) {
        return ServiceClient.getClient().getRetrofit().create(Vote.class).myPolling(parms)
                .map(new BaseResultMap<BaseListData<VoteBean>>())
                .map(new Function<BaseListData<VoteBean>, BaseListData<VoteBean>>() {
                    @Override
                    public BaseListData<VoteBean> apply(BaseListData<VoteBean> voteBeanBaseListData) throws Exception {
                        List<VoteBean> rows = voteBeanBaseListData.getRows();
                        for (int i = 0, size = rows.size(); i < size; i++) {
                            VoteBean data = rows.get(i);
                            // A vote is locked if the user's stored choice is non-empty or the end
                            // date has passed. Indexes are restored only in the first case, and a
                            // null type skips that step.
                            if (!TextUtils.isEmpty(data.getMyvotes()) || isOutDate(data)) {
                                rows.get(i).setVoteAble(false);
                                if (!TextUtils.isEmpty(data.getMyvotes())) {
                                    String myvotes = data.getMyvotes();
                                    if (data.getType() == null) continue;
                                    if (data.getType().equals("1"))
                                        rows.get(i).setSeleteIndex(findOptionIndex(data.getOptions(), data.getMyvotes()));
                                    else if (data.getType().equals("2")) {
                                        // For a multi-choice vote, the stored choice is a comma
                                        // list of option ids. For example, "12,15" with option ids
                                        // [12, 14, 15] gives checks [0, 2].
                                        String[] split = myvotes.split(",");
                                        List<Integer> checks = new ArrayList<>();
                                        for (String item : split) {
                                            checks.add(findOptionIndex(data.getOptions(), item));
                                        }
                                        rows.get(i).setCheckIndex(checks);

                                    } else if (data.getType().equals("3")) {
                                        rows.get(i).setSeleteIndex(findOptionIndex(data.getOptions(), data.getMyvotes()));
                                    }
                                }
                            }
                        }
                        voteBeanBaseListData.setRows(rows);
                        return voteBeanBaseListData;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The reply is turned into a String by NewslISTResultMap and observed on the main thread.
     */
    public Flowable<String> detail(Map<String, String> parms) {

        return ServiceClient.getClient().getRetrofit().create(Vote.class).detail(parms)
                .map(new NewslISTResultMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Takes only an id and unwraps one VoteBean, without the voteAble and index processing that
     * myVotes applies.
     */
    public Flowable<VoteBean> changeVote(String id){
        return ServiceClient.getClient().getRetrofit().create(Vote.class).changeVote(id)
                .map(new BaseResultMap<VoteBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}

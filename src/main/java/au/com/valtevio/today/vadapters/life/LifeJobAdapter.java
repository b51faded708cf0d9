/*
 * Binds job listing rows: buildHolder inflates item_list_life_job, and bindView fills a ViewHolder
 * from the LifeListJobBean at that position in listDatas with title, nature, experience and
 * last-changed time. The apply button is reset to its enabled default on every bind, hidden when
 * the job has no email, and shown as already applied when the apply list stored by LifeUtils holds
 * the job's id. A click first checks login, then uses the resumeStatus from the constructor to
 * choose between an apply confirmation dialog and one that leads to the resume screen.
 * handleMessage shows a toast for the apply-result message code.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.resume.ResumeViewActivity;
import au.com.valtevio.today.beans.life.ApplyBean;
import au.com.valtevio.today.beans.life.LifeListJobBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public class LifeJobAdapter extends LifeBaseAdapter<LifeListJobBean> {
    private static final String TAG = "LifeJobAdapter";
    /**
     * Message what value handled by handleMessage; its obj must be a String, or the cast there
     * throws.
     */
    private static final int RESUME_APPLY_JOB = 1809;
    private static final int APPLY_JOB_FAIL = 1810;
    private int status = 404;

    /**
     * Resume state given by the owner. Only 200 leads to the apply confirmation, and any other
     * value leads to the resume screen dialog.
     */
    private int resumeStatus = 404;

    public LifeJobAdapter(LayoutHelper layoutHelper, Activity activity, LifeAtion lifeAtion,
                          int busiTid, int resumeStatus) {
        super(layoutHelper, activity, lifeAtion, busiTid);
        this.resumeStatus = resumeStatus;
    }

    @Override
    protected View getRootView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder) holder).layoutRoot;
    }

    @Override
    protected TextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder) holder).title;
    }

    @Override
    protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).
                inflate(R.layout.item_list_life_job, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected int getPicWidth() {
        // 96dp converted to pixels for the current density.
        int picWidth = BaseUtils.dip2px(mContext, 96);
        return picWidth;
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final LifeListJobBean listBean = listDatas.get(position);
        String title = listBean.getTitle();
        // The top badge stays hidden; an isTop of 1 is passed to setText as its flag instead.
        viewHolder.on_betop.setVisibility(View.GONE);

        if (listBean.getIsTop() == 1) {
            BaseUtils.setText(mContext, viewHolder.title, title, true);
        } else {
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        }

        viewHolder.property.setText(TidUtils.getLabelByTid(listBean.getNature()));
        viewHolder.experience.setText(TidUtils.getLabelByTid(listBean.getExperience()));

        viewHolder.updateDate.setText(
                BaseUtils.formatMillisTimeUpdate(listBean.getChanged()));

        // Holders are reused, so the button is restored to the enabled style and its original text
        // before the applied check can change it again.
        viewHolder.applyStatus.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
        viewHolder.applyStatus.setEnabled(true);
        viewHolder.applyStatus.setText(viewHolder.applyText);
        viewHolder.applyStatus.setVisibility( (BaseUtils.isEmptyStr(listBean.getEmail()))
                ? View.GONE : View.VISIBLE);

        // The stored list is reread on every bind. Each ApplyBean's nid is turned into a string
        // and compared with the job _id; the first match disables the button, shows the applied
        // label and ends the loop.
        List applyBeans = LifeUtils.getApplyList(mContext);
        for (int i = 0; i < applyBeans.size(); i++) {
            if ((((ApplyBean) applyBeans.get(i)).getNid() + "").equals(listBean.get_id())) {
                viewHolder.applyStatus.setEnabled(false);
                viewHolder.applyStatus.setText("已申请");
                viewHolder.applyStatus.setBackgroundResource(R.drawable.button_sydney_solid_disable_bg);
                break;
            }
        }

        // A new listener is set on every bind, replacing the one from the previous row, and it
        // reads resumeStatus at click time.
        viewHolder.applyStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isUserLogin(mContext)) {
                    if (resumeStatus == 200) {
                        // A resumeStatus of 200 gets the apply confirmation layout in a dialog
                        // with the app's dialog style.
                        final Dialog deleteDialog = new Dialog(mContext, R.style.MediaTodayDialog);
                        View alertView = LayoutInflater.from(mContext).inflate(R.layout.apply_job_confirm_dialog, null, false);
                        deleteDialog.setContentView(alertView);
                        WindowManager.LayoutParams layoutParams = deleteDialog.getWindow().getAttributes();
                        // Dialog width is the screen width minus 96dp, e.g. 1080 - 288 = 792px at
                        // density 3.0.
                        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 96);
                        deleteDialog.getWindow().setAttributes(layoutParams);
                        alertView.findViewById(R.id.ok_go).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                        alertView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.show();

                    } else {
                        // Any other resume state gets a dialog whose confirm button opens the
                        // resume screen.
                        final Dialog deleteDialog = new Dialog(mContext, R.style.MediaTodayDialog);
                        View alertView = LayoutInflater.from(mContext).inflate(R.layout.resume_apply_dialog, null, false);
                        deleteDialog.setContentView(alertView);
                        WindowManager.LayoutParams layoutParams = deleteDialog.getWindow().getAttributes();
                        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 96);
                        deleteDialog.getWindow().setAttributes(layoutParams);
                        alertView.findViewById(R.id.ok_go).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ResumeViewActivity.class);
                                // CLEAR_TOP together with SINGLE_TOP reuses an existing
                                // ResumeViewActivity in the task. It closes the activities above
                                // it and delivers this intent to it, instead of starting another
                                // copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // resumeStatus is passed along, so the resume screen receives the
                                // same state that chose this dialog.
                                intent.putExtra("resume_status", resumeStatus);
                                BaseUtils.startActivity(mContext, intent);
                                deleteDialog.dismiss();
                            }
                        });
                        alertView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.show();
                    }
                } else {
                    // Users who are not logged in get only the login prompt and no apply dialog.
                    UserLoginConfirmDialog userLoginConfirmDialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                    userLoginConfirmDialog.show();
                }
            }
        });

    }

    /**
     * Only RESUME_APPLY_JOB is handled, by toasting its String obj; other codes are ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RESUME_APPLY_JOB:
                String applyMessage = (String) msg.obj;
                Toast.makeText(mContext, applyMessage, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView on_betop;
        public TextView title;
        public TextView property;
        public TextView experience;
        public View work_description;
        public TextView updateDate;
        public TextView applyStatus;
        public ImageView image;
        public CheckBox checkbox;
        View layoutRoot;
        CharSequence applyText;

        public ViewHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.layout_root);
            title = (TextView) view.findViewById(R.id.title);
            on_betop = view.findViewById(R.id.on_be_top);
            property = view.findViewById(R.id.working_property);
            experience = view.findViewById(R.id.job_experience);
            applyStatus = view.findViewById(R.id.apply_status);
            // Saves the text the layout gives the button, so bindView can put it back when a row
            // that was marked applied is reused.
            applyText = applyStatus.getText();
            updateDate = view.findViewById(R.id.update_date);
            work_description = view.findViewById(R.id.work_description);
        }
    }
}

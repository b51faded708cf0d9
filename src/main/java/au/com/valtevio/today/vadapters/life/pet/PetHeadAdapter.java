/*
 * Supplies a single fixed header row of pet category tiles for a vlayout-based list and reports
 * taps on them. Each tap is mapped by view id to a category value, which is passed to the
 * PetTypeChoice callback given at construction. An analytics event tagged with the current city's
 * name is then logged. The row has no per-position data, so binding does nothing.
 */
package au.com.valtevio.today.vadapters.life.pet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.TidUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class PetHeadAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Receives the category value chosen by a tap. It must be non-null before any tile is clicked,
     * because onViewClicked calls it without a check.
     */
    private PetTypeChoice mChoice;

    public PetHeadAdapter(Context mContext, PetTypeChoice mChoice) {
        this.mContext = mContext;
        this.mChoice = mChoice;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.layout_pet_head, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always exactly one header row, whatever the surrounding list holds.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding installs the debouncing tile listeners that call onViewClicked.
            ButterKnife.bind(this, itemView);
        }


        @OnClick({R.id.layout_dog, R.id.layout_car, R.id.layout_bird, R.id.layout_fw,  R.id.layout_ly ,R.id.layout_food})
        public void onViewClicked(View view) {
            // Stays empty if the id matches no case. Then no category is chosen, but the event is
            // still logged under the bare prefix.
            String name = "";
            switch (view.getId()) {
                case R.id.layout_dog:// 狗狗
                    mChoice.ChoicePet("1550482522");
                    name = "宠物狗";
                    break;
                case R.id.layout_car://猫咪
                    mChoice.ChoicePet("1550482512");
                    name = "宠物猫";
                    break;
                case R.id.layout_bird://异宠
                    mChoice.ChoicePet("1550482532");
                    name = "花鸟鱼虫";
                    break;

                case R.id.layout_ly://领养赠送
                    // This tile passes two comma-joined values in one string, so the callback must
                    // accept a list as well as a single value.
                    mChoice.ChoicePet("1550477901,1550477921");
                    name = "领养赠送";
                    break;
                case R.id.layout_food://宠物用品
                    mChoice.ChoicePet("1550482542");
                    name = "宠物用品";
                    break;
                case R.id.layout_fw://宠物服务
                    mChoice.ChoicePet("6366");
                    name = "宠物服务";
                    break;
            }
            Bundle bundle = new Bundle();
            // The city label is looked up from CityEnum.CURRENT_CITY_TID when the click happens,
            // not when the row is created.
            bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            AnalyticsManage.getInstance(mContext).logEvent("生活_宠物交易_首页_" + name, bundle);
        }
    }

    public interface PetTypeChoice {
        void ChoicePet(String val);
    }

}

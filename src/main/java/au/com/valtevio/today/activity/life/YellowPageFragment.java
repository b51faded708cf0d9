package au.com.valtevio.today.activity.life;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;
import au.com.valtevio.today.fragment.HomeBaseFragment;
import au.com.valtevio.today.fragment.life.YellowTabFragment;
import au.com.valtevio.today.utils.StatusBarUtils;

/**
 * The life section's yellow-pages tab (bottom type 101): a title bar over the grid of service
 * categories (YellowTabFragment, whose search box opens the yellow-page search of SearchActivity
 * with this TAG as from_tag). A category opens YellowPgeListActivity.
 */
public class YellowPageFragment extends Fragment implements HomeBaseFragment {

    public static final String TAG = "YellowPageFragment";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_yellow_page, container, false);
        // Added once; on a rebuilt view the child manager restores it into the new container.
        if (getChildFragmentManager().findFragmentByTag(YellowTabFragment.TAG) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.yellow_container, new YellowTabFragment(), YellowTabFragment.TAG)
                    .commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            try {
                StatusBarUtils.setWindowStatusBarColorGray(getActivity());
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public int getBindBottomType() {
        return 101;
    }
}

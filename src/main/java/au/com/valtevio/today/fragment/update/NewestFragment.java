/*
 * Shows the screen telling the user the app is already up to date, with the installed version name
 * filled into a bold version line.
 */
package au.com.valtevio.today.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.BaseUtils;

/**
 * 已是最新版本页面
 */
public class NewestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newest, container, false);
        TextView tvVersion = view.findViewById(R.id.tv_newest_version);
        // Bold is drawn through this view's paint, not by changing its typeface.
        tvVersion.getPaint().setFakeBoldText(true);
        tvVersion.setText(getString(R.string.newest_app_version, BaseUtils.getVersionName(getActivity())));
        return view;
    }
}

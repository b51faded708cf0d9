package au.com.valtevio.today.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;

/**
 * The page every news channel shows while the news switch (MainActivity.mNewsSwitch) is "0": the
 * news service is not offered in the user's region.
 */
public class ChinaNotIPFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_china_not_ip, container, false);
    }
}

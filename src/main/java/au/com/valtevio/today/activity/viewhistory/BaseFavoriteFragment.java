/*
 * Base fragment whose subclasses must accept a tid value.
 */
package au.com.valtevio.today.activity.viewhistory;

import androidx.fragment.app.Fragment;

public abstract class BaseFavoriteFragment extends Fragment {

    protected abstract void setTid(int tid);

}

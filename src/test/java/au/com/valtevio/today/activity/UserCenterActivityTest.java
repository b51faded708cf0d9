package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.fragment.CommentFragment;
import au.com.valtevio.today.fragment.FavoriteFragment;
import au.com.valtevio.today.fragment.PublishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    /** The intent SelfActivity's header builds: the own centre with my comments, posts and favourites tabs. */
    @Test
    public void ownCentreShowsCommentsPostsAndFavourites() throws Exception {
        UserSession.loginDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("uid", "100001");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        assertEquals(au.com.valtevio.today.LoginUser.LOGIN_USER_BEAN.getNickyname(), ((TextView) centre.findViewById(R.id.nicky_name)).getText().toString());
        ViewPager pager = centre.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue("comments", UserSession.settleUntil(() -> rowsOf(centre, CommentFragment.class) > 0));
        pager.setCurrentItem(1);
        assertTrue("posts", UserSession.settleUntil(() -> rowsOf(centre, PublishFragment.class) > 0));
        pager.setCurrentItem(2);
        assertTrue("favourites", UserSession.settleUntil(() -> rowsOf(centre, FavoriteFragment.class) > 0));
    }

    private static int rowsOf(UserCenterActivity centre, Class<? extends Fragment> cls) {
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            if (cls.isInstance(f) && v != null) {
                return UserSession.rows(v, R.id.pull_refresh_list);
            }
        }
        return -1;
    }
}

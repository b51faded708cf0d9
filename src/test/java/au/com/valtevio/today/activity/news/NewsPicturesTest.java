/*
 * Tests the two news picture viewers, each built straight from the intent extras its callers put
 * in. ImagePagerActivity gets a HomePageListRowsBean under "imagerurl", and MaxPictureActivity
 * gets a position and a list of addresses. The assertions read the pager and text views directly
 * after each step, without polling.
 */
package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news picture viewers: the image pager of a picture row and the full-screen viewer the adapters open. */
@RunWith(RobolectricTestRunner.class)
public class NewsPicturesTest {

    @Test
    public void imagePagerShowsEachPictureOfTheRow() throws Exception {
        // Only this test starts the backend; the full-screen viewer test builds its activity
        // without it.
        NewsTestKit.backend();
        HomePageListRowsBean row = new HomePageListRowsBean();
        row.set_id("900003");
        row.setComm_nums("4");
        // Two photo addresses give a pager adapter count of 2. comm_nums "4" is expected verbatim
        // in the comment count view.
        row.setPhoto(new ArrayList<>(Arrays.asList("http://media.example/news/900003a.jpg", "http://media.example/news/900003b.jpg")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra("imagerurl", row);
        ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("4", ((TextView) a.findViewById(R.id.tv_comment_count)).getText().toString());
        // Moving to page index 1 must hide contentli, and this is checked straight away, with no
        // looper idle in between.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, a.findViewById(R.id.contentli).getVisibility());
    }

    @Test
    public void fullScreenViewerOpensAtTappedPictureAndSwipes() {
        // as HomeNewsAdapter opens a tapped picture: the addresses and the tapped position
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaxPictureActivity.class);
        // pos is zero-based while the label is one-based: pos 1 of 3 addresses shows "2/3", and
        // page 2 shows "3/3".
        intent.putExtra("pos", 1);
        intent.putStringArrayListExtra("imageAddress", new ArrayList<>(Arrays.asList(
                "http://media.example/news/a.jpg", "http://media.example/news/b.jpg", "http://media.example/news/c.jpg")));
        MaxPictureActivity a = Robolectric.buildActivity(MaxPictureActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.max_picture_pager);
        TextView index = a.findViewById(R.id.tv_max_picture_index);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());
        // The label is checked right after setCurrentItem, so the update has to happen inside that
        // call and not on a later looper pass.
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }
}

package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Photos of a post: picked from the gallery into the form's grid, then previewed. */
@RunWith(RobolectricTestRunner.class)
public class LifePublishPhotosTest {

    @Test
    public void pickedPhotoFillsGridAndOpensPreview() throws Exception {
        UserSession.loginDemo();
        LifePublishActivity.selectedImages.clear();
        Activity form = LifePublishActivityTest.open(163, "求租");
        form.findViewById(R.id.rl_add_select).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.tv_local).performClick();
        Start.settle(2);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(pick);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Start.settle(2);

        GridView grid = form.findViewById(R.id.noScrollgridview);
        assertEquals(2, grid.getAdapter().getCount()); // the photo and the add tile
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity pager = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.tv_index)).getText().toString());
    }

    private static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}

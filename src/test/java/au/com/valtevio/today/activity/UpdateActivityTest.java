/*
 * Opens 检查更新 from a logged-out self screen against a version record the test writes into the
 * backend store, then reads the update page. With the first version value the page shows the app's
 * own version name; with a newer version it shows the store's "vsion_name", and 下载 must run the
 * download through FileDownloader until DownloadUtils reports STATUS_DONE.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.DownloadUtils;

import com.liulishuo.filedownloader.services.FileDownloadService;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 检查更新 from the user centre: with a newer version in the stand-in's data, the update page names it and 下载 fetches it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void theNewestVersionReadsTheAppsVersionName() throws Exception {
        ApiStandIn.start().store().doc("version").put("version", 2020123002); // as in the stand-in's data: this build
        // The update row works without a session, so both tests run logged out.
        UserSession.loggedOut();
        SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
        UserSession.allowClick();
        self.findViewById(R.id.self_row_update).performClick();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, UserSession.next(self)).setup().get();
        assertTrue(UserSession.settleUntil(() -> update.findViewById(R.id.tv_newest_version) != null));
        // The text expected here comes from the app's own version name, not from the store.
        assertEquals("今日澳洲 3.29.4", ((TextView) update.findViewById(R.id.tv_newest_version)).getText().toString());
    }

    @Test
    public void newerVersionShowsTheUpdatePageAndDownloads() throws Exception {
        Map<String, Object> version = ApiStandIn.start().store().doc("version");
        version.put("version", 2021010101);
        // The store field is read under this key, "vsion_name", and must appear on the update
        // page.
        version.put("vsion_name", "3.30.0");
        UserSession.loggedOut();
        // the host's part: Android would bind FileDownloader's download service, which runs in its own process
        Intent service = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // Robolectric does not start the separate-process service on its own, so its binder is
        // registered in advance and binding to that component returns it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
        UserSession.allowClick();
        self.findViewById(R.id.self_row_update).performClick();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, UserSession.next(self)).setup().get();
        assertTrue(UserSession.settleUntil(() -> update.findViewById(R.id.tv_app_version) != null));
        assertEquals("今日澳洲 3.30.0", ((TextView) update.findViewById(R.id.tv_app_version)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        // The test waits on the download status rather than a timer, since the download finishes
        // asynchronously.
        assertTrue(UserSession.settleUntil(() -> DownloadUtils.getInfoInstance(update).getDownLoadStatus() == DownloadUtils.STATUS_DONE));
    }
}

package com.lanviren.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientIdTest {

    @Test
    public void theDeviceIdIsBuiltOnceStoredAndReused() throws Exception {
        // a fresh process: nothing cached yet (an earlier test in this JVM may have asked for it)
        java.lang.reflect.Field cached = ClientId.class.getDeclaredField("clientId");
        cached.setAccessible(true);
        cached.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        String id = ClientId.getInfoInstance().getClientId(app);
        assertFalse(id.isEmpty());
        assertEquals(id, ClientId.getInfoInstance().getClientId(app));
        assertEquals(id, app.getSharedPreferences("AUCLENT", Context.MODE_PRIVATE).getString("client_id_1", ""));
    }
}

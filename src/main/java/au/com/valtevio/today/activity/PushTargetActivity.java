package au.com.valtevio.today.activity;

import android.content.Intent;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.utils.StackManager;

/**
 * Base of the screens a push can open ("from_avos_push" extra). When such a screen closes and
 * MainActivity is not running underneath it, MainActivity is started so leaving the pushed page
 * lands in the app instead of outside it.
 */
public class PushTargetActivity extends SwipeActivity {

    /** Tells the server that the push with this notification id has been opened (read). */
    protected void saveReadNotifId(String notificationId) {
        new ContentRepository().pushClick(notificationId);
    }

    @Override
    public void finish() {
        Intent intent = getIntent();
        boolean fromPush = intent != null && intent.getBooleanExtra("from_avos_push", false);
        if (fromPush && !StackManager.getStackManger().containsClass(MainActivity.class)) {
            Intent main = new Intent(this, MainActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
        }
        super.finish();
    }
}

package au.com.valtevio.today;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.fragment.favorite.FavoriteTabFragment;

/**
 * Stand-alone host of the life records: the three pages of FavoriteTabFragment (0 history,
 * 1 favourites, 2 my posts). The "current" extra picks the page shown; a new intent to a running
 * instance (CLEAR_TOP | SINGLE_TOP) shows the page it asks for. "default_tid" is the category
 * whose history is listed.
 */
public class MainRecordActivity extends SwipeActivity {

    public static final String TAG = "MainRecordActivity";
    /**
     * Category whose history is listed when the intent names none, the same default as a
     * FavoriteTabFragment built without arguments.
     */
    private static final int DEFAULT_TID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_record);
        if (savedInstanceState == null) {
            showRecords(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showRecords(intent);
    }

    private void showRecords(Intent intent) {
        int current = intent.getIntExtra("current", 0);
        FavoriteTabFragment fragment = FavoriteTabFragment.getInstance(intent.getIntExtra("default_tid", DEFAULT_TID), current);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.record_container, fragment);
        transaction.commitAllowingStateLoss();
    }
}

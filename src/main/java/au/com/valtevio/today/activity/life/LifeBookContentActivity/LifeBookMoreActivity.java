/*
 * Shows a screen with a toolbar, a back button that closes it and a vertical list. onCreate
 * inflates the layout and sets up the toolbar before initview wires the views.
 */
package au.com.valtevio.today.activity.life.LifeBookContentActivity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.utils.BaseUtils;

public class LifeBookMoreActivity extends SwipeActivity {
    public static final String TAG = "LifeContentNewActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lifeyeallow);
        BaseUtils.initToobarBar(this,R.id.app_toolbar);
        initview();
    }
    public void initview(){
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RecyclerView recyclerview_life_book = findViewById(R.id.content);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerview_life_book.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list stops sending its scroll events to a
        // nested-scrolling parent.
        recyclerview_life_book.setNestedScrollingEnabled(false);
    }
}

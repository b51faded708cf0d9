/*
 * Browsing-history screen: it sets the toolbar title, wires the back button, keeps a clear button
 * hidden and places one news-history fragment into the container.
 */
package au.com.valtevio.today.activity.viewhistory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.utils.BaseUtils;

public class ViewHistoryActivity extends MonitorActivity {

  private ImageView backBtn;
  private TextView ediBtn;

  /**
   * Only the first title is used, as the argument for the news-history fragment.
   */
  private final String[] tagTitle = {"新闻资讯", "生活信息"};

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_history);
    BaseUtils.initToobarBar(this, R.id.app_toolbar);

    TextView title = (TextView) findViewById(R.id.head_title);
    title.setText("浏览历史");

    backBtn = (ImageView) findViewById(R.id.backBtn);
    backBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ViewHistoryActivity.this.finish();
      }
    });
    ediBtn = (TextView) findViewById(R.id.publish_btn);
    ediBtn.setText("清空");
    ediBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
      }
    });

    // Invisible rather than gone, so the button keeps its space in the toolbar layout.
    ediBtn.setVisibility(View.INVISIBLE);
    // After recreation the fragment manager restores the existing fragment, so this returns early
    // to avoid adding a second copy on top.
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;

    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();

    ViewNewsHistoryFragment fragment = ViewNewsHistoryFragment.newInstance(tagTitle[0]);
    transaction.add(R.id.fragment_container, fragment);
    transaction.show(fragment);
    // Commits even if the activity state has already been saved, accepting that the change may be
    // lost on restore.
    transaction.commitAllowingStateLoss();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

}

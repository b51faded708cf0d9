/*
 * Lets the user pick a street address by typing a query, shows Places autocomplete predictions
 * limited to a fixed rectangle of coordinates, and returns the chosen text to the caller as an
 * activity result. onCreate wires the views, then on each edit removes non-ASCII characters from
 * the search field and sends a prediction request through one PlacesClient and one session token.
 * Successful responses become plain strings and are handed to mHandler, which stores them in mList
 * and creates or refreshes the list adapter. Tapping a row returns that row's text, and the
 * confirm view returns the search field's text; both also pass back the launching intent's "bean"
 * extra.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.life.MapCustomAdapter;
import au.com.valtevio.today.utils.StatusBarUtil;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.views.SearchEditText;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the back and confirm views, and as a map-ready callback.
 */
public class TakeawayLocationActivity extends TakeawayBaseActivity implements OnMapReadyCallback, View.OnClickListener {
    private static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    private GoogleMap mMap;
    private static int GOOGLE_API_CLIENT_ID = 0;
    String TAG = "TakeawayLocationActivity";

    private ListView m_lv_places;
    private ImageView m_iv_back;
    private SearchEditText m_et_search;
    private TextView m_tv_sure;
    /**
     * Holds the latest batch of prediction strings. Each result replaces it rather than adding to
     * it, and the row click handler reads it by position.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    /**
     * Created on the first batch, so the list has no adapter until results arrive.
     */
    private MapCustomAdapter mAdapter;

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can update the
     * ListView. Only code 0x0100 is handled, which is the code the success listener obtains.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x0100) {
                // The success listener always posts an ArrayList, so this cast holds for its
                // messages.
                mList = (ArrayList<String>) msg.obj;
                if (mAdapter == null) {
                    mAdapter = new MapCustomAdapter(TakeawayLocationActivity.this, mList);
                    m_lv_places.setAdapter(mAdapter);
                } else {
                    mAdapter.refreshListData(mList);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Back closes without setting a result. Confirm returns the field text under "location"
        // plus the caller's "bean" extra. super.onClick runs afterwards for every click, including
        // these two.
        switch (v.getId()) {
            case R.id.iv_back:
                TakeawayLocationActivity.this.finish();
                break;
            case R.id.tv_sure:
                Intent data = new Intent();
                data.putExtra("location", m_et_search.getText().toString());
                data.putExtra("bean", getIntent().getSerializableExtra("bean"));
                TakeawayLocationActivity.this.setResult(RESULT_OK, data);
                TakeawayLocationActivity.this.finish();
                break;
        }
        super.onClick(v);
    }

    /**
     * Hides the support action bar and colours the status bar. With no support action bar it
     * returns early, so no status bar colouring happens either.
     */
    public void initActionBar(AppCompatActivity activity) {
        ActionBar aActionBar = activity.getSupportActionBar();
        if (aActionBar == null) {
            return;
        }
        aActionBar.setIcon(null);
        aActionBar.setDisplayHomeAsUpEnabled(false);
        aActionBar.setDisplayShowHomeEnabled(false);
        aActionBar.setHomeButtonEnabled(false);
        aActionBar.setDisplayShowTitleEnabled(false);
        aActionBar.setDisplayShowCustomEnabled(true);
        aActionBar.hide();
        StatusBarUtils.setWindowStatusBarColor(TakeawayLocationActivity.this, R.color.gray_action_bar);
        int statu = StatusBarUtil.statusBarLightMode(activity);
        // A nonzero result from statusBarLightMode triggers a second colouring call through
        // StatusBarUtil.
        if (statu != 0) {
            StatusBarUtil.setAppStaBarC(activity, R.color.gray_action_bar);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_maps_location);
        initActionBar(this);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        m_iv_back = findViewById(R.id.iv_back);
        m_iv_back.setOnClickListener(this);
        m_et_search = findViewById(R.id.et_search);
        m_et_search.setHint("请输入英文");
        m_tv_sure = findViewById(R.id.tv_sure);
        m_tv_sure.setOnClickListener(this);

        TakeawayLocationActivity.this.findViewById(R.id.layout_id).setBackground(ContextCompat.getDrawable(TakeawayLocationActivity.this, R.color.gray_action_bar));

        m_lv_places = findViewById(R.id.lv_places);
        m_lv_places.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes mList, which is the same list last given to the adapter, so the tapped
                // position matches the latest batch.
                String location = mList.get(position);
                Intent data = new Intent();
                data.putExtra("location", location);
                data.putExtra("bean", getIntent().getSerializableExtra("bean"));
                TakeawayLocationActivity.this.setResult(RESULT_OK, data);
                TakeawayLocationActivity.this.finish();
            }
        });
        // Initialize the SDK
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        }
        // South-west and north-east corners of the only area in which predictions may lie.
        RectangularBounds bounds = RectangularBounds.newInstance(new LatLng(-43.577054, 112.372762), new LatLng(-11.914561, 154.239446));

        Configuration config = getBaseContext().getResources().getConfiguration();
        Locale locale = new Locale("en");
        // Locale.setDefault changes the default for the whole process, not only this screen. The
        // resource configuration of this context is then switched to English as well, before the
        // client is created.
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        PlacesClient client = Places.createClient(TakeawayLocationActivity.this);
        // One token per onCreate, shared by every query typed on this screen.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
        m_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String old = s.toString();
                // Only single-byte input is accepted; drop the first multi-byte character otherwise
                if (s.toString().getBytes().length != s.length()) {
                    int i = 0;
                    while (i < old.length() && old.codePointAt(i) < 0x80) {
                        i++;
                    }
                    // Deletes that one code point, e.g. range 2..3 for "ab中". Editing the Editable
                    // re-enters afterTextChanged, so later multi-byte characters are removed on
                    // further passes.
                    s.delete(i, i + Character.charCount(old.codePointAt(i)));
                }
                // Restricts results to addresses inside bounds. The query is read after any
                // deletion, so it holds only single-byte text.
                FindAutocompletePredictionsRequest request =
                        FindAutocompletePredictionsRequest
                                .builder()
                                .setLocationRestriction(bounds)
                                .setTypeFilter(TypeFilter.ADDRESS)
                                .setSessionToken(token)
                                .setQuery(s.toString())
                                .build();
                // Passing null to getFullText returns the text without highlight styling. The
                // strings go through mHandler rather than being applied directly.
                client.findAutocompletePredictions(request).addOnSuccessListener((response) -> {
                    List<String> addressList = new ArrayList<String>();
                    for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                        addressList.add(prediction.getFullText(null).toString());
                    }
                    Message message = mHandler.obtainMessage(0x0100);
                    message.obj = addressList;
                    mHandler.sendMessage(message);
                }).addOnFailureListener((exception) -> {
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        Log.e(TAG, "Place not found: " + apiException.getStatusCode());
                    }
                });
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap == null) {
            return;
        }
        mMap = googleMap;
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending result messages so none are handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getCaiMing() {
        return "";
    }
}

package au.com.valtevio.today.activity;

import android.os.Bundle;

import au.com.valtevio.today.utils.NewsUtils;

/**
 * Opened by UserLoginActivity when the login was asked for to pay: with the user now logged in,
 * NewsUtils.toPay opens the pay page, and this screen steps aside.
 */
public class SkipPayActivity extends SwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsUtils.toPay(this);
        finish();
    }
}

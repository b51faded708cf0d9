/*
 * A text span that, when tapped, opens UserEditActivity and reports the tap through
 * CommonRepository.eventUpme, tagging both with one random UUID per click.
 */
package au.com.valtevio.today.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import au.com.valtevio.today.activity.UserEditActivity;
import au.com.valtevio.today.repository.CommonRepository;

import java.util.UUID;

public class TipsEditClickSpan extends ClickableSpan {
    /**
     * Held as an Activity so startActivity runs from an activity context and needs no new-task
     * flag.
     */
    private Activity mContext;

    public TipsEditClickSpan(Activity context){
        mContext = context;
    }


    @Override
    public void onClick(View widget) {
        // The same value goes into the "randstr" extra and to eventUpme, so the screen and the
        // event share it.
        String randstr = UUID.randomUUID().toString();
        Intent intent = new Intent(mContext, UserEditActivity.class);

        intent.putExtra("randstr",randstr);
        mContext.startActivity(intent);

        new CommonRepository().eventUpme(randstr);
    }

}

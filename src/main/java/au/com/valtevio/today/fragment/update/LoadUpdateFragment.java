/*
 * Shows a loading screen whose single image spins without end. onCreateView inflates the layout
 * and looks up the image, and onViewCreated then starts the rotation, so the image field is set
 * before the animation needs it.
 */
package au.com.valtevio.today.fragment.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;

/**
 * 升级前的Loading页面
 */
public class LoadUpdateFragment extends Fragment {




    private ImageView imgLoading;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load_update, container, false);
        imgLoading = view.findViewById(R.id.img_loading);



        return  view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAnimation();
    }

    private void initAnimation() {
        // A pivot at 0.5 of the view's own width and height spins the image around its centre.
        // 3,600,000 degrees over 10,000,000 ms is 0.36 degrees per millisecond, which is one full
        // turn each second.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 3600000, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(10000000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        /**
         RepeatCount：
              代表旋转动画执行的次数。假如设置为100，则是让ImageView显示旋转动画效果的同时，把动画执行100次。
              默认值是0，代表不重复执行动画，即有个初始动画。
              取值可以是负数，在底层被转为Invalid值，即无穷大；值为无穷大时，动画重复执行，产生无穷循环效果（loading类动画就可以设为无穷大）
         RepeatMode：
              -> RESTART: 重新

         */
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // With RESTART each repeat begins again from 0 degrees; because the end angle is a whole
        // number of turns (10,000), the jump back cannot be seen.
        rotateAnimation.setRepeatMode(Animation.RESTART);
        imgLoading.startAnimation(rotateAnimation);

    }
}

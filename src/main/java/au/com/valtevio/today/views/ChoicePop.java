package au.com.valtevio.today.views;

import android.widget.PopupWindow;

// 选择框基类
public class ChoicePop extends PopupWindow {
}

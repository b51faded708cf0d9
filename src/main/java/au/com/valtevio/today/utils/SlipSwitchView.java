package au.com.valtevio.today.utils;

public class SlipSwitchView extends android.view.View { public SlipSwitchView(android.content.Context c, android.util.AttributeSet a){super(c,a);}
}

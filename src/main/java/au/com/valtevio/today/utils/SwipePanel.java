package au.com.valtevio.today.utils;

public class SwipePanel extends android.widget.FrameLayout { public SwipePanel(android.content.Context c){super(c);}
}

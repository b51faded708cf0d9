package au.com.valtevio.today.utils.moretext;

public class ExpandableTextView extends android.widget.TextView { public ExpandableTextView(android.content.Context c, android.util.AttributeSet a){super(c,a);}
}

package au.com.valtevio.today.video;

public class VideoEnabledWebChromeClient extends android.webkit.WebChromeClient {}

package au.com.valtevio.today.video.util;

public interface ClickCallback {}

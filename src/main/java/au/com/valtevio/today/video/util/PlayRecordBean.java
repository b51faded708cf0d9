package au.com.valtevio.today.video.util;

public class PlayRecordBean {}

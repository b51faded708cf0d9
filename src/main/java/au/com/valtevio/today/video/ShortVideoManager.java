package au.com.valtevio.today.video;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

public class ShortVideoManager extends GSYVideoBaseManager {}

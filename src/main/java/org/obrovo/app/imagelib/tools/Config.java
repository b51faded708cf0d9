/*
 * Holds process-wide picker settings in static fields with defaults of one avatar, eight photos, a
 * save path of /Photo_temp and a default folder of Camera; each setter changes the value every
 * later caller reads.
 */
package org.obrovo.app.imagelib.tools;

/**
 * 存放一般的参数配置
 */
public class Config {
    //最大上传头像数
    private static int userAvatarLimit = 1;
    //照片最多上传张数
    private static int lifePicsLimit = 8;
    //照片保存路径
    private static String savePath = "/Photo_temp";

    private static String defaultLoadPictureFolder = "Camera";

    public static void setLifePicsLimit(int lifePicsLimit) {
        Config.lifePicsLimit = lifePicsLimit;
    }

    public static int getLifePicsLimit() {
        return lifePicsLimit;
    }

    public static void setUserAvatarLimit(int userAvatarLimit) {
        Config.userAvatarLimit = userAvatarLimit;
    }

    public static int getUserAvatarLimit() {
        return userAvatarLimit;
    }

    public static void setSavePath(String savePath) {
        Config.savePath = savePath;
    }

    public static String getSavePath() {
        return savePath;
    }

    public static String getDefaultLoadPictureFolder() {
        return defaultLoadPictureFolder;
    }

    public static void setDefaultLoadPictureFolder(String defaultLoadPictureFolder) {
        Config.defaultLoadPictureFolder = defaultLoadPictureFolder;
    }

    /**
     * Strips at most one leading and one trailing slash, so the default /Photo_temp gives
     * Photo_temp, /a/b/ gives a/b, and //x gives /x.
     */
    public static String getSavePathName() {
        String savePathName = savePath;
        if (savePath.startsWith("/")) {
            savePathName = savePath.substring(1);
        }
        if (savePathName.endsWith("/")) {
            savePathName = savePathName.substring(0, savePathName.length() - 1);
        }
        return savePathName;
    }

}

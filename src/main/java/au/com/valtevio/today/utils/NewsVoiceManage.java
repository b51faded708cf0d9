/*
 * Reads news text aloud with Android TextToSpeech and shows a floating play/close control through
 * EasyFloat. speakTts is the entry point: it takes transient audio focus, stores the raw content,
 * and either builds the engine and a float or reuses the live engine and reshows the float. Each
 * path strips tags and brace or bracket characters before speaking. The engine, the control's icon
 * view and the stored content are shared with the float's click handlers. When speech ends or
 * fails, the engine is shut down and nulled, so the next play click rebuilds it through initTts.
 */
package au.com.valtevio.today.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;

import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.permission.PermissionUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsVoiceManage {

    /**
     * Null whenever no session is live; it is created lazily by initTts and nulled by onDone,
     * onError and stop.
     */
    private TextToSpeech textToSpeech;
    /**
     * Assigned only inside the float layout callbacks, so any method that sets its image relies on
     * a float having been built first.
     */
    private ImageView ivVoice;
    private static NewsVoiceManage instance;
    /**
     * Raw, uncleaned content that the float's play button re-reads, including after the engine has
     * been released.
     */
    private String lastContent;
    /**
     * Set once the app-wide float is built, and never cleared here; checkPermission then reshows
     * that float instead of building another.
     */
    private boolean hasAppFloat;
    /**
     * Same as hasAppFloat but for the activity-bound float; stopSpeak clears it so the next
     * speakTts builds a fresh one.
     */
    private boolean hasFloat;
    /**
     * Starts empty so the first speakTts call never counts as a repeat of the same item.
     */
    private String currentNewsId = "";

    private NewsVoiceManage() {

    }

    /**
     * Lazy singleton using a double-checked lock on the class.
     */
    public static NewsVoiceManage getInstance() {
        if (instance == null) {
            synchronized (NewsVoiceManage.class) {
                if (instance == null) {
                    instance = new NewsVoiceManage();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses the float kind by overlay permission: with it, the app-wide float; without it, a
     * float bound to this activity. An existing float only gets the stop icon and is shown again.
     */
    private void checkPermission(Activity activity, String html) {
        if (PermissionUtils.checkPermission(activity)) {
            if (hasAppFloat) {
                ivVoice.setImageResource(R.drawable.icon_voice_stop);
                EasyFloat.showAppFloat();
            } else {
                showAppFloat(activity, html);
            }
        } else {
            if (hasFloat) {
                ivVoice.setImageResource(R.drawable.icon_voice_stop);
                EasyFloat.show(activity);
            } else {
                showFloat(activity, html);
            }

        }
    }

    /**
     * With no engine, builds the float and then the engine, which speaks once initialised.
     * Otherwise it reshows the float and restarts speech unless the same newsId is still being
     * spoken. newsId must be non-null on that path, because equals is called on it.
     */
    public void speakTts(Activity activity, String html, String newsId) {
        pauseMusic(activity);
        lastContent = html;
        if (textToSpeech == null) {
            checkPermission(activity, html);
            // The application context lets the engine outlive the calling activity.
            initTts(MediaTodayApp.getApplication().getApplicationContext(), html);
        } else {
            if (PermissionUtils.checkPermission(activity)) {
                EasyFloat.showAppFloat();
            } else {
                EasyFloat.show(activity);
            }

            // Example: the same id while speaking leaves speech running; a different id, or a
            // finished utterance, restarts it, and QUEUE_FLUSH drops whatever was queued.
            if (!(textToSpeech.isSpeaking() && newsId.equals(currentNewsId))) {
                // 去除html标签
                Pattern compile = Pattern.compile("<.+?>", Pattern.DOTALL);
                Matcher matcher = compile.matcher(html);
                html = matcher.replaceAll("");
                html = html.trim();

                // 去掉 {}【】｛｝ 符号
                Pattern p = Pattern.compile("[{}【】｛｝]");
                Matcher m = p.matcher(html);
                html = m.replaceAll("");
                html = html.trim();

                textToSpeech.speak(html, TextToSpeech.QUEUE_FLUSH, null, "UniqueID");
                ivVoice.setImageResource(R.drawable.icon_voice_stop);
            }
        }
        // Recorded whether or not speech was restarted, so later calls compare against the latest
        // item.
        currentNewsId = newsId;
    }

    /**
     * The text is cleaned up front because engine start-up is asynchronous and speaking happens
     * inside the init listener. The method does nothing if an engine already exists.
     */
    private void initTts(Context context, String html) {
        Pattern compile = Pattern.compile("<.+?>", Pattern.DOTALL);
        Matcher matcher = compile.matcher(html);
        html = matcher.replaceAll("");
        html = html.trim();

        Pattern p = Pattern.compile("[{}【】｛｝]");
        Matcher m = p.matcher(html);
        String textNew = m.replaceAll("").trim();
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, status -> {
                // On any other status nothing is spoken, and the engine is released.
                if (status == TextToSpeech.SUCCESS) {
                    // When the language is reported unsupported, only a toast is shown and
                    // speaking is still attempted.
                    int supported = textToSpeech.setLanguage(Locale.CHINA);
                    if ((supported == TextToSpeech.LANG_MISSING_DATA) || (supported == TextToSpeech.LANG_NOT_SUPPORTED)) {
                        Toast.makeText(context, "不支持语音播报", Toast.LENGTH_SHORT).show();
                    }
                    textToSpeech.speak(textNew, TextToSpeech.QUEUE_FLUSH, null, "UniqueID");
                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            // Utterance callbacks arrive off the main thread, so the view and
                            // float changes are posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // 播放完毕原图
                                if (textToSpeech != null) {
                                    // Releasing here means the next controller click takes the
                                    // initTts path and rebuilds the engine.
                                    textToSpeech.stop();
                                    textToSpeech.shutdown();
                                    textToSpeech = null;
                                }
                                abandonMusicFocus(context);
                                ivVoice.setImageResource(R.drawable.icon_voice_play);
                                if (EasyFloat.appFloatIsShow()) {
                                    EasyFloat.hideAppFloat();
                                } else {
                                    EasyFloat.hide();
                                }
                            });

                        }

                        @Override
                        public void onError(String utteranceId) {
                            // Releases the engine and the audio focus as onDone does, but leaves
                            // the icon and float as they are.
                            textToSpeech.stop();
                            textToSpeech.shutdown();
                            textToSpeech = null;
                            abandonMusicFocus(context);
                        }
                    });
                } else {
                    // A failure can be reported from inside the constructor, before the field is
                    // set, so the release runs after it.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (textToSpeech != null) {
                            textToSpeech.shutdown();
                            textToSpeech = null;
                        }
                    });
                }
            });
        }
    }

    /**
     * Reshows the float only while speech is in progress, choosing the kind by overlay permission.
     */
    public void showFloat(Activity activity) {
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            if (PermissionUtils.checkPermission(activity)) {
                EasyFloat.showAppFloat();
            } else {
                EasyFloat.show(activity);
            }

        }
    }

    /**
     * Returns at once for a null or destroyed activity. Posting with zero delay runs the swap
     * after the current main-thread work: the activity float is hidden and an app-wide float is
     * built.
     */
    public void switchFloat(Activity activity, String content) {
        if (activity == null || activity.isDestroyed())
            return;
        new Handler(activity.getMainLooper()).postDelayed(() -> {
            EasyFloat.hide();
            showAppFloat(activity, content);
        }, 0L);
    }

    /**
     * Hides whichever float is visible, checking the app-wide one first.
     */
    public void hidFloat() {
        if (EasyFloat.appFloatIsShow()) {
            EasyFloat.hideAppFloat();
        } else {
            EasyFloat.hide();
        }
    }

    /**
     * Only releases audio focus; nothing else is resumed here.
     */
    private void resumeMusic(Activity activity) {
        abandonMusicFocus(activity);
    }

    private void abandonMusicFocus(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Releases the focus taken in pauseMusic so other players can carry on.
        mAudioManager.abandonAudioFocus(null);
    }

    private void pauseMusic(Activity activity) {
        AudioManager mAudioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Transient focus asks other audio to pause while the news is read.
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Reports false when no engine exists.
     */
    public boolean isSpeaking() {
        return textToSpeech != null && textToSpeech.isSpeaking();
    }

    /**
     * Fully releases the engine and focus through stop and clears hasFloat; ivVoice must already
     * be set because it is used first.
     */
    public void stopSpeak() {
        ivVoice.setImageResource(R.drawable.icon_voice_stop);
        stop();
        hasFloat = false;
    }

    /**
     * Logs a player event carrying the given status through AnalyticsManage.
     */
    private void sendAly(Context context, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("状态", status);
        AnalyticsManage.getInstance(context).logEvent("语音播放器_新闻详情", bundle);
    }

    /**
     * Builds a foreground-only app-wide float, docked at the bottom start and raised by 108 dp,
     * and wires its two buttons. hasAppFloat is set only after show() returns.
     */
    private void showAppFloat(Activity activity, String content) {
        lastContent = content;
        EasyFloat.with(activity)
                .setShowPattern(ShowPattern.FOREGROUND)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setGravity(Gravity.START | Gravity.BOTTOM, 0, -BaseUtils.dip2px(activity, 108))
                .setLayout(R.layout.float_vioce, view -> {
                    ivVoice = view.findViewById(R.id.iv_voice_controller);
                    // Closing stops speech but keeps the engine, so a later play click speaks
                    // lastContent again from the start.
                    view.findViewById(R.id.iv_voice_close).setOnClickListener(v -> {
                        ivVoice.setImageResource(R.drawable.icon_voice_stop);
                        if (textToSpeech != null) {
                            textToSpeech.stop();
                        }
                        EasyFloat.hideAppFloat();
                        abandonMusicFocus(view.getContext());
                        sendAly(view.getContext(), "关闭");
                    });
                    view.findViewById(R.id.iv_voice_controller).setOnClickListener(v -> {
                        // A null engine means speech finished or failed; initTts rebuilds it and
                        // speaks lastContent once it is ready.
                        if (textToSpeech == null) {
                            initTts(MediaTodayApp.getApplication().getApplicationContext(), lastContent);
                            ivVoice.setImageResource(R.drawable.icon_voice_stop);
                            return;
                        }
                        // stop() does not pause, so pressing play again re-speaks the whole
                        // cleaned text from the start.
                        if (textToSpeech.isSpeaking()) {
                            textToSpeech.stop();
                            ivVoice.setImageResource(R.drawable.icon_voice_play);
                            sendAly(view.getContext(), "暂停");
                        } else {
                            // 去除html标签
                            Pattern compile = Pattern.compile("<.+?>", Pattern.DOTALL);
                            Matcher matcher = compile.matcher(lastContent);
                            String html = matcher.replaceAll("");
                            html = html.trim();

                            // 去掉 {}【】｛｝ 符号
                            Pattern p = Pattern.compile("[{}【】｛｝]");
                            Matcher m = p.matcher(html);
                            html = m.replaceAll("");
                            html = html.trim();

                            textToSpeech.speak(html, TextToSpeech.QUEUE_FLUSH, null, "UniqueID");
                            ivVoice.setImageResource(R.drawable.icon_voice_stop);
                            sendAly(view.getContext(), "开始");
                        }
                    });
                }).show();
        hasAppFloat = true;
    }

    /**
     * Builds a float tied to this activity with the same position and buttons; its close button
     * hides only this activity's float.
     */
    private void showFloat(Activity activity, String content) {
        lastContent = content;
        EasyFloat.with(activity)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setGravity(Gravity.START | Gravity.BOTTOM, 0, -BaseUtils.dip2px(activity, 108))
                .setLayout(R.layout.float_vioce, view -> {
                    ivVoice = view.findViewById(R.id.iv_voice_controller);
                    view.findViewById(R.id.iv_voice_close).setOnClickListener(v -> {
                        ivVoice.setImageResource(R.drawable.icon_voice_stop);
                        if (textToSpeech != null) {
                            textToSpeech.stop();
                        }
                        EasyFloat.hide(activity);
                        abandonMusicFocus(view.getContext());
                        sendAly(view.getContext(), "关闭");
                    });
                    view.findViewById(R.id.iv_voice_controller).setOnClickListener(v -> {
                        if (textToSpeech == null) {
                            initTts(MediaTodayApp.getApplication().getApplicationContext(), lastContent);
                            ivVoice.setImageResource(R.drawable.icon_voice_stop);
                            return;
                        }
                        if (textToSpeech.isSpeaking()) {
                            textToSpeech.stop();
                            ivVoice.setImageResource(R.drawable.icon_voice_play);
                            sendAly(view.getContext(), "暂停");
                        } else {
                            // 去除html标签
                            Pattern compile = Pattern.compile("<.+?>", Pattern.DOTALL);
                            Matcher matcher = compile.matcher(lastContent);
                            String html = matcher.replaceAll("");
                            html = html.trim();

                            // 去掉 {}【】｛｝ 符号
                            Pattern p = Pattern.compile("[{}【】｛｝]");
                            Matcher m = p.matcher(html);
                            html = m.replaceAll("");
                            html = html.trim();

                            textToSpeech.speak(html, TextToSpeech.QUEUE_FLUSH, null, "UniqueID");
                            ivVoice.setImageResource(R.drawable.icon_voice_stop);
                            sendAly(view.getContext(), "开始");
                        }
                    });
                }).show();
        hasFloat = true;
    }

    /**
     * Full release: speech stopped, engine shut down and nulled, and audio focus released through
     * the application context.
     */
    private void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        abandonMusicFocus(MediaTodayApp.getApplication().getApplicationContext());
    }
}

/*
 * Plays chat voice recordings one at a time and animates the tapped message's ImageView while
 * sound plays. A tap goes through dealRecordPlay to playRecord, which compares the path with the
 * one already loaded. With no player it starts playback, with the same path it stops, and with
 * another path it stops the old recording and starts the new one. The player, its path, the
 * animated view and the animation flag are static state shared by every method. While a recording
 * plays, a proximity-sensor listener moves output between speakerphone and earpiece and restarts
 * playback for the earpiece, and separate one-off players handle the bundled check-in and
 * check-out clips.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemVoice;
import io.jalnetix.sdk.core.log.Logger2;

import java.io.File;
import java.io.IOException;

public class PlayerUtils {

    /**
     * Non-null only while a recording is loaded; playRecord reads null as idle, and stop(),
     * stopPlayer() and the completion listener set it back to null after release.
     */
    private static MediaPlayer mMyPlayer;
    /**
     * Set by dealRecordPlay and read by registerSensorManagerListener and onEventMainThread, so
     * dealRecordPlay has to run before any playback starts.
     */
    private static Context mContext;
    private static boolean isRight;
    private static Sensor proximinySensor;
    private static SensorManager sensorManager;
    private static float proximiny;
    private static AudioManager audioManager;
    private static SensorEventListener sensorEventListenter;

    /**
     * The view given to the latest startAnimation call, kept so a path switch, a missing file or
     * completion stops the animation on the view actually running it.
     */
    private static ImageView stopView;
    /**
     * One flag for all views; stopAnimation does nothing while it is false, so repeated stop calls
     * have no effect.
     */
    private static boolean misAnimationShow;//==true 说明动画正在播放
    /**
     * Compared by playRecord to choose between toggling off and switching, and replayed by the
     * sensor listener; stopPlayer leaves it set, which that restart depends on.
     */
    private static String mCurrentPath;

    /**
     * Stores the context and sender side for later sensor and animation use; isSendByMe picks the
     * right-hand or left-hand animation set.
     */
    public static void dealRecordPlay(ChatItemVoice itemVoice, String path
            , Context context, boolean isSendByMe) {
        mContext = context;
        isRight = isSendByMe;
        playRecord(itemVoice.voiceTimeIV, path, isSendByMe);
    }

    /**
     * Example: tap A while idle animates and plays A; tapping A again stops it and resets A's
     * icon; tapping B while A plays stops A, resets A's view, then animates and plays B.
     */
    private static void playRecord(ImageView stopView, String path, boolean isRight) {
        if (mMyPlayer == null) {//没有播放
            startAnimation(stopView, isRight);
            play(path, isRight);
        } else {
            if (mCurrentPath.equals(path)) {
                stop();
                stopAnimation(stopView, isRight);
            } else {//播放,换一个path,
                stop();
                // The parameter shadows the field, so PlayerUtils.stopView names the view of the
                // recording being replaced, not the newly tapped one.
                stopAnimation(PlayerUtils.stopView, isRight);
                startAnimation(stopView, isRight);
                play(path, isRight);
            }
        }
    }


    private static void play(String filePath, boolean isRight) {

        // A missing file ends the call before any player exists; the animation the caller just
        // started is stopped through the stored view.
        if (!new File(filePath).exists()) {
            stopAnimation(stopView, isRight);
            return;
        }

        // playRecord and the sensor listener both null the player before calling here, so those
        // paths get a new MediaPlayer.
        if (mMyPlayer == null) {
            mMyPlayer = new MediaPlayer();
        }
        mMyPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        registerSensorManagerListener();
        try {
            mMyPlayer.setDataSource(filePath);
            // prepareAsync returns at once and playback begins only in the prepared callback; an
            // IOException from setDataSource is printed and leaves the player unprepared.
            mMyPlayer.setOnPreparedListener(mp -> mMyPlayer.start());
            mMyPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set even when setDataSource failed, so a later tap on the same path is handled as a
        // stop.
        mCurrentPath = filePath;

        // Natural end of playback does what stop() does for a manual stop and also resets the icon
        // on the stored view.
        mMyPlayer.setOnCompletionListener(mp -> {
            mMyPlayer.release();
            mMyPlayer = null;
            mCurrentPath = null;
            sensorManager.unregisterListener(getListener());
            audioManager.setMode(AudioManager.MODE_NORMAL);
            Logger.e("registerSensorManagerListener: stop()-->传感器关闭");
            stopAnimation(stopView, isRight);
        });
    }


    /**
     * Stores the view in the shared field, then starts the side's frame animation looping; the
     * cast relies on both backgrounds inflating to an AnimationDrawable.
     */
    private static void startAnimation(ImageView animView, boolean isRight) {
        misAnimationShow = true;
        PlayerUtils.stopView = animView;
        if (isRight) {
            animView.setBackgroundResource(R.drawable.chat_message_record_play_right_anim);
        } else {
            animView.setBackgroundResource(R.drawable.chat_message_record_play_left_anim);
        }
        AnimationDrawable animation = (AnimationDrawable) animView
                .getBackground();
        animation.setOneShot(false);
        animation.start();
    }

    /**
     * Sets the animation background again to get its AnimationDrawable and stop it, then swaps in
     * the still icon for the sender side.
     */
    private static void stopAnimation(ImageView animView, boolean isRight) {
        if (misAnimationShow) {
            if (isRight) {
                animView
                        .setBackgroundResource(R.drawable.chat_message_record_play_right_anim);
            } else {
                animView
                        .setBackgroundResource(R.drawable.chat_message_record_play_left_anim);
            }
            AnimationDrawable animation = (AnimationDrawable) animView.getBackground();
            animation.stop();
            if (isRight) {
                animView.setBackgroundResource(R.drawable.message_icon_voice_mine_10);
            } else {
                animView.setBackgroundResource(R.drawable.message_icon_voice_10);
            }
            misAnimationShow = false;
        }
    }

    /**
     * Releases the player and forgets the path. The proximity listener is unregistered and the
     * audio mode restored.
     */
    private static void stop() {
        if (mMyPlayer != null) {
            mMyPlayer.pause();
            mMyPlayer.release();
        }
        // sensorManager and audioManager are assigned together in registerSensorManagerListener,
        // so this check covers both; they stay null until the first playback.
        if (sensorManager != null) {
            sensorManager.unregisterListener(getListener());
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        mMyPlayer = null;
        mCurrentPath = null;
    }

    /*播放器*/
    public static void stopPlayer() {
        // Unlike stop(), releases only the player: the sensor listener, audio mode and
        // mCurrentPath stay as they are.
        if (mMyPlayer != null) {
            mMyPlayer.stop();
            mMyPlayer.release();
            mMyPlayer = null;
        }
    }

    private static void registerSensorManagerListener() {
        // Services are fetched from mContext on each call, then the single shared listener is
        // registered on the default proximity sensor.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        proximinySensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY/*距离传感器*/);
        sensorManager.registerListener(getListener()
                , proximinySensor, SensorManager.SENSOR_DELAY_NORMAL);
        Logger.e("registerSensorManagerListener: open() --> 传感器打开");
    }

    /**
     * Built once and cached so unregisterListener receives the same object registerListener was
     * given.
     */
    private static SensorEventListener getListener() {
        if (sensorEventListenter == null) {
            sensorEventListenter = new SensorEventListener() {

                @Override
                public void onSensorChanged(SensorEvent event) {
                    proximiny = event.values[0];
                    Logger.e("onSensorChanged: proximiny = " + proximiny
                            + "proximinySensor.getMaximumRange() = " + proximinySensor.getMaximumRange());
                    // A reading equal to the sensor's maximum range counts as nothing near the
                    // phone and selects the speakerphone; any other reading selects the earpiece
                    // in communication mode.
                    if ((proximiny == proximinySensor.getMaximumRange())) {//扬声器模式
                        audioManager.setSpeakerphoneOn(true);
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        Logger.e("onSensorChanged: 扬声器模式");
                    } else {//听筒模式
                        audioManager.setSpeakerphoneOn(false);
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        //重新开启音频通道播放音频
                        if (mMyPlayer != null && mMyPlayer.isPlaying()) {
                            // Releases the player and plays the same path again from the start on
                            // the new route; skipped while preparing or idle because isPlaying is
                            // false then.
                            stopPlayer();
                            startAnimation(stopView, isRight);
                            play(mCurrentPath, isRight);
                            Logger.e("onSensorChanged: 开始播放");
                            Logger.e("onSensorChanged: mCurrentPath-->" + mCurrentPath);
                        }
                        Logger.e("onSensorChanged: 听筒模式");
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    Logger.e("onAccuracyChanged: " + accuracy);
                }
            };

        }
        return sensorEventListenter;
    }

    /**
     * Only the string stop_play_voice acts: playback stops, the sensor is detached and mContext is
     * unregistered from the bus; any other string is only logged.
     */
    public void onEventMainThread(String str) {
        Logger.e("聊天界面关闭,录音停止播放");
        if (str.equals("stop_play_voice")) {
            Logger.e("聊天界面关闭,录音停止播放");
            stop();
            stopPlayer();
            EventBusUtils.unregister(mContext);
        }

    }

    /*播放打卡的本地声音*/
    private static void playLocalMedia(Context context, String assetFilePath) {
        // Each call builds its own player, independent of the shared one, that starts when
        // prepared and releases itself on completion; a failed asset open is logged and nothing
        // plays.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(assetFilePath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor()
                    , fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        } catch (IOException e) {
            Logger2.error("playLocalMedia", "本地语音播放失败:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void playCheckInVoice(Context context) {
        playLocalMedia(context, "checkin.m4a");//上班句子
    }

    public static void playCheckOutVoice(Context context) {
        playLocalMedia(context, "checkout.m4a");//下班的句子
    }
}

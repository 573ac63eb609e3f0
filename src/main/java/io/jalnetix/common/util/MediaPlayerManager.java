/*
 * Plays audio from a URI string through one shared MediaPlayer and switches audio routing between
 * speaker and earpiece through AudioManager, driven by the proximity sensor. getMediaPlayerManager
 * lazily builds a single instance on the application context. play stores the path and the
 * callbacks that stop later notifies, and the sensor listener reads isPlaying to choose a route.
 * Speaker mode uses MODE_NORMAL with speakerphone on; receiver mode turns speakerphone off and
 * enters a call mode.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import io.jalnetix.MainApplication;

import java.io.IOException;

@Deprecated
public class MediaPlayerManager {

    private MediaPlayer mediaPlayer;

    private Context context;

    private AudioManager audioManager;

    private SensorEventListener sensorEventListenter;

    private SensorManager sensorManager;
    private PowerManager powerManager;
    private Sensor sensor;

    private PlayCallbacks playCallbacks;

    private PowerManager.WakeLock wakeLock;

    private String filePath;

    /**
     * The instance is created on first use with the application context from MainApplication and
     * reused afterwards.
     */
    public static MediaPlayerManager getMediaPlayerManager() {
        if (mediaPlayerManager == null) {
            synchronized (MediaPlayerManager.class) {
                mediaPlayerManager = new MediaPlayerManager();
            }
        }
        return mediaPlayerManager;
    }

    private static MediaPlayerManager mediaPlayerManager;

    /**
     * All system services and the proximity sensor are fetched once here, so every later call
     * reuses the same player and managers.
     */
    private MediaPlayerManager() {
        context = MainApplication.getInstance();
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tag");
    }


    /**
     * 播放
     */
    public void play(String mFilePath, final PlayCallbacks playCallbacks) {
        this.filePath = mFilePath;
        this.playCallbacks = playCallbacks;
        try {
            // reset returns the player to idle so a new data source can be set whatever state it
            // was in. An IOException from setDataSource or prepare is only printed, so the caller
            // gets no error signal.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, Uri.parse(filePath));
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(mp -> {
                playCallbacks.onPrepared();
                mediaPlayer.start();
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // onStop fires only if the player was playing. Before any play call playCallbacks is null,
        // but isPlaying is then false, so it is never touched.
        if (isPlaying()) {
            try {
                mediaPlayer.stop();
                playCallbacks.onStop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 是否在播放
     */
    public boolean isPlaying() {
        return null != mediaPlayer && mediaPlayer.isPlaying();
    }


    /**
     * 扬声器
     */
    public void changeToSpeaker() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 耳机
     */
    public void changeToHeadSet() {
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * 听筒
     */
    public void changeToReceiver() {
        audioManager.setSpeakerphoneOn(false);
        // SDK 11 and later use MODE_IN_COMMUNICATION; older releases fall back to MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= 11) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 注册距离传感器监听
     */
    public void registerSensorListener() {
        sensorManager.registerListener(getSensorListener(), sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private SensorEventListener getSensorListener() {
        // The listener is built once and cached, so each registration passes the same object.
        if (sensorEventListenter == null) {
            sensorEventListenter = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // values[0] is the proximity distance, and the maximum range means nothing is
                    // near. While playing, maximum range selects the speaker and any other reading
                    // selects the receiver. While idle, the route only returns to the speaker.
                    float distance = event.values[0];
                    if (isPlaying()) {
                        if (distance == sensor.getMaximumRange()) {
                            changeToSpeaker();
                        } else {
                            changeToReceiver();
                        }
                    } else {
                        if (distance == sensor.getMaximumRange()) {
                            changeToSpeaker();
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
        }
        return sensorEventListenter;
    }

    /**
     * onPrepared runs from the prepared listener before start, and onStop runs from stop after the
     * player halts.
     */
    public interface PlayCallbacks {

        void onPrepared();

        void onStop();

        void onComplete();

    }

}

/*
 * Builds and posts system notifications of two kinds: a feedback message notification that opens
 * ChatActivity for the peer, and an attendance reminder that opens AttendanceMainActivity. Both
 * post on one push channel, which is created on Android O and later just before notifying. The
 * static bitmap helpers turn a drawable avatar into the bitmap used as the large icon. The channel
 * id and name come from AppConfig's static getters, read once when the class loads.
 */
package io.jalnetix.common.notifycation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.config.AppConfig;
import io.jalnetix.attendance.activity.AttendanceMainActivity;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.common.emoji.EmojiUtil;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.view.AvatarPlaceholderDrawable;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;

/**
 * Push Notification
 *
 */
public class AndroidNotifications extends AppConfig {

    /**
     * The channel id and name are shared by both notification paths, so they all appear under one
     * channel in the system settings.
     */
    private static final String PUSH_CHANNEL_ID = getPushChannelId();
    private static final String PUSH_CHANNEL_NAME = getPushChannelName();

    private static final int PUSH_NOTIFICATION_ID = 1;
    /**
     * Check-in reminders always post under id 2, so a new reminder replaces the one already shown
     * instead of stacking.
     */
    private static final int NOTIFICATION_ID = 2;

    private Peer visiblePeer;
    private int soundId;
    private SoundPool soundPool;
    private Context context;

    public AndroidNotifications(Context context) {
        this.context = context;
    }

    /**
     * Draws the drawable into a square bitmap whose side is the drawable's intrinsic height,
     * ignoring its width. For example, an intrinsic height of 96 gives a 96x96 bitmap even for a
     * wider drawable. A height of 0 or -1, as reported by drawables with no intrinsic size, falls
     * back to a 55dp square.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // Falls back to a fixed 55dp square when the drawable has no intrinsic size
        final int fixHeight = DensityUtils.dip2px(MainApplication.getInstance(), 55.0f);
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(height > 0 ? height : fixHeight, height > 0 ? height : fixHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Stretches the drawable to a maxWidth by maxWidth square, whatever its own aspect ratio.
     */
    public static Bitmap emojiDrawableToBitmap(Drawable drawable, int maxWidth) {
        drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, maxWidth, maxWidth);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Posts the feedback message as a notification with an empty title, with the message text as
     * content after emoji short names are turned into unicode. The peer id is the notification id,
     * so a new message from the same peer replaces the earlier one, while messages from different
     * peers stack.
     */
    public static void onNotificationHasUserFeedBack(Context context, Peer peer, Message message) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        notificationBuilder.setAutoCancel(true).setSmallIcon(R.mipmap.desktop_icon).setPriority(1).setCategory(Notification.CATEGORY_MESSAGE);
        // Only the default lights are used, so this notification gives no default sound or
        // vibration.
        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

        String peerName = String.valueOf(message.getText());
        final int notificationId = peer.getPeerId();

        android.app.Notification notification = buildSingleMessageNotification(context,
                new AvatarPlaceholderDrawable("", notificationId, 28.0f, context),
                notificationBuilder, "", EmojiUtil.replaceShortNameToUnicode(peerName), peer, DialogBotType.FEEDBACK);

        final android.app.NotificationManager notificationManager =
                (android.app.NotificationManager) (context.getSystemService(android.content.Context.NOTIFICATION_SERVICE));

        // From Android O on, a notification posted to a channel that does not exist is not shown,
        // so the channel is created first; creating an existing id again does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel = new android.app.NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, android.app.NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Posts the attendance reminder, with on-duty or off-duty text chosen by isOnDuty; tapping it
     * opens AttendanceMainActivity.
     */
    public static void showCheckInNotifications(Context context, boolean isOnDuty) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        // Auto-cancel is off, so tapping the reminder does not remove it from the shade.
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSmallIcon(R.mipmap.desktop_icon);

        String messageHint;
        if (isOnDuty) {
            messageHint = context.getString(R.string.attendance_remind_on_duty_notification_content);
        } else {
            messageHint = context.getString(R.string.attendance_remind_off_duty_notification_content);
        }

        notificationBuilder.setContentTitle(context.getString(R.string.desktop_name));
        notificationBuilder.setContentText(messageHint);

        notificationBuilder.setPriority(1);
        notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        // Unlike the feedback notification, the reminder uses the default sound, vibration and
        // lights together.
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        Intent intent = new Intent(context, AttendanceMainActivity.class);
        // Request code 1 is fixed, so every reminder reuses the same PendingIntent slot for this
        // activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

    }

    /**
     * Scales the bitmap to a 55dp square without filtering, then sets the corner radius to half
     * its height, which draws it as a circle. The halving is integer division: a 165 px side gives
     * a radius of 82.
     */
    private static RoundedBitmapDrawable getRoundedBitmapDrawable(Context context, Bitmap bitmap) {

        final int fixHeight = DensityUtils.dip2px(MainApplication.getInstance(), 55.0f);
        RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                Bitmap.createScaledBitmap(bitmap, fixHeight, fixHeight,
                        false));

        float corner = roundDrawable.getIntrinsicHeight() / 2;

        roundDrawable.setCornerRadius(corner);
        roundDrawable.setAntiAlias(true);
        return roundDrawable;
    }

    /**
     * Wraps a chat notification around the given builder; tapping it opens ChatActivity with the
     * peer's unique id, a fixed key id of 1 and the bot type as extras.
     */
    private static Notification buildSingleMessageNotification(Context context, Drawable avatar,
                                                               NotificationCompat.Builder builder, String title, String contentText,
                                                               Peer peer, DialogBotType dialogBotType) {
        Intent resultIntent = new Intent(context, ChatActivity.class);
        resultIntent.putExtra("dialog_to_chat_peer_id", peer.getUnuqueId());
        resultIntent.putExtra("to_chat_activity_key_id", 1);
        resultIntent.putExtra("to_chat_activity_chat_type", dialogBotType);

        // Using the peer id as the request code keeps a separate PendingIntent for each peer, so
        // one peer's extras do not replace another's.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, peer.getPeerId(), resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        // The avatar goes through drawableToBitmap, so it is shown as a square sized from its
        // intrinsic height.
        Bitmap avatarBitmap = drawableToBitmap(avatar);

        return builder.setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(R.mipmap.desktop_icon)
                .setLargeIcon(avatarBitmap)
                .setContentIntent(resultPendingIntent)
                .setTicker(context.getResources().getString(R.string.has_new_message))
                .build();

    }
}

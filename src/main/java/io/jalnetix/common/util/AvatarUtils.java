/*
 * Builds avatar visuals for users: a per-user background colour from a fixed palette, rounded
 * GradientDrawable backgrounds, an upper-case initial from a user's nick or name, and a role label
 * for the signed-in user in a community. The three image methods share one flow. If the avatar
 * image's file id is already in BitmapCache, the image is shown at once. Otherwise a text
 * placeholder is shown while the file is downloaded, decoded, stored in BitmapCache under that id
 * and then shown on the main thread. The signed-in user's id for colour and role comes from
 * AuthBizApi's stored flag.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;

import io.jalnetix.R;
import io.jalnetix.chat.bitmapcache.BitmapCache;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.view.AvatarPlaceholderDrawable;
import io.jalnetix.common.view.CircleDrawable;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Avatar;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AvatarUtils {

    /**
     * Nine colour values; an id maps to the entry at the absolute value of id modulo the array
     * length, so a given id gets the same colour every time.
     */
    private static final int defaultAvatarPlaceholders[] = new int[]{-3287906, -6959474, -13906976, -11943950, -7032577,
            -2577769, -1731130, -3565866, -5663259};

    public static int getAvatarBackgroundColor(int userId) {

        // Java's % keeps the dividend's sign, so Math.abs keeps the index valid: userId 10 gives
        // 10 % 9 = 1, and -10 gives -1, which also becomes index 1.
        return defaultAvatarPlaceholders[Math.abs(userId % defaultAvatarPlaceholders.length)];

    }

    /**
     * Recolours the view's existing background in place; that background must be a
     * GradientDrawable or the cast throws ClassCastException.
     */
    public static void setAvatarBackGroudColor(int userId, View view) {
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(defaultAvatarPlaceholders[Math.abs(userId % defaultAvatarPlaceholders.length)]);

    }

    public static GradientDrawable setAvatarBackGroudColor(int userId, Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The 44 dp radius is converted to pixels; on a square view of at most 88 dp the corners
        // meet and the shape is a circle.
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(context, 44));
        gradientDrawable.setColor(defaultAvatarPlaceholders[Math.abs(userId % defaultAvatarPlaceholders.length)]);
        return gradientDrawable;
    }

    public static GradientDrawable setAvatarBackGroudColor(long userId, Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(context, 44));
        // intValue keeps only the low 32 bits, so 4294967306 (2^32 + 10) becomes 10 and gets index
        // 1, the same colour as id 10.
        int userIdInt = Long.valueOf(userId).intValue();
        gradientDrawable.setColor(defaultAvatarPlaceholders[Math.abs(userIdInt % defaultAvatarPlaceholders.length)]);
        return gradientDrawable;
    }

    public static GradientDrawable setAvatarBackGroudColor(long userId, Context context, int circleRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(context, circleRadius));
        int userIdInt = Long.valueOf(userId).intValue();
        gradientDrawable.setColor(defaultAvatarPlaceholders[Math.abs(userIdInt % defaultAvatarPlaceholders.length)]);
        return gradientDrawable;
    }

    /**
     * Upper-cases the first character returned by getAvatarCenterLetters, which for a non-null
     * user is already one upper-case character.
     */
    public static String getMineAvatarCenterLetter(UserExVM userExVM) {
        return getAvatarCenterLetters(userExVM).substring(0, 1).toUpperCase();
    }

    /**
     * Uses the first character of the nick when it has text, otherwise of the name; a null user
     * yields an empty string.
     */
    private static String getAvatarCenterLetters(UserExVM userExVM) {
        if (userExVM != null) {
            String name = userExVM.getName();
            // For this one fixed name, the name's own first character is used and the nick is
            // ignored.
            if(name.equals("\u5c0f\u8681")) {
                return name.substring(0, 1).toUpperCase();
            }
            String nick = StringUtils.hasText(userExVM.getNick()) ? userExVM.getNick() : userExVM.getName();
            return nick.substring(0, 1).toUpperCase();
        }else{
            return "";
        }
    }

    /**
     * 设置本人头像背景
     */
    public static GradientDrawable setMineAvatarBackGroudColor(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dip2px(context, 110));
        // Using the stored flag as the id makes this colour match getAvatarBackgroundColor for the
        // current user.
        int currentUserId = AuthBizApi.getInstance().getStoredFlag();
        // Adds a 2 dp border in the cpb_white colour, which the other background builders do not
        // add.
        gradientDrawable.setStroke(DensityUtils.dip2px(context, 2), ContextCompat.getColor(context, R.color.cpb_white));
        gradientDrawable.setColor(defaultAvatarPlaceholders[Math.abs(currentUserId % defaultAvatarPlaceholders.length)]);
        return gradientDrawable;
    }

    /**
     * 设置本人头的群身份标识
     */
    public static String setPeerMarking(Context context, CommunityVM communityVM) {
        String[] markings = new String[1];
        markings[0] = null;
        int currentUserId = AuthBizApi.getInstance().getStoredFlag();
        // Admin is checked before owner, so an owner also listed as admin gets the admin label; if
        // neither matches the result is null.
        if (communityVM.getAdmins().contains(currentUserId)) {
            markings[0] = context.getString(R.string.admin);
        } else if (communityVM.getOwnerId() == currentUserId) {
            markings[0] = context.getString(R.string.owner);
        }
        return markings[0];
    }

    /**
     * @param uid        当前对象ID
     * @param centerText 绘制的文字
     */
    public static Disposable setSmallImageChip(Chip chip, int uid, String centerText, Avatar avatar, float textSize) {
        // Stays null unless a download starts, so a Disposable is returned only on a cache miss;
        // disposing it cancels the pending icon update.
        Disposable disposable = null;
        // 这里判断了没有头像的情况
        if (avatar != null && avatar.getSmallImage() != null) {
            long fileId = avatar.getSmallImage().getFileLocation().getFileId();
            // On a cache hit the icon is set synchronously and nothing is downloaded.
            if (BitmapCache.getInstance().getBitmap(fileId) != null) {
                Bitmap bmp = BitmapCache.getInstance().getBitmap(fileId);
                CircleDrawable circleDrawable = new CircleDrawable(bmp);
                chip.setChipIcon(circleDrawable);

            } else {
                // The placeholder is set first so the chip has an icon while the download runs.
                AvatarPlaceholderDrawable avatarPlaceholderDrawable = new AvatarPlaceholderDrawable(centerText, uid, textSize, chip.getContext());
                chip.setChipIcon(avatarPlaceholderDrawable);
                // Download, decode and cache write run on a new thread; only the subscribe
                // callbacks run on the main thread, where the chip may be touched.
                disposable = FileDownloadManager.getInstance().downloadAvatar(chip.getContext(), avatar.getSmallImage()).map(s1 -> {
                            return BitmapFactory.decodeFile(s1);

                        }
                )
                        .doOnSuccess(bitmap -> {
                                    BitmapCache.getInstance().addBitmap(avatar.getSmallImage().getFileLocation().getFileId(), bitmap);
                                }

                        ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
                            // Reads the bitmap back from the cache by the file id captured above
                            // instead of using the emitted one.
                            Bitmap cachedBitmap = BitmapCache.getInstance().getBitmap(fileId);
                            CircleDrawable circleDrawable = new CircleDrawable(cachedBitmap);
                            chip.setChipIcon(circleDrawable);

                        }, e -> {

                            // Any failure in download, decode or caching puts the placeholder
                            // back.
                            chip.setChipIcon(new AvatarPlaceholderDrawable(centerText, uid, textSize, chip.getContext()));

                        });

            }

        } else {
            AvatarPlaceholderDrawable avatarPlaceholderDrawable = new AvatarPlaceholderDrawable(centerText, uid, textSize, chip.getContext());
            chip.setChipIcon(avatarPlaceholderDrawable);
        }

        return disposable;
    }
    
    /**
     * Same flow as setSmallImageChip but for an AvatarView: with text drawing off it shows the
     * bitmap, and with text drawing on and a null bitmap it shows centerText at textSize for uid.
     */
    public static Disposable setSmallImageAvatarView(AvatarView avatarView, int uid, String centerText, Avatar avatar, float textSize) {
        Disposable disposable = null;
        // 这里判断了没有头像的情况
        if (avatar != null && avatar.getSmallImage() != null) {
            long fileId = avatar.getSmallImage().getFileLocation().getFileId();
            if (BitmapCache.getInstance().getBitmap(fileId) != null) {
                // Text drawing is switched off before the bitmap is set, so the letter is not
                // drawn over the cached image.
                avatarView.isDrawText(false);
                avatarView.setImageBitmap(BitmapCache.getInstance().getBitmap(fileId));

            } else {
                avatarView.setUserId(uid);
                avatarView.setCenterText(centerText);
                avatarView.setLeftTvSize(textSize);
                avatarView.isDrawText(true);
                // Clearing the bitmap drops any image set earlier on this view, so only the
                // placeholder shows during the download.
                avatarView.setImageBitmap(null);
                // This chain has no subscribeOn, so the download and decode run on whatever thread
                // the stream from downloadAvatar uses. The success callback shows the emitted
                // bitmap directly.
                disposable = FileDownloadManager.getInstance().downloadAvatar(avatarView.getContext(), avatar.getSmallImage()).map(BitmapFactory::decodeFile).doOnSuccess(bitmap -> BitmapCache.getInstance().addBitmap(avatar.getSmallImage().getFileLocation().getFileId(), bitmap)).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
                    avatarView.isDrawText(false);
                    avatarView.setImageBitmap(bitmap);
                }, e -> {
                    avatarView.setUserId(uid);
                    avatarView.setCenterText(centerText);
                    avatarView.setLeftTvSize(textSize);
                    avatarView.isDrawText(true);
                    avatarView.setImageBitmap(null);
                });

            }

        } else {
            // With no avatar or no small image, only the placeholder is shown and null is
            // returned.
            avatarView.setUserId(uid);
            avatarView.setCenterText(centerText);
            avatarView.setLeftTvSize(textSize);
            avatarView.isDrawText(true);
            avatarView.setImageBitmap(null);
        }

        return disposable;
    }

    /**
     * Same as setSmallImageAvatarView but for the large image, which is cached under its own file
     * id.
     */
    public static Disposable setLargeImageAvatarView(AvatarView avatarView, int uid, String centerText, Avatar avatar, float textSize) {
        Disposable disposable = null;
        // 这里判断了没有头像的情况
        if (avatar != null && avatar.getLargeImage() != null) {
            long fileId = avatar.getLargeImage().getFileLocation().getFileId();
            if (BitmapCache.getInstance().getBitmap(fileId) != null) {
                avatarView.isDrawText(false);
                avatarView.setImageBitmap(BitmapCache.getInstance().getBitmap(fileId));

            } else {
                avatarView.setUserId(uid);
                avatarView.setCenterText(centerText);
                avatarView.setLeftTvSize(textSize);
                avatarView.isDrawText(true);
                avatarView.setImageBitmap(null);
                // Here the download and decode are moved to a new thread, and the emitted bitmap
                // is shown on the main thread.
                disposable = FileDownloadManager.getInstance().downloadAvatar(avatarView.getContext(), avatar.getLargeImage()).map(BitmapFactory::decodeFile).doOnSuccess(bitmap -> BitmapCache.getInstance().addBitmap(avatar.getLargeImage().getFileLocation().getFileId(), bitmap)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
                    avatarView.isDrawText(false);
                    avatarView.setImageBitmap(bitmap);
                }, e -> {
                    avatarView.setUserId(uid);
                    avatarView.setCenterText(centerText);
                    avatarView.setLeftTvSize(textSize);
                    avatarView.isDrawText(true);
                    avatarView.setImageBitmap(null);
                });

            }

        } else {
            avatarView.setUserId(uid);
            avatarView.setCenterText(centerText);
            avatarView.setLeftTvSize(textSize);
            avatarView.isDrawText(true);
            avatarView.setImageBitmap(null);
        }
        // Null on a cache hit or when there is no large image; otherwise the caller can dispose it
        // to cancel the pending update.
        return disposable;
    }
}

/*
 * Takes content that another app shares into this app and forwards it to a chat. handleShareIntent
 * picks a route from the intent's action and MIME type: plain text goes to handleTextShare, and
 * one stream or a list of streams goes to shareSingleUri or shareUriList. Each route opens a
 * ShareInputPopupView. Cancel posts "finish_share_event". Confirm sends the content through
 * MessageManager, sends the typed note as a second text if there is one, and then starts
 * ChatActivity with the peer id and chat type. Stream URIs become file paths in
 * getFilePathFromUri, which first copies the content into files/share and otherwise reads the
 * provider's "_data" column.
 */
package io.jalnetix.share;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * 应用接收外部分享的内容
 */

public class ShareHandler {

    /**
     * The incoming intent is reused to open the chat. Its flags and target class are changed here,
     * so the send methods can later start it as it is. A null type does nothing, and so does an
     * action other than SEND or SEND_MULTIPLE.
     */
    public static void handleShareIntent(FragmentManager manager, Intent intent, Peer peer,
                                         String approvalId, long time, DialogBotType chatType, String shareInputString) {
        Context context = MainApplication.getInstance().getBaseContext();
        // setFlags replaces all existing flags instead of adding to them. NEW_TASK is needed
        // because the activity is later started from the application's base context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String action = intent.getAction();
        String type = intent.getType();
        intent.setClass(context, ChatActivity.class);
        if (type != null) {
            if (Intent.ACTION_SEND.equals(action)) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // "text/plain" with no EXTRA_STREAM is handled as text or a link. With a stream it
                // is handled like any other single file.
                if (type.equals("text/plain")) {
                    if (imageUri == null) {
                        handleTextShare(manager, intent, peer, time, chatType, context);
                    } else {
                        shareSingleUri(manager, intent, peer, approvalId, time, chatType, shareInputString, context, imageUri);
                    }
                } else if (isSupportedMimeType(type)) {
                    // A type outside the accepted prefixes is dropped without a toast or a popup.
                    shareSingleUri(manager, intent, peer, approvalId, time, chatType, shareInputString, context, imageUri);

                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                // The intent's one MIME type decides for the whole list. "text/plain" is not
                // accepted here, because isSupportedMimeType does not include it.
                ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (isSupportedMimeType(type)) {
                    shareUriList(manager, intent, peer, approvalId, time, chatType, shareInputString, context, uriList);
                }
            }

        }
    }

    private static boolean isSupportedMimeType(String mimeType) {
        return mimeType.startsWith("audio/") || mimeType.startsWith("video/") || mimeType.startsWith("image/") || mimeType.startsWith("*/") || mimeType.startsWith("application/");
    }


    /**
     * The popup title is the share-to-chat string and the caller's shareInputString, joined by a
     * newline. The content line is formatted with the list size, for example 3 for three URIs. No
     * URI is resolved or sent until confirm is pressed.
     */
    private static void shareUriList(FragmentManager manager, Intent intent, Peer peer, String approvalId, long time, DialogBotType chatType, String shareInputString, Context context, ArrayList<Uri> uriList) {
        String mTitle = context.getString(R.string.share_to_chat) + "\n" + shareInputString;
        String mContent = context.getString(R.string.share_to_file, uriList.size());
        ShareInputPopupView shareInputPopupView = new ShareInputPopupView();
        shareInputPopupView.setFirstClickListener(() -> {
            //取消按钮点击事件处理
            postFinishShareEventForUriList();
        });
        shareInputPopupView.setSecondClickListener((inputString) -> {
            //确认按钮点击事件处理
            sendUriList(uriList, context, peer, approvalId, time, intent, chatType, shareInputPopupView, inputString);
        });
        shareInputPopupView.setShareInfo(mTitle, mContent);
        shareInputPopupView.show(manager, mTitle);
    }

    private static void postFinishShareEventForUriList() {
        EventBusUtils.post("finish_share_event");
    }


    /**
     * URIs are resolved and sent in list order. One that resolves to "" shows an error toast and
     * is skipped, and the loop goes on. Sends are subscribed with no callbacks, so failures are
     * not reported here. With an empty list the loop body never runs: the chat is not opened and
     * the popup stays open.
     */
    private static void sendUriList(ArrayList<Uri> uriList, Context context, Peer peer, String approvalId, long time, Intent intent, DialogBotType chatType, ShareInputPopupView shareInputPopupView, String inputString) {
        int listSize = uriList.size();
        for (int i = 0; i < listSize; i++) {
            String filePath = getFilePathFromUri(context, uriList.get(i));
            if (StringUtils.hasText(filePath)) {
                MessageManager.getInstance().sendFile(peer, approvalId, time, filePath, context, null).compose(CommonRxLifeCycle.schedulers()).subscribe();
            } else {
                CustomToast.makeText(context, context.getText(R.string.share_error), Toast.LENGTH_SHORT);
            }
            // The note, the navigation and the dismiss run only on the last index, so they happen
            // once. With three URIs this block runs when i is 2, after the third file was queued.
            if (i == listSize - 1) {
                if (StringUtils.hasText(inputString)) {
                    MessageManager.getInstance().sendText(peer, time, inputString).compose(CommonRxLifeCycle.schedulers()).subscribe();
                }
                intent.putExtra("dialog_to_chat_peer_id", peer.getUnuqueId());
                intent.putExtra("to_chat_activity_chat_type", chatType);
                // File shares pass an empty source label. sendTextContent passes the label that
                // buildShareContent found.
                intent.putExtra("share_to_chat_app_name_type", "");
                context.startActivity(intent);

                //只有在循环到列表的最后，才执行
                shareInputPopupView.clearAndDismiss();
            }
        }
    }


    /**
     * The path is resolved before any popup is shown. A URI that cannot be read gives only an
     * error toast. For content URIs the copy into files/share is made here, so it exists even if
     * the user later cancels.
     */
    private static void shareSingleUri(FragmentManager manager, Intent intent, Peer peer, String approvalId, long time, DialogBotType chatType, String shareInputString, Context context, Uri imageUri) {
        String filePath = getFilePathFromUri(context, imageUri);
        Logger.d("接收到分享内容：" + filePath);
        if (StringUtils.hasText(filePath)) {
            String mTitle = context.getString(R.string.share_to_chat) + "\n" + shareInputString;
            String mContent = context.getString(R.string.share_to_file, 1);
            ShareInputPopupView shareInputPopupView = new ShareInputPopupView();
            shareInputPopupView.setFirstClickListener(() -> {
                //取消按钮点击事件处理
                postFinishShareEventForUri();
            });
            shareInputPopupView.setSecondClickListener((inputString) -> {
                //确认按钮点击事件处理
                sendUriContent(peer, approvalId, time, filePath, context, intent, chatType, shareInputPopupView, inputString);
            });
            shareInputPopupView.setShareInfo(mTitle, mContent);
            shareInputPopupView.show(manager, mTitle);
        } else {
            CustomToast.makeText(context, context.getText(R.string.share_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Confirm handler for one file. It queues the file, then the optional note, then opens the
     * chat and dismisses the popup. Unlike the list path, it sets no app-name extra.
     */
    private static void sendUriContent(Peer peer, String approvalId, long time, String filePath, Context context, Intent intent, DialogBotType chatType, ShareInputPopupView shareInputPopupView, String inputString) {
        MessageManager.getInstance().sendFile(peer, approvalId, time, filePath, context, null).compose(CommonRxLifeCycle.schedulers()).subscribe();
        if (StringUtils.hasText(inputString)) {
            MessageManager.getInstance().sendText(peer, time, inputString).compose(CommonRxLifeCycle.schedulers()).subscribe();
        }
        intent.putExtra("dialog_to_chat_peer_id", peer.getUnuqueId());
        intent.putExtra("to_chat_activity_chat_type", chatType);
        context.startActivity(intent);
        shareInputPopupView.clearAndDismiss();
    }

    private static void postFinishShareEventForUri() {
        EventBusUtils.post("finish_share_event");
    }

    /**
     * The text comes from EXTRA_TEXT and the popup title from EXTRA_SUBJECT, so the title is null
     * when the sender gives no subject. A missing extras bundle shows an error toast and stops.
     * The share item is built now, before the popup, so its label can be shown.
     */
    private static void handleTextShare(FragmentManager manager, Intent intent, Peer peer, long time, DialogBotType chatType, Context context) {
        if (intent.getExtras() == null) {
            CustomToast.makeText(context, context.getText(R.string.share_error), Toast.LENGTH_SHORT);
            return;
        }
        String extraText = (String) intent.getExtras().get(Intent.EXTRA_TEXT);
        String mContentTitle = (String) intent.getExtras().get(Intent.EXTRA_SUBJECT);
        ShareItem shareItem = buildShareContent(extraText, context);
        String mContent = shareItem.getLabel();
        ShareInputPopupView shareInputPopupView = new ShareInputPopupView();
        shareInputPopupView.setFirstClickListener(() -> {
            //取消按钮点击事件处理
            postFinishShareEventForText();

        });
        shareInputPopupView.setSecondClickListener((inputString) -> {
            //确认按钮点击事件处理
            sendTextContent(peer, time, extraText, context, shareItem, intent, chatType, shareInputPopupView, inputString);
        });
        shareInputPopupView.setShareInfo(mContentTitle, mContent);
        shareInputPopupView.show(manager, mContentTitle);
    }

    private static void sendTextContent(Peer peer, long time, String extraText, Context context, ShareItem shareItem, Intent intent, DialogBotType chatType, ShareInputPopupView shareInputPopupView, String inputString) {
        // A null extraText sends the fixed error string. Otherwise the prepared detail is sent,
        // and that detail is itself the error string when no URL was found.
        MessageManager.getInstance().sendText(peer, time, (extraText == null ? context.getString(R.string.share_url_error) : shareItem.getDetail())).compose(CommonRxLifeCycle.schedulers()).subscribe();
        if (StringUtils.hasText(inputString)) {
            MessageManager.getInstance().sendText(peer, time, inputString).compose(CommonRxLifeCycle.schedulers()).subscribe();
        }
        intent.putExtra("dialog_to_chat_peer_id", peer.getUnuqueId());
        intent.putExtra("to_chat_activity_chat_type", chatType);
        // ChatActivity receives the detected source name. It is empty for hosts that are not
        // recognised.
        intent.putExtra("share_to_chat_app_name_type", shareItem.getLabel());
        context.startActivity(intent);
        shareInputPopupView.clearAndDismiss();
    }

    private static void postFinishShareEventForText() {
        EventBusUtils.post("finish_share_event");
    }

    /**
     * Only the first match of the short-URL pattern counts. A null text is matched as "", and ""
     * is returned when nothing matches.
     */
    private static String extractFirstUrl(String text) {
        Matcher matcher = RegExpConstants.PATTERN_SHORT_URL_STRING.matcher(text == null ? "" : text);
        String url;
        if (matcher.find()) {
            url = matcher.group();
        } else {
            url = "";
        }

        Logger.d("url: " + url);
        return url;
    }

    private static ShareItem buildShareContent(String text, Context context) {
        ShareItem shareItem = new ShareItem();
        String url = extractFirstUrl(text);
        String label;
        String detail;
        if (StringUtils.hasText(url)) {
            if (!url.startsWith("http://www.zhihu.com") && !url.startsWith("https://www.zhihu.com")) {
                if (!url.startsWith("http://t.zijieimg.com") && !url.startsWith("https://t.zijieimg.com") && !url.startsWith("https://m.toutiao")) {
                    if (!url.startsWith("http://c.m.163.com") && !url.startsWith("https://c.m.163.com")) {
                        // String.replace pads every occurrence, so a URL that appears twice is
                        // wrapped in both places.
                        detail = text.replace(url, "\n\n" + url + "\n\n");
                        label = "";
                    } else {
                        // For this host group the source line is added after one more blank line.
                        // In the next group it is added directly, with no separator.
                        detail = text.replace(url, "\n\n" + url + "\n\n") + "\n\n" + context.getString(R.string.share_from_wy_app);
                        label = context.getString(R.string.share_from_app_name_wyxw);
                    }
                } else {
                    detail = text.replace(url, "\n\n" + url + "\n\n");
                    label = context.getString(R.string.share_from_app_name_jrtt);
                    detail = detail + context.getString(R.string.share_from_jrtt_app);
                }
            } else {
                detail = text.replace(url, "\n\n" + url + "\n\n");
                // For this group no suffix is added. Instead, every occurrence of one resource
                // string in the text is replaced by another.
                detail = detail.replace(context.getString(R.string.share_from_zh_ori_app), context.getString(R.string.share_from_zh_app));
                label = context.getString(R.string.share_from_app_name_zh);
            }
        } else {
            label = "";
            detail = context.getString(R.string.share_url_error);
        }

        shareItem.setLabel(label);
        shareItem.setDetail(detail);
        return shareItem;
    }

    /**
     * Returns an absolute path, or "" when the URI cannot be resolved. Document URIs are handled
     * by provider authority and other URIs by scheme. Direct file paths and "_data" paths that
     * fall inside the app's data directory give "". Copies made by copyUriToCacheFile are under
     * files/share inside that directory, but they are still returned because getDataColumn2 does
     * not check them.
     */
    private static String getFilePathFromUri(Context context, Uri uri) {
        String path = "";
        if (context != null && uri != null) {
            boolean documentUri = DocumentsContract.isDocumentUri(context, uri);
            Uri contentUri = null;
            if (documentUri) {
                String documentId = DocumentsContract.getDocumentId(uri);
                if (isExternalStorageDocument(uri)) {
                    // External-storage ids look like "primary:Download/a.pdf", which gives the
                    // external storage directory plus "/Download/a.pdf". Ids for any other volume
                    // leave the path as "".
                    String[] split = documentId.split(":");
                    if (split.length >= 2 && "primary".equalsIgnoreCase(split[0])) {
                        String storagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        if (!isInsideAppDataDir(context, storagePath)) {
                            path = storagePath;
                        }
                    }
                } else if (isDownloadsDocument(uri)) {
                    // Numeric document ids are looked up in the public downloads table. Other ids
                    // are read through the document URI itself.
                    try {
                        // Both branches go through getDataColumn2, so a copy is tried first in
                        // either case.
                        path = getDataColumn2(context,
                                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)),
                                null, null);
                    } catch (NumberFormatException e) {
                        path = getDataColumn2(context, uri, null, null);
                    }
                } else if (isMediaDocument(uri)) {
                    // Media ids have the form "type:id", and the part after the colon becomes the
                    // "_id" selection argument. A type other than image, video or audio leaves
                    // contentUri null, and that null is still passed on.
                    String[] split = documentId.split(":");
                    if (split.length >= 2) {
                        String mediaType = split[0];
                        if ("image".equals(mediaType)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(mediaType)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(mediaType)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        path = getDataColumn2(context, contentUri, "_id=?", new String[]{split[1]});
                    }
                }
            } else {
                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    String filePath = uri.getPath();
                    path = filePath != null && !isInsideAppDataDir(context, filePath) ? filePath : "";
                } else {
                    path = getDataColumn2(context, uri, null, null);
                }
            }
        }
        return path;
    }

    /**
     * Canonical paths are compared, so a path like dataDir + "/../x" is judged by where it really
     * resolves. The appended separator stops a sibling such as "/d/app2/f" from matching "/d/app".
     * An IOException counts as inside, so that path is refused.
     */
    private static boolean isInsideAppDataDir(Context context, String path) {
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * These authority checks pick out the platform's external-storage, downloads and media
     * document providers.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * A private copy is tried first. The "_data" column is queried only when the copy step returns
     * an empty path, that is, when the provider gives no row or no display name, or the copy fails.
     */
    private static String getDataColumn2(Context context, Uri uri, String selection, String[] selectionArgs) {
        String cachedPath = copyUriToCacheFile(uri, context);
        if (StringUtils.hasText(cachedPath)) {
            return cachedPath;
        }
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            // The selection and its arguments are set only for media documents, where they
            // restrict the query to "_id". Every other caller passes null.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            // getColumnIndexOrThrow throws when "_data" is absent, and the catch below turns that
            // into "". The finally block closes the cursor on every return path.
            String dataPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            return dataPath != null && !isInsideAppDataDir(context, dataPath) ? dataPath : "";
        } catch (Exception e) {
            Logger2.debug("", "getDataColumn() 出错: " + e.toString());
            return "";
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the content to files/share under the provider's display name and returns the copy's
     * absolute path. It returns "" when there is no cursor, no row, no "_display_name" column, a
     * null name, or an exception while copying. FileOutputStream overwrites an existing file, so
     * two shares with the same display name end up in one file.
     */
    private static String copyUriToCacheFile(Uri uri, Context context) {
        if (context != null && uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return "";
            }
            int nameIndex = cursor.getColumnIndex("_display_name");
            if (nameIndex < 0 || !cursor.moveToFirst()) {
                return "";
            }
            String displayName = cursor.getString(nameIndex);
            if (displayName == null) {
                return "";
            }
            // keep only the last path segment so the copy stays inside the share subdirectory
            File shareDir = new File(context.getFilesDir(), "share");
            shareDir.mkdirs();
            // For example, a display name of "a/b/c.pdf" gives "c.pdf".
            File file = new File(shareDir, new File(displayName).getName());

            try {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                FileOutputStream outputStream = new FileOutputStream(file);

                assert inputStream != null;

                // The buffer is available() clamped to between 8192 and 1048576 bytes. An
                // available() of 0 gives 8 KiB, and one of 5 MB gives 1 MiB.
                byte[] buffer = new byte[Math.min(Math.max(inputStream.available(), 8192), 1048576)];

                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }

                    // Only the bytes actually read are written, so a short final read adds nothing
                    // extra.
                    outputStream.write(buffer, 0, read);
                }

                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                Logger2.debug("getFilePathForN() 出错：", e.getMessage());
                // The partly written copy is removed. Returning "" makes getDataColumn2 fall back
                // to the "_data" query.
                file.delete();
                return "";
            }

            return file.getAbsolutePath();
        }
        return "";
    }

}

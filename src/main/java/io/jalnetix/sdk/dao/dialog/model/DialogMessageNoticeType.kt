/*
 * Notice kinds for Dialog.noticeType; fromApi always sets NULL.
 */
package io.jalnetix.sdk.dao.dialog.model

enum class DialogMessageNoticeType {
    NULL,
    AT_ME,
    REPLY,
    HAVE_FEEDBACK,
    AT_DEPT_ALL,
    AT_ALL,
    HAVE_FOCUS,
    HAVE_ANNOUNCEMENT,
    RED_ENVELOPE
}

/*
 * Kinds of dialog stored in Dialog.dialogBotType; NULL means unclassified.
 */
package io.jalnetix.sdk.dao.dialog.model

enum class DialogBotType {
    NULL,
    FEEDBACK,
    JALNETIX,
    APP_FEEDBACK,
    PRIVATE,
    PRIVATE_ANT_BOT,
    PRIVATE_APPLY_BOT,
    GROUP
}

/*
 * Subclass of ChatActivity that adds no members of its own.
 */
package io.jalnetix.chat.activity;

public class ChatTempActivity extends ChatActivity {
}

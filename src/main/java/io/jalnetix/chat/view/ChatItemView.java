package io.jalnetix.chat.view;

/**
 * A chat row content view; it renders one message like the other MessageDisplay views.
 */
public interface ChatItemView extends MessageDisplay {
}

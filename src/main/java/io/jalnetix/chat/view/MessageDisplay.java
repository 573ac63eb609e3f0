/*
 * Interface for showing a message, set to one side and one peer id.
 */
package io.jalnetix.chat.view;

import io.jalnetix.sdk.dao.message.model.Message;

public interface MessageDisplay {
    void doShow(Message message);

    void setRight(boolean right);

    void setPeerId(int peerId);
}

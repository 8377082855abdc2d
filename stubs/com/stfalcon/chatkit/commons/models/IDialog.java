// Stand-in for ChatKit (not served here): a conversation (no dialogs list is shown here).
package com.stfalcon.chatkit.commons.models;

import java.util.List;

public interface IDialog {
    String getId();

    String getDialogPhoto();

    String getDialogName();

    List<? extends IUser> getUsers();

    IMessage getLastMessage();

    void setLastMessage(IMessage message);

    int getUnreadCount();
}

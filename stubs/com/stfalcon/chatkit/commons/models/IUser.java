// Stand-in for ChatKit (not served here): what the chat list needs from a message author.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}

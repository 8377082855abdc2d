// Stand-in for Facebook Login (not served here): there is never a Facebook session, so logging out does nothing.
package com.facebook.login;

public class LoginManager {
    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return new LoginManager();
    }

    public void logOut() {
    }
}

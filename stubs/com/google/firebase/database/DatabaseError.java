// Stand-in for Firebase Realtime Database (not served here): an error with a message (the
// in-memory tree never raises one).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

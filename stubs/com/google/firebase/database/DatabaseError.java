// Replacement for the Firebase Realtime Database client: a failed read; the in-memory tree never fails one.
package com.google.firebase.database;

public class DatabaseError {
    private String message;

    public String getMessage() {
        return message;
    }
}

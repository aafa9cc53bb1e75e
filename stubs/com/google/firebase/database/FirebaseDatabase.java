/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which no reachable
 * registry serves: a small working database that reads its tree from a JSON file. The file is
 * named by the system property "firebase.database.file" (default: stubs/firebase-database.json).
 */
package com.google.firebase.database;

/**
 * One shared instance whose references read a local JSON file, not a server.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    static String file() {
        return System.getProperty("firebase.database.file", "stubs/firebase-database.json");
    }
}

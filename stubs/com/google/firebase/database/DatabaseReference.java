/*
 * Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): a query on a path with no
 * ordering or limit yet.
 */
package com.google.firebase.database;

/**
 * An unordered, unlimited query on a path.
 */
public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, null, null, 0);
    }
}

// Stand-in for the Firebase Realtime Database: an in-memory tree in this process, with no server behind it.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The tree: a node is a Map of its children, or a leaf value. */
    final Map<String, Object> root = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}

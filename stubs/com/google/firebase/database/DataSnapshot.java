// Stand-in for the Firebase Realtime Database's DataSnapshot: a node of the in-memory tree, read when the listener is answered.
package com.google.firebase.database;

public final class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The node's value as the given type (a parent node is the tree's own Map of its children, not a copy), or null where nothing is stored. */
    public <T> T getValue(Class<T> type) {
        return type.cast(value);
    }
}

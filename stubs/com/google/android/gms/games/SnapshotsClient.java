/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the
 * members the project calls.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/** Saved games kept in memory by name; an open never conflicts, as there is one device. */
public class SnapshotsClient {
    public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SELECT_SNAPSHOT";
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    /**
     * Saves live only in process memory, keyed by unique name, so they are gone when the process
     * ends.
     */
    static final Map<String, Snapshot> saved = new HashMap<>();

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        /**
         * Never reports a conflict in this stub, so callers never reach getConflict.
         */
        public boolean isConflict() {
            return false;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return null;
        }
    }

    public static class SnapshotConflict {
        public Snapshot getSnapshot() {
            return null;
        }

        public Snapshot getConflictingSnapshot() {
            return null;
        }

        public String getConflictId() {
            return null;
        }
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return Tasks.forResult(new Intent(ACTION_SELECT_SNAPSHOT).putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton).putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots).putExtra("names", saved.keySet().toArray(new String[0])));
    }

    /**
     * conflictPolicy is ignored; open hands out a copy, so writes reach the store only through
     * commitAndClose.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (!PlayGames.signedIn) return Tasks.forException(new ApiException(4, "sign in required"));
        Snapshot snapshot = saved.get(name);
        if (snapshot == null && !createIfNotFound) return Tasks.forException(new ApiException(4000, "no snapshot " + name));
        return Tasks.forResult(new DataOrConflict<>(snapshot != null ? snapshot.copy() : new Snapshot(name)));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        snapshot.apply(change);
        saved.put(snapshot.getMetadata().getUniqueName(), snapshot.copy());
        return Tasks.forResult(snapshot.getMetadata());
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    public Task<SnapshotMetadata> resolveConflict(String conflictId, Snapshot snapshot) {
        return commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build());
    }
}

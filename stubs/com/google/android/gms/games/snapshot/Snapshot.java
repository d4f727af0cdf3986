/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the
 * members the project calls.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    public Snapshot(String name) {
        this(new SnapshotMetadata(name, null, -1), new SnapshotContents(new byte[0]));
    }

    private Snapshot(SnapshotMetadata metadata, SnapshotContents contents) {
        this.metadata = metadata;
        this.contents = contents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    /**
     * Used by SnapshotsClient so that the stored save and the one handed out never share metadata
     * or bytes.
     */
    public Snapshot copy() {
        return new Snapshot(new SnapshotMetadata(metadata.getUniqueName(), metadata.description, metadata.progressValue),
                new SnapshotContents(contents.bytes.clone()));
    }

    public void apply(SnapshotMetadataChange change) {
        if (change.description != null) metadata.description = change.description;
        if (change.progressValue != null) metadata.progressValue = change.progressValue;
    }
}

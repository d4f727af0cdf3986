/*
 * Saves, loads and lets the player pick Play Games snapshots. Save and load both open the named
 * snapshot asynchronously and resolve any conflict by keeping the version with the higher progress
 * value. A save then writes and commits, while a load reads and discards. The picker started by
 * showSnapshots returns through onActivityResult, which loads the chosen snapshot or asks the host
 * to create one. Loaded bytes reach the host only through onLoadedSnapshot.
 */
package com.jalnoza.pl_game_services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class SaveManager {
    /**
     * Request code for the picker; onActivityResult below does not compare against it and uses the
     * intent extras instead.
     */
    private static final int RC_SAVED_GAMES = 9009;

    private Activity mActivity;
    private IPluginCallbacks pIPlugin;
    private Utils utils;

    public SaveManager(Activity activity, IPluginCallbacks iPlugin, Utils iUtils) {
        mActivity = activity;
        pIPlugin = iPlugin;
        utils = iUtils;
    }

    public void showSnapshots(final String title, final boolean allowAddButton, final boolean allowDelete, final int maxSnapshots) {
        Utils.printLog("### showSnapshots()");
        PlayGames.getSnapshotsClient(mActivity)
                .getSelectSnapshotIntent(title, allowAddButton, allowDelete, maxSnapshots)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // The result returns through the host activity, which must forward it via
                        // PluginGameServices.onActivityResult for it to reach this class.
                        mActivity.startActivityForResult(intent, RC_SAVED_GAMES);
                    }
                });
    }

    public void saveSnapshot(String name, Bitmap coverImage, String description, long progress, byte[] snapData) {
        // The payload is decoded with the platform default charset only for this log line; the
        // bytes that are written are unchanged.
        Utils.printLog("### saveSnapshot() name: " + name + " description: " + description + " data: " + (snapData == null ? null : new String(snapData)));
        PlayGames.getSnapshotsClient(mActivity)
                .open(name, true, 4)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Utils.printLog("***** Error while opening Snapshot.");
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        if (!task.isSuccessful()) {
                            Utils.printLog("***** Error while opening task.");
                            return;
                        }

                        Snapshot snapshot = handlingConflict(task.getResult());
                        Utils.printLog("+++++ progress: " + snapshot.getMetadata().getProgressValue());
                        // Null or empty data writes nothing; the opened snapshot is discarded
                        // instead, so its stored contents and metadata stay as they were.
                        if (snapshot != null && snapData != null && snapData.length != 0) {
                            SnapshotContents contents = snapshot.getSnapshotContents();
                            // The contents are written first, and commitAndClose then stores them
                            // together with the metadata change built next.
                            contents.writeBytes(snapData);

                            SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder();
                            builder.setDescription(description);
                            builder.setProgressValue(progress);
                            // Metadata fields left unset in the builder, such as the cover here
                            // when none is given, are not changed.
                            if (coverImage != null) {
                                builder.setCoverImage(coverImage);
                            }
                            SnapshotMetadataChange metadataChange = builder.build();

                            PlayGames.getSnapshotsClient(mActivity).commitAndClose(snapshot, metadataChange);
                        } else if (snapshot != null) {
                            PlayGames.getSnapshotsClient(mActivity).discardAndClose(snapshot);
                        }
                    }
                });
    }

    public void loadSnapshot(final String snapshotName) {
        Utils.printLog("### loadSnapshot(): " + snapshotName);
        PlayGames.getSnapshotsClient(mActivity)
                .open(snapshotName, true, 4)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Utils.printLog("***** Error while opening Snapshot.");
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        if (!task.isSuccessful()) {
                            Utils.printLog("***** Error while opening task.");
                            return;
                        }

                        Snapshot snapshot = handlingConflict(task.getResult());
                        Utils.printLog("+++++ progress: " + snapshot.getMetadata().getProgressValue());
                        if (snapshot != null && snapshot.getSnapshotContents() != null) {
                            try {
                                // The contents are read first; the snapshot is then closed without
                                // committing, because a load changes nothing.
                                byte[] data = snapshot.getSnapshotContents().readFully();
                                PlayGames.getSnapshotsClient(mActivity).discardAndClose(snapshot);
                                Utils.printLog("### onComplete: " + new String(data));
                                pIPlugin.onLoadedSnapshot(snapshotName, data);
                            } catch (IOException e) {
                                Utils.printLog("***** Error while reading Snapshot.");
                            }
                        }
                    }
                });
    }

    /**
     * Returns the data directly when there is no conflict. On a conflict it compares progress
     * values: if getSnapshot has 10 and getConflictingSnapshot has 25, the conflicting one is
     * chosen, and on a tie the first one stays. The chosen snapshot is passed to resolveConflict
     * and also returned to the caller.
     */
    public Snapshot handlingConflict(SnapshotsClient.DataOrConflict<Snapshot> result) {
        Utils.printLog("### handlingConflict() isConflict: " + result.isConflict());
        if (!result.isConflict()) {
            return result.getData();
        }
        // handling conflict: keep the snapshot with the higher progress
        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        Snapshot snapshot = conflict.getSnapshot();
        Snapshot conflictSnapshot = conflict.getConflictingSnapshot();
        Utils.printLog("===== snapshot: " + snapshot.getMetadata().getProgressValue());
        Utils.printLog("===== conflictSnapshot: " + conflictSnapshot.getMetadata().getProgressValue());
        if(conflictSnapshot.getMetadata().getProgressValue() > snapshot.getMetadata().getProgressValue()){
            snapshot = conflictSnapshot;
        }

        // The resolution is submitted without waiting for its task, and the chosen snapshot is
        // returned at once.
        PlayGames.getSnapshotsClient(mActivity).resolveConflict(conflict.getConflictId(), snapshot);

        return snapshot;
    }

    /**
     * requestCode and resultCode are ignored, and a null intent does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
                // Load a snapshot.
                SnapshotMetadata snapshotMetadata = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
                loadSnapshot(snapshotMetadata.getUniqueName());
            } else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
                // Ask the game to create a new snapshot.
                pIPlugin.createNewSnapshot();
            }
        }
    }

    public void onStart(){}

    public void onStop() {}

    public void onPause() {}

    public void onResume() {}

    public void onDestroy() {}
}

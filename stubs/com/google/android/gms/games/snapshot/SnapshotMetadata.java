/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the
 * members the project calls.
 */
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotMetadata implements Parcelable {
    private final String uniqueName;
    String description;
    long progressValue;

    public SnapshotMetadata(String uniqueName, String description, long progressValue) {
        this.uniqueName = uniqueName;
        this.description = description;
        this.progressValue = progressValue;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public long getProgressValue() {
        return progressValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only name, description and progress are parcelled, and read back in this order; Play
        // Games metadata also carries a title, a cover image and more.
        out.writeString(uniqueName);
        out.writeString(description);
        out.writeLong(progressValue);
    }

    public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
        @Override
        public SnapshotMetadata createFromParcel(Parcel in) {
            return new SnapshotMetadata(in.readString(), in.readString(), in.readLong());
        }

        @Override
        public SnapshotMetadata[] newArray(int size) {
            return new SnapshotMetadata[size];
        }
    };
}

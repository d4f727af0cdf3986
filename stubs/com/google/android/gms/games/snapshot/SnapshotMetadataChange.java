/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the
 * members the project calls.
 */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    final String description;
    final Long progressValue;

    private SnapshotMetadataChange(String description, Long progressValue) {
        this.description = description;
        this.progressValue = progressValue;
    }

    public static class Builder {
        private String description;
        private Long progressValue;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description, progressValue);
        }
    }
}

// Stand-in for firebase-storage's UploadTask (not served by any Maven registry): the StorageTask of
// one upload into the device-side bucket.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private final StorageReference reference;

    UploadTask(StorageReference reference) {
        this.reference = reference;
    }

    /** What the upload stored: its reference and metadata. */
    public class TaskSnapshot {

        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }

        @NonNull
        public StorageReference getStorage() {
            return reference;
        }
    }

    void complete(StorageMetadata metadata, Exception failure) {
        finish(failure == null ? new TaskSnapshot(metadata) : null, failure);
    }
}

// Stand-in for firebase-storage's StorageMetadata (not served by any Maven registry): the content
// type given with an upload, and the size and time of the file kept on the device.
package com.google.firebase.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StorageMetadata {

    private final String contentType;
    private final long sizeBytes;
    private final long updatedTimeMillis;

    StorageMetadata(String contentType, long sizeBytes, long updatedTimeMillis) {
        this.contentType = contentType;
        this.sizeBytes = sizeBytes;
        this.updatedTimeMillis = updatedTimeMillis;
    }

    @Nullable
    public String getContentType() {
        return contentType;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }

    public static class Builder {

        private String contentType;

        public Builder() {
        }

        @NonNull
        public Builder setContentType(@Nullable String contentType) {
            this.contentType = contentType;
            return this;
        }

        @NonNull
        public StorageMetadata build() {
            return new StorageMetadata(contentType, 0, 0);
        }
    }
}

// Stand-in for firebase-storage's StreamDownloadTask (not served by any Maven registry): the
// StorageTask of one download from the device-side bucket, read as a stream of the kept file.
package com.google.firebase.storage;

import java.io.InputStream;

public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {

    StreamDownloadTask() {
    }

    /** What the download read: the stream of the file's bytes. */
    public class TaskSnapshot {

        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}

// Stand-in for firebase-storage's StorageReference (not served by any Maven registry): a path in
// the device-side bucket. Uploads copy the file there; the download URL is that file's URI with a
// download token, and getStream reads the file.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    @NonNull
    public StorageReference child(@NonNull String pathString) {
        StringBuilder builder = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                builder.append(builder.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(storage, builder.toString());
    }

    @NonNull
    public String getPath() {
        return "/" + path;
    }

    @NonNull
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public FirebaseStorage getStorage() {
        return storage;
    }

    @NonNull
    public UploadTask putFile(@NonNull Uri uri) {
        return putFile(uri, null);
    }

    @NonNull
    public UploadTask putFile(@NonNull Uri uri, @Nullable StorageMetadata metadata) {
        try {
            InputStream in = storage.getContext() != null
                    ? storage.getContext().getContentResolver().openInputStream(uri)
                    : new FileInputStream(uri.getPath());
            return upload(in, metadata);
        } catch (IOException e) {
            return upload(null, metadata);
        }
    }

    @NonNull
    public UploadTask putBytes(@NonNull byte[] bytes) {
        return upload(new ByteArrayInputStream(bytes), null);
    }

    /**
     * The copy and the metadata write run on the caller's thread before this returns, so only the
     * listener calls are deferred; the library uploads in the background and reports progress.
     */
    private UploadTask upload(InputStream in, StorageMetadata metadata) {
        UploadTask task = new UploadTask(this);
        Exception failure = null;
        if (in == null) {
            failure = new StorageException(StorageException.ERROR_UNKNOWN, "The file to upload could not be read.", null);
        } else {
            try (InputStream source = in) {
                File target = file();
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = source.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                File type = metadataFile();
                File typeParent = type.getParentFile();
                if (typeParent != null && !typeParent.isDirectory() && !typeParent.mkdirs()) {
                    throw new IOException("Cannot create " + typeParent);
                }
                String contentType = metadata == null || metadata.getContentType() == null
                        ? "application/octet-stream" : metadata.getContentType();
                Files.write(type.toPath(), contentType.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                failure = new StorageException(StorageException.ERROR_UNKNOWN, "An unknown error occurred.", e);
            }
        }
        task.complete(failure == null ? storedMetadata() : null, failure);
        return task;
    }

    @NonNull
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File file = file();
        // The URL is a file URI of the copy on this device, which other devices cannot open,
        // unlike the library's https download URLs.
        FirebaseStorage.post(() -> {
            if (file.isFile()) {
                // Like the service's download URLs it carries a download token, new with each upload.
                source.setResult(Uri.fromFile(file).buildUpon().appendQueryParameter("alt", "media")
                        .appendQueryParameter("token", Long.toHexString(file.lastModified())).build());
            } else {
                source.setException(notFound());
            }
        });
        return source.getTask();
    }

    @NonNull
    public StreamDownloadTask getStream() {
        StreamDownloadTask task = new StreamDownloadTask();
        try {
            // The file is opened on the calling thread and its stream is handed over whole; the
            // library streams the bytes from the service as they download.
            task.finish(task.new TaskSnapshot(new FileInputStream(file())), null);
        } catch (FileNotFoundException e) {
            task.finish(null, notFound());
        }
        return task;
    }

    @NonNull
    public Task<StorageMetadata> getMetadata() {
        TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        StorageMetadata metadata = file().isFile() ? storedMetadata() : null;
        FirebaseStorage.post(() -> {
            if (metadata != null) {
                source.setResult(metadata);
            } else {
                source.setException(notFound());
            }
        });
        return source.getTask();
    }

    @NonNull
    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        boolean deleted = file().delete();
        metadataFile().delete();
        FirebaseStorage.post(() -> {
            if (deleted) {
                source.setResult(null);
            } else {
                source.setException(notFound());
            }
        });
        return source.getTask();
    }

    private File file() {
        return new File(storage.files, path);
    }

    private File metadataFile() {
        return new File(storage.metadata, path);
    }

    private StorageMetadata storedMetadata() {
        String contentType = null;
        try {
            contentType = new String(Files.readAllBytes(metadataFile().toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // stored without a content type
        }
        File file = file();
        return new StorageMetadata(contentType, file.length(), file.lastModified());
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.", null);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && ((StorageReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "gs://local/" + path;
    }
}

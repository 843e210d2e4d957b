// Stand-in for firebase-storage's FirebaseStorage (not served by any Maven registry): the bucket
// is a folder in the app's files dir, so uploaded files stay on the device.
package com.google.firebase.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final Context context;
    final File files;
    final File metadata;

    private FirebaseStorage(Context context) {
        this.context = context;
        // Objects are kept as files under the app's files dir, or under the JVM temp dir when no
        // application is found. The library instead keeps them in a remote Cloud Storage bucket.
        File base = new File(context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir(),
                "firebase-storage");
        this.files = new File(base, "files");
        this.metadata = new File(base, "metadata");
    }

    /** One per running application. */
    @NonNull
    public static synchronized FirebaseStorage getInstance() {
        Context application = currentApplication();
        if (instance == null || instance.context != application) {
            instance = new FirebaseStorage(application);
        }
        return instance;
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    Context getContext() {
        return context;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    static void post(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }
}

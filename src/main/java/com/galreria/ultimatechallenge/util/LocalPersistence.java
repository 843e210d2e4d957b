/*
 * Saves and loads one Java-serialized object per file in the app's private internal storage. Both
 * methods are static synchronized, so they lock on the class and a read cannot interleave with a
 * write in the same process. Read failures come back as null and write failures as false, with
 * errors logged through Timber rather than thrown.
 */
package com.galreria.ultimatechallenge.util;

import android.content.Context;

import timber.log.Timber;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocalPersistence {
    @SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
    public synchronized static Object readObjectFromFile(Context context, String fileName) {
        ObjectInputStream objectIn = null;
        FileInputStream fileIn = null;
        Object object = null;
        // A missing, empty or truncated file, or a class-version mismatch, gives null with nothing
        // reported. Other failures go to Timber.e and also give null.
        try {
            fileIn = context.getApplicationContext().openFileInput(fileName);
            objectIn = new ObjectInputStream(fileIn);
            object = objectIn.readObject();
        } catch (EOFException | FileNotFoundException | InvalidClassException ignored) {
        } catch (ClassNotFoundException | IOException e) {
            Timber.e(e);
        } finally {
            // Closing the ObjectInputStream also closes the file stream under it; fileIn is closed
            // directly only when the ObjectInputStream could not be built.
            if (objectIn != null) {
                try {objectIn.close();} catch (IOException ignored) {}
            } else if (fileIn != null) {
                try {fileIn.close();} catch (IOException ignored) {}
            }
        }
        return object;
    }

    @SuppressWarnings("WeakerAccess")
    public synchronized static boolean writeObjectToFile(Context context, Object object, String fileName) {
        ObjectOutputStream objectOut = null;
        try {
            // MODE_PRIVATE replaces any existing file with the same name.
            FileOutputStream fileOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(object);
            // Forces the bytes written to the descriptor out to storage before success is
            // reported.
            fileOut.getFD().sync();
            // true is returned only after writeObject and sync both succeed, and the stream is
            // still closed in finally.
            return true;
        } catch (RuntimeException e) {
            Timber.e(e, "RuntimeException serialization failed");
        } catch (IOException e) {
            Timber.e(e);
        } finally {
            if (objectOut != null) {
                try {objectOut.close();} catch (IOException e) {Timber.e(e);}
            }
        }
        return false;
    }
}

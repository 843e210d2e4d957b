/*
 * Static helpers for fragment and camera code: name lookups for integer state codes, applying a
 * final visibility state to a view, small integer arithmetic, SharedPreferences reads and writes,
 * string building, and releasing resources of several kinds. The methods share no state. Several
 * of them append to a StringBuilder the caller passes in, so that builder keeps what was appended
 * after the call returns.
 */
package app.camera2;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.app.n_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;
import androidx.fragment.app.g0_2;

import com.google.android.gms.internal.measurement.zzbk;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzlm;
import com.google.android.gms.internal.play_billing.zzfc;
import com.google.android.recaptcha.internal.zzln;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import base.Contract;
import logging.Logger;
import server.MiniserverReader;
import state.States;
import task.PendingTask;
import task.PendingTasks;

public abstract class AppUtils implements Contract {
    /**
     * Any code other than 1 to 3 returns the four-letter string "null", not a null reference.
     */
    public static String lifecycleImpactName(int lifecycleImpact) {
        switch (lifecycleImpact) {
            case 2:
                return "ADDING";
            case 3:
                return "REMOVING";
            case 1:
                return "NONE";
            default:
                return "null";
        }
    }

    /**
     * For example, 4 gives "INVISIBLE"; any code outside 1 to 4 gives the string "null".
     */
    public static String visibilityStateName(int v) {
        switch (v) {
            case 2:
                return "VISIBLE";
            case 3:
                return "GONE";
            case 1:
                return "REMOVED";
            case 4:
                return "INVISIBLE";
            default:
                return "null";
        }
    }

    /**
     * The code is first converted by States.ordinal. Ordinal 0 detaches the view, 1 sets VISIBLE
     * (0), 2 sets GONE (8) and 3 sets INVISIBLE (4). Any other ordinal leaves the view unchanged.
     * Log lines are written only when FragmentManager logging is enabled at level 2.
     */
    public static final void applyFinalState(int finalState, View view) {
        int ordinal = States.ordinal(finalState);
        if (ordinal == 0) {
            ViewParent parent = view.getParent();
            ViewGroup viewGroup = null;
            if (parent instanceof ViewGroup) {
                viewGroup = (ViewGroup) parent;
            }
            // A view whose parent is missing or is not a ViewGroup is left where it is, with no
            // log line.
            if (viewGroup != null) {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                }
                viewGroup.removeView(view);
                return;
            }
            return;
        }
        if (ordinal == 1) {
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            }
            view.setVisibility(0);
            return;
        }
        if (ordinal != 2) {
            if (ordinal != 3) {
                return;
            }
            if (FragmentManager.isLoggingEnabled(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
            }
            view.setVisibility(4);
            return;
        }
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
        }
        view.setVisibility(8);
    }

    /**
     * Integer division truncates before doubling. For example, total 7, divisor 2 and offset 1
     * give 2*3+1 = 7. A divisor of 0 throws ArithmeticException.
     */
    public static int quotientTimesTwoPlus(int total, int divisor, int offset) {
        return (2 * (total / divisor)) + offset;
    }

    /**
     * Adds zzfc.zzy(field) to the other three values.
     */
    public static int sumSerializedSizes(int field, int size, int elementSize, int count) {
        return zzfc.zzy(field) + size + elementSize + count;
    }

    /**
     * For example, width 100, scale 3, divisor 4, offset 5 and minimum 50 give 300/4+5 = 80, so
     * the result is 80. An overflow of width*scale wraps before the division.
     */
    public static int maxOfScaled(int width, int scale, int divisor, int offset, int minimum) {
        return Math.max(((width * scale) / divisor) + offset, minimum);
    }

    /**
     * The index is appended to the caller's builder, so the builder changes. Reusing it turns a
     * prefix "p" into key "p1" and then "p12".
     */
    public static int getIndexedInt(StringBuilder prefixBuilder, int index, SharedPreferences sharedPreferences, int defaultValue) {
        prefixBuilder.append(index);
        String key = prefixBuilder.toString();
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Ends the innermost open trace section on this thread. The difference is only meaningful if
     * startNanos came from elapsedRealtimeNanos.
     */
    public static long endTraceAndElapsed(long startNanos) {
        Trace.endSection();
        return SystemClock.elapsedRealtimeNanos() - startNanos;
    }

    public static a_2 newBackStackRecord(FragmentManager fragmentManager, FragmentManager fragment) {
        // getClass() throws NullPointerException when fragmentManager is null. The new record is
        // built from the second argument.
        fragmentManager.getClass();
        return new a_2(fragment);
    }

    /**
     * Consumes one element and throws NoSuchElementException when the iterator is empty, or
     * NullPointerException when that element is null. The exception is returned, not thrown, so
     * the caller must throw it.
     */
    public static ClassCastException throwClassCast(Iterator iterator) {
        iterator.next().getClass();
        return new ClassCastException();
    }

    public static Object validateAndGet(zzbk callType, int expectedArgs, List args, int index) {
        // zzh.zza receives the call type's name, the expected count and the arguments before any
        // element is read.
        zzh.zza(callType.name(), expectedArgs, args);

        // An out-of-range index throws IndexOutOfBoundsException.
        return args.get(index);
    }

    /**
     * For example, 16, 9, "ratio " and ":" give "ratio 16:9".
     */
    public static String concatWithSeparators(int aspectWidth, int aspectHeight, String prefix, String separator) {
        return new StringBuilder(prefix)
                .append(aspectWidth)
                .append(separator)
                .append(aspectHeight)
                .toString();
    }


    public static String appendLabelAndInt(int value, String label, StringBuilder builder) {
        builder.append(label);
        builder.append(value);

        return builder.toString();
    }

    public static String concatWithObject(String prefix, g0_2 danceMove, String separator) {
        return new StringBuilder(prefix).append(danceMove).append(separator).toString();
    }

    public static String concat(String width, String height) {
        return new StringBuilder(width).append(height).toString();
    }

    public static String appendThree(StringBuilder header, String orientationStr, String heightStr, String widthStr) {
        header.append(orientationStr);
        header.append(heightStr);
        header.append(widthStr);
        return header.toString();
    }

    /**
     * Only the first count elements are passed to the format: a smaller count drops the rest, and
     * a larger one pads with nulls. The formatted text is appended to cameraIds, and the builder's
     * whole content is returned.
     */
    public static String formatInto(Object[] obj, int count, Locale locale, String format, StringBuilder cameraIds) {
        Object[] objArr = Arrays.copyOf(obj, count);
        String target = String.format(locale, format, objArr);
        cameraIds.append(target);
        return cameraIds.toString();
    }

    public static StringBuilder newConcatBuilder(String string, String value) {
        return new StringBuilder().append(string).append(value);
    }

    public static PendingTask wrapInDeferred(MiniserverReader miniserverReader, int port) {
        // Wraps an n_2 built from the port, the constant 2 and the reader.
        return PendingTasks.of(new n_2(port, 2, miniserverReader));
    }

    public static void putBooleanPref(SharedPreferences prefs, String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        // apply() writes in the background and reports no failure to the caller.
        editor.putBoolean(key, value).apply();
    }

    public static void setUpperText(TextView radioButton, String buttonText) {
        // Uses the device's default locale, so the result can differ by locale; in Turkish, for
        // example, "i" becomes "İ".
        String textUpper = buttonText.toUpperCase(Locale.getDefault());
        radioButton.setText(textUpper);
    }

    /**
     * The type checks run in order, so an ExecutorService that is also AutoCloseable is closed
     * through close() and never reaches the waiting loop. An object of any other type is only
     * logged. Any throwable, checked or not, is rethrown unchecked.
     */
    public static void closeResource(Object obj) {
        try {
            if (obj instanceof AutoCloseable) {
                ((AutoCloseable) obj).close();
                return;
            }
            if (obj instanceof ExecutorService) {
                ExecutorService pool = (ExecutorService) obj;
                // Waits until the pool terminates; the first interruption forces a
                // shutdownNow and the interrupt flag is restored afterwards.
                if (pool != ForkJoinPool.commonPool() && !pool.isTerminated()) {
                    // shutdown() refuses new tasks, and the loop then waits in steps of one day
                    // until the pool terminates.
                    pool.shutdown();
                    boolean interrupted = false;
                    while (true) {
                        try {
                            if (pool.awaitTermination(1, TimeUnit.DAYS)) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                pool.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // Restores the interrupt flag cleared by the caught InterruptedException, so
                    // callers further up still see it.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
                return;
            }
            if (obj instanceof TypedArray) {
                ((TypedArray) obj).recycle();
                return;
            }
            if (obj instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) obj).release();
                return;
            }
            if (obj instanceof MediaDrm) {
                ((MediaDrm) obj).release();
                return;
            }
            // Unsupported objects are left open.
            Logger.logUnsupported();
        } catch (Throwable throwable) {
            // sneakyThrow never returns. Its RuntimeException return type only lets this line be
            // written as a throw statement.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Changes the caller's builder in the same way as getIndexedInt.
     */
    public static void putIndexedInt(StringBuilder prefixBuilder, int index, SharedPreferences.Editor editor, int value) {
        prefixBuilder.append(index);
        String key = prefixBuilder.toString();
        editor.putInt(key, value).apply();
    }

    /**
     * Changes the caller's builder in the same way as getIndexedInt.
     */
    public static boolean getIndexedBoolean(StringBuilder prefixBuilder, int index, SharedPreferences sharedPreferences, boolean defaultValue) {
        prefixBuilder.append(index);
        String key = prefixBuilder.toString();
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Adds zzlm.zzz(field) to size and extra.
     */
    public static int computeLongSize(int field, int size, int extra) {
        return zzlm.zzz(field) + size + extra;
    }

    public static int computeFixedSize(int field, int size, int extra) {
        return zzfc.zzy(field) + size + extra;
    }

    /**
     * Adds zzln.zzA(field) to size and extra.
     */
    public static int computeVarintSize(int field, int size, int extra) {
        return zzln.zzA(field) + size + extra;
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}

/*
 * Pairs a Context with a volatile initialized flag, so writes to the flag are visible across
 * threads.
 */
package app.camera;

import android.content.Context;

public final class ContextHolder {
    public final Context context;
    public volatile boolean initialized;


    public ContextHolder(final Context context) {
        this.context = context;
    }
}

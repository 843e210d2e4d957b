/*
 * Adapts a no-argument function. Kind 0 returns the delegate's result cast to Handler, and any
 * other kind calls the delegate, discards its result and returns q_2.a.
 */
package app.camera;

import android.os.Handler;

import ce.q_2;

import qe.a_2;

public final class ThunkAdapter implements a_2 {

    public final int kind;
    public final a_2 delegate;

    public ThunkAdapter(int kind, a_2 delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return (Handler) delegate.invoke();
            default:
            {
                delegate.invoke();
                return q_2.a;
            }
        }
    }
}

/*
 * Continuation state for a suspend function of z3_2. On resumption it stores the result, sets the
 * sign bit of label, and calls z3_2.a again with itself, which reports COROUTINE_SUSPENDED.
 */
package app.camera;

import app.coroutine.z3_2;

import he.a_2;

public final class ResumableContinuation extends ie.c_2 {
    public final z3_2 owner;

    public int spilledInt;

    public int label;

    public Object result;

    public ResumableContinuation(z3_2 owner, ie.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        z3_2.a(this.owner, this);
        return a_2.COROUTINE_SUSPENDED;
    }
}

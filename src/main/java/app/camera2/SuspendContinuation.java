/*
 * A continuation that stores the value it is resumed with, sets the sign bit of label, and passes
 * itself back into owner.execute.
 */
package app.camera2;

import async.Completion;
import coroutine.Continuation2;

public final class SuspendContinuation extends Continuation2 {
    public final SuspendingTask owner;
    public Object result;
    public int label;

    public SuspendContinuation(SuspendingTask owner, Completion completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;

        return this.owner.execute(null, this);
    }
}

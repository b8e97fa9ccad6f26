/*
 * Continuation for ClearCartCoroutine.emit: invokeSuspend stores the resumed result in value, sets
 * the sign bit of flags and calls owner.emit(null, this), handing this same object back so emit
 * can continue from it.
 */
package app.listeners;

import app.coroutines.Continuation2;

import coroutines.impl.InterceptingContinuation;

public final class FlowStateMachine extends InterceptingContinuation {
    public Object first;
    public Object value;
    public int flags;
    public final ClearCartCoroutine owner;

    public FlowStateMachine(ClearCartCoroutine owner, Continuation2 continuation2) {
        super(continuation2);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.flags |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}

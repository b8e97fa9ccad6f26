/*
 * Continuation for BusinessDetailFragment.emit. invokeSuspend records the resumed result in value,
 * sets the sign bit of flags and calls owner.emit(null, this), passing this same object back;
 * result, state and key are not touched here.
 */
package app.listeners;

import queries.CollectionQuery;

import app.coroutines.Continuation2;

import coroutines.impl.InterceptingContinuation;

public final class SuspendStateMachine extends InterceptingContinuation {
    public Object result;
    public CollectionQuery state;
    public String key;
    public Object value;
    public final BusinessDetailFragment owner;
    public int flags;

    public SuspendStateMachine(BusinessDetailFragment owner, Continuation2 continuation2) {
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

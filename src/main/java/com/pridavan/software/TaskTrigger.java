/*
 * Trigger task with fixed task index 9; accept passes this to the dispatcher, whose dispatch
 * overload is chosen by the TaskTrigger type at compile time.
 */
package com.pridavan.software;

public class TaskTrigger extends Task {
    public TaskTrigger(final Context context, int taskState, long arg, long value) {
        super(context, 9, taskState, arg, value);
    }

    public TaskTrigger(final Context context, int taskState, long arg, long value, long deviceId) {
        super(context, 9, taskState, arg, value, deviceId);
    }

    @Override
    public void accept(final OpDispatcher visitor) throws InterruptedException {
        visitor.dispatch(this);
    }
}

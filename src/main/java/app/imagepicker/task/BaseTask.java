package app.imagepicker.task;

import io.reactivex.Observable;

/** One step of the picker; react() runs it. A step without work of its own emits nothing. */
public abstract class BaseTask<T> {
    public Observable<T> react() {
        return Observable.empty();
    }
}

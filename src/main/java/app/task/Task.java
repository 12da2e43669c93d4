/*
 * Holds a result or an exception that is set at most once under a private lock. The first
 * setResult or setException call wins: it wakes threads waiting on the lock and runs the
 * registered listeners, and any later call returns without effect.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;

import p8.BaseTask;
import p8.CompletionListener;

public final class Task<TResult> extends BaseTask<TResult> {
    private final Object lock = new Object();
    private List<CompletionListener<TResult>> listeners = new ArrayList<>();
    private TResult result;
    private Exception exception;
    private boolean isComplete;


    private void notifyListeners() {

        synchronized (lock) {
            for (CompletionListener<TResult> listener : listeners) {
                try {
                    listener.onComplete(this);

                } catch (RuntimeException e) {
                    // An unchecked exception from a listener escapes through setResult or
                    // setException and skips the remaining listeners; checked exceptions are
                    // wrapped first.
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            // The list is dropped once notification finishes, so it is null afterwards.
            listeners = null;
        }
    }


    public final void setException(Exception exception) {
        synchronized (lock) {
            if (isComplete) {
                return;
            }

            isComplete = true;
            this.exception = exception;

            lock.notifyAll();
            notifyListeners();
        }
    }

    public final void setResult(TResult result) {
        synchronized (lock) {
            if (isComplete) {
                return;
            }

            isComplete = true;
            this.result = result;

            lock.notifyAll();
            notifyListeners();
        }
    }

}

package result;

import io.reactivex.ObservableEmitter;

/**
 * The output side of CleanItemHandler's scan (its task mode): app.emitter.ResultCallback under the
 * name task.Task hands on (publish passes a row or section on, finish ends the scan).
 */
public final class ResultCallback extends app.emitter.ResultCallback {
    public ResultCallback(ObservableEmitter emitter) {
        super(emitter);
    }
}

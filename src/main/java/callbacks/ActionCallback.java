package callbacks;

/**
 * The storage notices' answers (app.action.ActionCallback) under the name FileManagerFragment
 * imports.
 */
public final class ActionCallback extends app.action.ActionCallback {
    public ActionCallback(int mode) {
        super(mode);
    }
}

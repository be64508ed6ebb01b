package app.util;

import java.util.ArrayList;

public final class TransferErrors {

    /**
     * One instance is shared by every transfer task of a job; an empty list means no task reported
     * an error.
     */
    public final ArrayList<String> errors = new ArrayList<>();
}

package app.util;

import app.api.AdbSession;

/**
 * The one ADB link of the app; adb and session name the same object.
 */
public abstract class AdbHolder {

    public static final AdbSession adb = new AdbSession();

    public static final AdbSession session = adb;

}

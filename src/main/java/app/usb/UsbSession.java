package app.usb;

/**
 * A USB link to another device: the claimed channel and the callback told about it.
 */
public final class UsbSession {
    public UsbCallback callback;
    public UsbChannel channel;
}

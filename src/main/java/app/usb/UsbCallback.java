package app.usb;

/**
 * Listener a UsbSession reports to. UsbConnectThread passes one through; no member of it is
 * called yet.
 */
public interface UsbCallback {
}

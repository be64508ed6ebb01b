/*
 * Opens a USB device on its own thread and sets up a UsbSession for it. It picks the first
 * interface whose class, subclass and protocol are 0xFF, 0x42 and 1, opens the device through
 * UsbManager and claims that interface. It then wraps the connection and interface in a
 * UsbChannel, which is put on the session along with the callback.
 */
package app.filebrowser;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import app.usb.UsbCallback;
import app.usb.UsbChannel;
import app.usb.UsbSession;

public final class UsbConnectThread extends Thread {
    public final ToolsFragment host;
    public final UsbDevice device;
    public final UsbManager usbManager;
    public final UsbCallback callback;

    public UsbConnectThread(ToolsFragment fragment, UsbDevice device,
                            UsbManager usbManager, UsbCallback usbCallback) {
        super();
        this.host = fragment;
        this.device = device;
        this.usbManager = usbManager;
        this.callback = usbCallback;
    }

    @Override
    public final void run() {
        UsbDevice usbDevice = this.device;
        int interfaceCount = usbDevice.getInterfaceCount();

        UsbInterface matchedInterface = null;
        for (int index = 0; index < interfaceCount; index++) {
            UsbInterface iface = usbDevice.getInterface(index);
            if (iface.getInterfaceClass() == 0xFF
                    && iface.getInterfaceSubclass() == 0x42
                    && iface.getInterfaceProtocol() == 1) {
                matchedInterface = iface;
                break;
            }
        }

        // openDevice returns null when the device cannot be opened, and then nothing happens; any
        // exception thrown here is swallowed.
        try {
            UsbDeviceConnection conn = this.usbManager.openDevice(usbDevice);
            if (conn != null) {
                // Claiming with force false does not detach a kernel driver already bound. If no
                // interface matched or the claim fails, the connection is closed.
                if (matchedInterface != null && conn.claimInterface(matchedInterface, false)) {
                    UsbChannel channel = new UsbChannel(conn, matchedInterface);
                    UsbCallback usbCallback = this.callback;
                    UsbSession session = new UsbSession();
                    session.callback = usbCallback;
                    session.channel = channel;
                } else {
                    conn.close();
                }
            }
        } catch (java.lang.Exception ignore) {
        }
    }
}

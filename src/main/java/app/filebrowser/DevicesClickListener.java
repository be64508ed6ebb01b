package app.filebrowser;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.view.View;

import com.hjq.toast.Toaster;

/**
 * The 设备 button of the 其它功能 page: looks for a USB device with an ADB interface (class 0xFF,
 * subclass 0x42, protocol 1), asks for access to it if needed, and opens it on a UsbConnectThread.
 */
public final class DevicesClickListener implements View.OnClickListener {
    public final ToolsFragment fragment;

    public DevicesClickListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.context;
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (!hasAdbInterface(device)) {
                    continue;
                }
                if (!usbManager.hasPermission(device)) {
                    usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0,
                            new Intent(context.getPackageName() + ".USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE));
                    Toaster.show("请允许访问此USB设备后再点一次");
                    return;
                }
                Toaster.show("正在连接：" + device.getDeviceName());
                new UsbConnectThread(fragment, device, usbManager, null).start();
                return;
            }
        }
        Toaster.show("没有发现可连接的USB设备");
    }

    public static boolean hasAdbInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface iface = device.getInterface(i);
            if (iface.getInterfaceClass() == 0xFF && iface.getInterfaceSubclass() == 0x42 && iface.getInterfaceProtocol() == 1) {
                return true;
            }
        }
        return false;
    }
}

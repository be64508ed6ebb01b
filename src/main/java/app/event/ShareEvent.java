package app.event;

/**
 * Bus event carrying something sent to this device: type 1 a download URL (DownloadFragment),
 * type 2 a share job (HomeActivity), type 3 a shell command (ShellActivity), each as a String.
 */
public final class ShareEvent {
   public final int type;
   public final Object data;

   public ShareEvent(int type, Object data) {
      this.type = type;
      this.data = data;
   }
}

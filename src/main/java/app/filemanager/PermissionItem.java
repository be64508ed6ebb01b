/*
 * Row model for a permission list with three constructors: an empty one, one preset for the
 * notification-listener permission, and one that fills the text fields and derives granted from
 * status.
 */
package app.filemanager;

public final class PermissionItem {
    public final String key;
    public String permission = "";
    public String title = "";
    public String status = "";
    public String description = "";
    public String riskLabel = "";
    public int index = 0;
    public boolean checked = false;
    public boolean granted = false;

    public PermissionItem() {
    permission = "";
    title = "";
       description = "";
      riskLabel = "";
        this.granted = false;
        this.checked = false;           
          this.status = "";
          // key is final, so each constructor must assign it exactly once; only the two-argument
          // constructor sets a non-empty key.
          this.key = "";   
    }

    public PermissionItem(String key, boolean granted) {
        permission = "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE";
         title = "监控通知栏 (通知使用权)";
              description = "允许监控通知栏，获取通知内容！例如：车机桌面获取歌词(监控音乐APP通知栏歌词)，抢红包(监控红包消息)，监控短信、电话、QQ消息、微信消息、各种消息等等用途，这是个非常涉及隐私的权限";
        riskLabel = "危险权限、极度敏感权限、隐私权限";
        this.granted = granted;
        
          // This preset starts checked, while the other two constructors leave checked false.
          this.checked = true;         
          this.status = "";
          this.key = key; 
    }

    public PermissionItem(String permission, String title, String description, String riskLabel, String status) {
        this.permission = "";
        this.title = "";
        this.description = "";
        this.riskLabel = "";
        this.status = "";
        this.index = 0;
        this.granted = false;
        this.checked = false;
        this.key = "";
        this.permission = permission;
        this.title = title;
        this.description = description;
        this.riskLabel = riskLabel;
        this.status = status;
        // granted is true only for the exact status text 已允许; status must not be null or equals
        // throws.
        if (status.equals("已允许")) {
            this.granted = true;
        } else {
            this.granted = false;
        }
    }
}

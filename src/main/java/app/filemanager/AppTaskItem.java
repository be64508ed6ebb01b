package app.filemanager;

// 功能：应用任务项
//      保存应用信息和任务状态
public final class AppTaskItem {
    /**
     * app is fixed at construction; status can be replaced later for display.
     */
    public final AppInfo app;   
    public String status; 
    
    /**
     * 构造应用任务项
     * @param status 任务状态描述
     * @param app 应用信息实体
     */
    public AppTaskItem(String status, AppInfo app) {
        this.app = app;
        this.status = status;
    }
}

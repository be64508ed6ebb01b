package app.filemanager;

// 功能：检查可选列表项
//      表示菜单中的可选列表项，用于多选列表场景
public final class CheckableItem {
    /**
     * Labels starting with "文件菜单" get a fixed icon in CheckItemAdapter, so checked has no visible
     * effect for them.
     */
    public String label;//列表项标签
    
    public boolean checked;//是否选中
    
    /**
     * 构造检查可选列表项
     * @param label 列表项标签
     * @param checked 是否选中状态
     */
    public CheckableItem(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }
}

/*
 * Lets one list hold four kinds of data: each constructor stores its argument in the matching
 * field and leaves the other three null.
 */
package app.filemanager;

import app.drive.task.FileEntry;
import app.drive.task.FileEntry2;
import app.drive.task.FolderEntry;

// 功能：列表项包装类
// 说明：持有文本、应用、文件夹或传输数据中的一种，使一个列表可以容纳多种数据类型
public final class ListItemWrapper {

    /**
     * The fields are public and mutable, so more than one can be set after construction.
     */
    public String text;
    public FileEntry2 apkInfo;
    public FileEntry folderInfo;
    public FolderEntry transferInfo;

    /**
     * 构造函数 - 文本列表项
     */
    public ListItemWrapper(String text) {
        this.text = text;
    }

    /**
     * 构造函数 - 应用列表项
     */
    public ListItemWrapper(FileEntry2 apkInfo) {
        this.apkInfo = apkInfo;
    }

    /**
     * 构造函数 - 文件夹列表项
     */
    public ListItemWrapper(FileEntry folderInfo) {
        this.folderInfo = folderInfo;
    }

    /**
     * 构造函数 - 传输列表项
     */
    public ListItemWrapper(FolderEntry transferInfo) {
        this.transferInfo = transferInfo;
    }

}

/*
 * Carries one progress message: the entry total, running index and file name sent by
 * ArchiveOutCallback.getStream, or a key/value pair. Fields left unset stay 0 or null.
 */
package app.archive.extract;

/**
 * 在压缩进度和界面之间传递数据的对象：第一个构造方法带有条目总数、当前序号和文件名，
 * 第二个构造方法带有一对键和值。
 */
public final class ExtractEntry {
    public int index;
    public int totalCount;
    public String fileName;

    public String key;

    public String value;
    public ExtractEntry(int totalCount, int index, String fileName) {
        this.totalCount = totalCount;
        this.index = index;
        this.fileName = fileName;
    }

    public ExtractEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

}

package a6;

/**
 * strings.StringUtils under the name SmbFileTransfer and v4.DownloadTask use (concat, reportResult).
 */
public abstract class StringUtils extends strings.StringUtils {
}

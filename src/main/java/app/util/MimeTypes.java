package app.util;

import java.util.HashMap;

/**
 * File extension (with its dot, lower case: ".apk") to MIME type.
 */
public final class MimeTypes {
    private static final String[][] TABLE = {
            {".3gp", "video/3gpp"},
            {".7z", "application/x-7z-compressed"},
            {".aac", "audio/aac"},
            {".apk", "application/vnd.android.package-archive"},
            {".avi", "video/x-msvideo"},
            {".bmp", "image/bmp"},
            {".c", "text/plain"},
            {".conf", "text/plain"},
            {".cpp", "text/plain"},
            {".css", "text/css"},
            {".csv", "text/csv"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".epub", "application/epub+zip"},
            {".exe", "application/octet-stream"},
            {".flac", "audio/flac"},
            {".flv", "video/x-flv"},
            {".gif", "image/gif"},
            {".gz", "application/gzip"},
            {".h", "text/plain"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".ico", "image/x-icon"},
            {".jar", "application/java-archive"},
            {".java", "text/plain"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".js", "application/javascript"},
            {".json", "application/json"},
            {".log", "text/plain"},
            {".m3u", "audio/x-mpegurl"},
            {".m4a", "audio/mp4"},
            {".m4v", "video/mp4"},
            {".md", "text/markdown"},
            {".mkv", "video/x-matroska"},
            {".mov", "video/quicktime"},
            {".mp3", "audio/mpeg"},
            {".mp4", "video/mp4"},
            {".mpeg", "video/mpeg"},
            {".mpg", "video/mpeg"},
            {".ogg", "audio/ogg"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".prop", "text/plain"},
            {".rar", "application/x-rar-compressed"},
            {".rc", "text/plain"},
            {".rmvb", "application/vnd.rn-realmedia-vbr"},
            {".sh", "text/plain"},
            {".srt", "text/plain"},
            {".svg", "image/svg+xml"},
            {".tar", "application/x-tar"},
            {".ts", "video/mp2t"},
            {".txt", "text/plain"},
            {".wav", "audio/x-wav"},
            {".webm", "video/webm"},
            {".webp", "image/webp"},
            {".wma", "audio/x-ms-wma"},
            {".wmv", "video/x-ms-wmv"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".xml", "text/xml"},
            {".zip", "application/zip"},
    };

    private MimeTypes() {
    }

    /**
     * A new map on each call, so callers may change it.
     */
    public static HashMap<String, String> getMimeTypes() {
        HashMap<String, String> map = new HashMap<>();
        for (String[] row : TABLE) {
            map.put(row[0], row[1]);
        }
        return map;
    }
}

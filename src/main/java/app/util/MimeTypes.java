package app.util;

import java.util.HashMap;

/**
 * File extension to MIME type, for opening and uploading files. Each extension is listed both
 * with its dot (".mp4", as AppUtils.getMimeType looks it up) and without ("mp4").
 */
public final class MimeTypes {

    private static final String[][] TYPES = {
            {"apk", "application/vnd.android.package-archive"},
            {"txt", "text/plain"}, {"log", "text/plain"}, {"ini", "text/plain"}, {"conf", "text/plain"},
            {"xml", "text/xml"}, {"htm", "text/html"}, {"html", "text/html"}, {"css", "text/css"},
            {"js", "application/javascript"}, {"json", "application/json"},
            {"pdf", "application/pdf"}, {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"png", "image/png"}, {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"gif", "image/gif"},
            {"bmp", "image/bmp"}, {"webp", "image/webp"}, {"ico", "image/x-icon"},
            {"mp4", "video/mp4"}, {"m4v", "video/mp4"}, {"mkv", "video/x-matroska"}, {"avi", "video/x-msvideo"},
            {"flv", "video/x-flv"}, {"wmv", "video/x-ms-wmv"}, {"mov", "video/quicktime"}, {"3gp", "video/3gpp"},
            {"mpg", "video/mpeg"}, {"mpeg", "video/mpeg"}, {"rmvb", "application/vnd.rn-realmedia-vbr"},
            {"rm", "application/vnd.rn-realmedia"}, {"vob", "video/x-ms-vob"}, {"webm", "video/webm"},
            {"asf", "video/x-ms-asf"}, {"ts", "video/mp2t"},
            {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"ogg", "audio/ogg"}, {"flac", "audio/flac"},
            {"ape", "audio/ape"}, {"wma", "audio/x-ms-wma"}, {"aac", "audio/aac"}, {"amr", "audio/amr"},
            {"m4a", "audio/mp4"}, {"mid", "audio/midi"}, {"midi", "audio/midi"},
            {"zip", "application/zip"}, {"rar", "application/x-rar-compressed"}, {"7z", "application/x-7z-compressed"},
            {"tar", "application/x-tar"}, {"gz", "application/gzip"}, {"bz2", "application/x-bzip2"},
    };

    private MimeTypes() {
    }

    public static HashMap<String, String> getMimeTypes() {
        HashMap<String, String> map = new HashMap<>();
        for (String[] type : TYPES) {
            map.put(type[0], type[1]);
            map.put("." + type[0], type[1]);
        }
        return map;
    }
}

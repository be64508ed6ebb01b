package app.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import androidx.fragment.app.w_2;

import app.archive.extract.MessageHandler;

/**
 * Background job of a video row: grabs a frame of the video, keeps it as a PNG in the cache folder
 * (reused while the file is unchanged) and sends its path with what 100 to the tracker's
 * ImagePreviewLoader through MessageHandler's default kind. Nothing is sent when no frame can be
 * read, so the row keeps its video icon.
 */
public final class VideoThumbnailTask implements Runnable {

    public final w_2 tracker;

    public final Context context;

    public final String path;

    public VideoThumbnailTask(w_2 tracker, Context context, String path) {
        this.tracker = tracker;
        this.context = context;
        this.path = path;
    }

    @Override
    public void run() {
        File video = new File(path);
        File png = new File(context.getCacheDir(), "video_thumb/" + Integer.toHexString(path.hashCode()) + "_" + video.length() + "_" + video.lastModified() + ".png");
        try {
            if (!png.exists()) {
                Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                if (frame == null) {
                    return;
                }
                png.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(png);
                boolean written = false;
                try {
                    written = frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    try {
                        out.close();
                    } finally {
                        if (!written) {
                            png.delete();
                        }
                    }
                }
                if (!written) {
                    return;
                }
            }
            new MessageHandler(tracker, Looper.getMainLooper(), tracker.kind).obtainMessage(100, png.getPath()).sendToTarget();
        } catch (Exception e) {
            // No preview: the row keeps its video icon.
        }
    }
}

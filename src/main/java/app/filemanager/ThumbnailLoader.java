/*
 * Puts a picture into one row's RoundedImageView: either the local image at a file path or the
 * fixed tp_apk1 drawable. The constructor stores this loader in the view's tag, and both methods
 * return early unless the tag still holds this exact instance. A loader created later for the same
 * view therefore makes earlier ones do nothing. The mode value picks a switch branch, but every
 * branch does the same work.
 */
package app.filemanager;

import android.net.Uri;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ytaogj.appmanagf.R;

public   final class ThumbnailLoader  {

    public final int mode;

    public final RoundedImageView imageView;

    public ThumbnailLoader(RoundedImageView photoThumbnailView, int id) {
        this.mode = id;
        this.imageView = photoThumbnailView;
        // The row's latest load: a row bound again since then drops this one's result.
        photoThumbnailView.setTag(R.id.v_file_ico, this);

    }
    public void showImageFile(String uri) {
        if (imageView.getTag(R.id.v_file_ico) != this) {
            return;
        }
        switch (mode){
            case 0:{
                String photoPath = uri;
                try {
                    Uri photoUri = Uri.parse("file://" + photoPath);
                    imageView.setImageURI(photoUri);
                } catch (Exception ignore) {

                }
                break;
            }
            case 1:{
                String photoPath = uri;
                try {
                    Uri photoUri = Uri.parse("file://" + photoPath);
                    imageView.setImageURI(photoUri);
                } catch (Exception ignore) {

                }
                break;
            }
            default:{
                String photoPath = uri;
                try {
                    Uri photoUri = Uri.parse("file://" + photoPath);
                    imageView.setImageURI(photoUri);
                } catch (Exception ignore) {

                }
                break;
            }
        }
    }

    public void showApkIcon() {
        if (imageView.getTag(R.id.v_file_ico) != this) {
            return;
        }

        // Every mode sets the same tp_apk1 drawable.
        switch (mode){
            case 0:
            {
                imageView.setImageResource(R.drawable.tp_apk1);
                break;
            }
            case 1:
            {
                imageView.setImageResource(R.drawable.tp_apk1);
                break;
            }
            default:
            {
                imageView.setImageResource(R.drawable.tp_apk1);
                break;
            }
        }

    }
}

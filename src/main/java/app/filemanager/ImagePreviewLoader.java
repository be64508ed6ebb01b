/*
 * Loads a local image file into a zoomable SubsamplingScaleImageView for one list row, then clears
 * the row's RoundedImageView thumbnail. The constructor stores this loader in the thumbnail's tag,
 * and showImage checks that tag first, so only the most recently created loader for a thumbnail
 * may change either view. mode is kept from the int argument, but every branch of showImage takes
 * the same steps.
 */
package app.filemanager;

import android.net.Uri;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.weltatro.appmanage.ui.MySubsamplingScaleImageView;
import com.ytaogj.appmanagf.R;

public final class ImagePreviewLoader {
    public final RoundedImageView thumbView;
    public final MySubsamplingScaleImageView imageView;
    public final int mode;

    public ImagePreviewLoader(MySubsamplingScaleImageView subsampling, RoundedImageView photoThumbnailView, int id) {
        this.mode = id;
        this.imageView = subsampling;
        this.thumbView = photoThumbnailView;
        // The row's latest load: a row bound again since then drops this one's result.
        photoThumbnailView.setTag(R.id.v_file_ico, this);
    }

    public void showImage(String uri) {
        // An identity check: the tag must hold this exact instance, not merely an equal one.
        if (thumbView.getTag(R.id.v_file_ico) != this) {
            return;
        }
        switch (mode){
            case 0:{
                {
                    SubsamplingScaleImageView _this = this.imageView;
                    RoundedImageView _localThumbView = this.thumbView;
                    String fileUri = uri;
                    // An empty path does nothing and leaves both views as they were; a null path
                    // throws NullPointerException here.
                    if (!fileUri.isEmpty()) {
                        try {
                            Uri uriFile = Uri.parse("file://" + fileUri);
                            _this.setImage(ImageSource.uri(uriFile));
                            // Resource id 0 clears the thumbnail drawable, so only the scale view
                            // shows the picture; if setImage throws, this step is skipped and the
                            // thumbnail stays.
                            _localThumbView.setImageResource(0);
                        } catch (Exception ignore) {

                        }

                    }
                }
                break;
            }
            case 1:{
                {
                    SubsamplingScaleImageView _this = this.imageView;
                    RoundedImageView _localThumbView = this.thumbView;
                    String fileUri = uri;
                    if (!fileUri.isEmpty()) {
                        try {
                            Uri uriFile = Uri.parse("file://" + fileUri);
                            _this.setImage(ImageSource.uri(uriFile));
                            _localThumbView.setImageResource(0);
                        } catch (Exception ignore) {

                        }

                    }
                }
                break;
            }
            default:{
                {
                    SubsamplingScaleImageView _this = this.imageView;
                    RoundedImageView _localThumbView = this.thumbView;
                    String fileUri = uri;
                    if (!fileUri.isEmpty()) {
                        try {
                            Uri uriFile = Uri.parse("file://" + fileUri);
                            _this.setImage(ImageSource.uri(uriFile));
                            _localThumbView.setImageResource(0);
                        } catch (Exception ignore) {

                        }

                    }
                }
                break;
            }
        }


    }
}

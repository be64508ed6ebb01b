/*
 * A long press hides the paste bar and its text with View.GONE, moves focus back to the path list
 * and consumes the event.
 */
package app.filebrowser;

import android.view.View;

public final class HideHintLongClickListener implements View.OnLongClickListener {
    public final FileManagerFragment owner;

    public HideHintLongClickListener(FileManagerFragment fileManagerFragment) {
        this.owner = fileManagerFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        FileManagerFragment fileManagerFragment = this.owner;
        fileManagerFragment.pathList.requestFocus();
        fileManagerFragment.pasteLayout.setVisibility(8);
        fileManagerFragment.pasteText.setVisibility(8);
        return true;
    }
}

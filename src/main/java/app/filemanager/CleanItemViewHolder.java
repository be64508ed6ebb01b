/*
 * Holder whose views come from inflating R.layout.item_clean1 into the given parent through
 * BaseHolder.
 */
package app.filemanager;

import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.holder.BaseHolder;

public final class CleanItemViewHolder extends BaseHolder {
  public CleanItemViewHolder(ViewGroup viewGroup) {
    super(R.layout.item_clean1, viewGroup);
  }
}

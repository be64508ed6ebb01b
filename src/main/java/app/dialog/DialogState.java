/*
 * Mutable state for one window panel: its feature kind, decor frame and views, background, gravity
 * and animation settings, menu and presenter, saved window state, and lifecycle flags. Only the
 * feature kind is fixed at construction, and all flags start false.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.ListMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;

public final class DialogState {
    public final int featureKind;
    public int background;
    public DialogWindowFrame decorView;
    public View panelView;
    public View contentView;
    public int gravity;
    public int windowAnimations;
    public MenuBuilder menu;
    public ListMenuPresenter menuPresenter;
    public ContextThemeWrapper menuView;
    public Bundle windowState;
    public boolean isSelected = false;
    public boolean isExpanded = false;
    public boolean isPrepared = false;
    public boolean isHandled = false;
    public boolean isOpen = false;

    public DialogState(int i) {
        this.featureKind = i;
    }
}

/*
 * Settings dialog with four icon-style options and two click-mode options. Each option has a
 * marker image, and only the chosen option's marker is shown. onCreate registers the dialog as
 * click listener on all six options and sets the markers from ConfigStore.config. A click first
 * updates the markers and then writes the choice to ConfigStore.config. Style changes are also
 * announced with a "style" event on the default EventBus.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ytaogj.appmanagf.R;

import org.greenrobot.eventbus.EventBus;
import app.util.ConfigStore;

public final class AppSetDialog extends BaseDialog2 implements View.OnClickListener{
    public AppSetDialog(Activity activity, Context context) {
        // The layout is set here with setContentView, after the super constructor, and every
        // findViewById below depends on it.
        super(activity, context, 0, 1);
        setContentView(R.layout.dialog_appset);
    }

    /**
     * Reads clickApp and shows exactly one of the two click-mode markers: v_dj1_image when it is
     * true, v_dj2_image when it is false.
     */
    public final void updateClickImages() {
        if (ConfigStore.config.clickApp) {
            findViewById(R.id.v_dj1_image).setVisibility(View.VISIBLE);
            findViewById(R.id.v_dj2_image).setVisibility(View.GONE);
        } else {
            findViewById(R.id.v_dj1_image).setVisibility(View.GONE);
            findViewById(R.id.v_dj2_image).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Values 1 to 4 show the matching style marker and hide the other three; any other value, such
     * as 0 or 5, changes no marker.
     */
    public final void updateStyleImage(int i) {
        if (i == 1) {
            findViewById(R.id.v_ys1_image).setVisibility(View.VISIBLE);
            findViewById(R.id.v_ys2_image).setVisibility(View.GONE);
            findViewById(R.id.v_ys3_image).setVisibility(View.GONE);
            findViewById(R.id.v_ys4_image).setVisibility(View.GONE);
        } else if (i == 2) {
            findViewById(R.id.v_ys1_image).setVisibility(View.GONE);
            findViewById(R.id.v_ys2_image).setVisibility(View.VISIBLE);
            findViewById(R.id.v_ys3_image).setVisibility(View.GONE);
            findViewById(R.id.v_ys4_image).setVisibility(View.GONE);
        } else if (i == 3) {
            findViewById(R.id.v_ys1_image).setVisibility(View.GONE);
            findViewById(R.id.v_ys2_image).setVisibility(View.GONE);
            findViewById(R.id.v_ys3_image).setVisibility(View.VISIBLE);
            findViewById(R.id.v_ys4_image).setVisibility(View.GONE);
        } else if (i == 4) {
            findViewById(R.id.v_ys1_image).setVisibility(View.GONE);
            findViewById(R.id.v_ys2_image).setVisibility(View.GONE);
            findViewById(R.id.v_ys3_image).setVisibility(View.GONE);
            findViewById(R.id.v_ys4_image).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View view) {
        // In each style branch the config is changed before "style" is posted, so any subscriber
        // that reads ConfigStore.config gets the new style.
        if (view.getId() == R.id.v_ys1) {
            updateStyleImage(1);
            ConfigStore.config.setIcoStyle(1);
            EventBus.getDefault().post("style");
        } else if (view.getId() == R.id.v_ys2) {
            updateStyleImage(2);
            ConfigStore.config.setIcoStyle(2);
            EventBus.getDefault().post("style");
        } else if (view.getId() == R.id.v_ys3) {
            updateStyleImage(3);
            ConfigStore.config.setIcoStyle(3);
            EventBus.getDefault().post("style");
        } else if (view.getId() == R.id.v_ys4) {
            updateStyleImage(4);
            ConfigStore.config.setIcoStyle(4);
            EventBus.getDefault().post("style");
        } else if (view.getId() == R.id.v_dj1) {
            // The field is set before the settings property. If addProperty throws, the error is
            // swallowed and saveConfig still runs, so the in-memory flag changes either way.
            ConfigStore.config.clickApp = true;
            try {
                ConfigStore.config.settings.addProperty("mClickApp", Boolean.TRUE);
            } catch (Exception ignored) {
            }
            ConfigStore.config.saveConfig();
            updateClickImages();
        } else if (view.getId() == R.id.v_dj2) {
            ConfigStore.config.clickApp = false;
            try {
                ConfigStore.config.settings.addProperty("mClickApp", Boolean.FALSE);
            } catch (Exception ignored) {
            }
            ConfigStore.config.saveConfig();
            updateClickImages();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.v_ys1).setOnClickListener(this);
        findViewById(R.id.v_ys2).setOnClickListener(this);
        findViewById(R.id.v_ys3).setOnClickListener(this);
        findViewById(R.id.v_ys4).setOnClickListener(this);
        // Markers start from the saved style; a stored value outside 1 to 4 leaves the layout's
        // own marker visibility as it was.
        updateStyleImage(ConfigStore.config.icoStyle);
        findViewById(R.id.v_dj1).setOnClickListener(this);
        findViewById(R.id.v_dj2).setOnClickListener(this);
        updateClickImages();
    }
}

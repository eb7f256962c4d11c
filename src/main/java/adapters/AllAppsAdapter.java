/*
 * Binds installed apps to item_app rows, each showing the app's icon and label and a switch that
 * is checked when a saved profile's package equals the app's package, ignoring case. Every switch
 * shares one click listener and carries its package name as a tag, so the listener reads the tag
 * to learn which app was toggled. The row count comes from the count passed in, not from apps, so
 * the caller keeps the two in step.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draritro.brightnesscontrolfree.R;

import java.util.List;

import data.BrightnessConfig;
import models.AppInfo;
import utils.AppLabelHelper;

/**
 * One row per installed app, with a switch that is on while the app has a profile.
 */
public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.AppViewHolder> {
    public final Activity activity;
    public final List<AppInfo> apps;
    /**
     * Reported as the item count; it must not exceed apps.size(), or binding the last rows makes
     * apps.get throw.
     */
    public final int count;
    public final View.OnClickListener clickListener;
    public final List<BrightnessConfig> enabledApps;

    public AllAppsAdapter(Activity activity, List<AppInfo> apps, int count, View.OnClickListener clickListener,
                          List<BrightnessConfig> enabledApps) {
        this.activity = activity;
        this.apps = apps;
        this.count = count;
        this.clickListener = clickListener;
        this.enabledApps = enabledApps;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;
        public final SwitchCompat chkEnable;

        public AppViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgAppIcon);
            label = view.findViewById(R.id.txtAppName);
            chkEnable = view.findViewById(R.id.chkEnable);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppInfo app = apps.get(position);
        // getAppIcon returns null for a package that is no longer installed, which leaves this
        // row's icon empty.
        holder.icon.setImageDrawable(AppLabelHelper.getAppIcon(activity, app.packageName));
        holder.label.setText(app.label);
        boolean enabled = false;
        // A linear scan per bind; for example, a profile saved for "Com.Foo" checks the row for
        // "com.foo".
        for (BrightnessConfig config : enabledApps) {
            if (config.packageName.equalsIgnoreCase(app.packageName)) {
                enabled = true;
                break;
            }
        }
        // The tag and listener are set on every bind because a recycled holder still has the
        // previous row's values.
        holder.chkEnable.setTag(app.packageName);
        holder.chkEnable.setChecked(enabled);
        holder.chkEnable.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}

/*
 * Binds saved brightness profiles to item_profile cards, one per config in list order. Each card
 * gets its icon and name from the package manager by package name, and falls back to the launcher
 * icon and the raw package name when that app is gone. The card carries the profile's id as its
 * tag, so the shared click and long-click listeners can tell which profile was touched.
 */
package adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.brightnesscontrolfree.R;

import java.util.List;

import data.BrightnessConfig;
import utils.AppLabelHelper;

/**
 * One card per saved profile: the app's icon and name and its level, or Auto.
 */
public class EnabledAppsAdapter extends RecyclerView.Adapter<EnabledAppsAdapter.CardViewHolder> {
    public final List<BrightnessConfig> configs;
    /**
     * Reported as the item count; like configs.get in onBindViewHolder, it assumes count is at
     * most configs.size().
     */
    public final int count;
    public final View.OnClickListener clickListener;
    public final Activity activity;
    public final View.OnLongClickListener longClickListener;

    public EnabledAppsAdapter(List<BrightnessConfig> configs, int count, View.OnClickListener clickListener,
                              Activity activity, View.OnLongClickListener longClickListener) {
        this.configs = configs;
        this.count = count;
        this.clickListener = clickListener;
        this.activity = activity;
        this.longClickListener = longClickListener;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView level;

        public CardViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgAppIcon);
            name = view.findViewById(R.id.txtAppName);
            level = view.findViewById(R.id.txtBrightnessLevelPreview);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        BrightnessConfig config = configs.get(position);
        Drawable icon = AppLabelHelper.getAppIcon(activity, config.packageName);
        if (icon != null)
            holder.icon.setImageDrawable(icon);
        else
            holder.icon.setImageResource(R.mipmap.ic_launcher);
        holder.name.setText(AppLabelHelper.getAppLabel(activity, config.packageName));
        // Mode 1 means automatic and hides the stored level; any other mode shows the level, so
        // brightness 120 gives "Level: 120".
        holder.level.setText(config.mode == 1 ? "Auto" : "Level: " + config.brightness);
        // The int id is boxed, so listeners must cast the tag back to Integer.
        holder.itemView.setTag(config.id);
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(longClickListener);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}

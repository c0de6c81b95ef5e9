package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import space.dualmeta32.R;

/** One app of the shown space in the main grid: icon and name. */
public final class BoxAppItem extends AbstractItem<BoxAppItem.ViewHolder> {
    public final AppInfoData app;

    public BoxAppItem(AppInfoData app) {
        this.app = app;
        setIdentifier(app.packageName.hashCode());
    }

    @Override
    public int getType() {
        return R.layout.item_box_app;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_box_app;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, List<?> payloads) {
        super.bindView(holder, payloads);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.label);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
        }
    }
}

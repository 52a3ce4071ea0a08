package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.xenotictracker.model.MenuItem;

import java.util.List;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Rows of the main drawer: icon-font glyph and title of each MenuItem, tinted with its colour.
 * Row taps are dispatched here, so the drawer's footer view never reaches the listener.
 */
public class DrawerAdapter extends BaseAdapter {
    private final Context context;
    private List<MenuItem> items;
    private AdapterView.OnItemClickListener listener;
    private int selectedIndex = -1;

    public DrawerAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Highlights the row at index; -1 highlights none. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(LayoutIds.drawer_list_item, parent, false);
        MenuItem item = items.get(position);
        // The colour is either a colour resource id or a colour value (e.g. the red bell).
        int color = item.getColorRes(position);
        if ((color >>> 24) == 0x7f)
            color = ContextCompat.getColor(context, color);
        TextView icon = view.findViewById(ViewIds.drawerListItem_icon);
        TextView title = view.findViewById(ViewIds.drawerListItem_title);
        icon.setText(item.getIconRes());
        icon.setTextColor(color);
        title.setText(item.getTitleRes());
        view.findViewById(ViewIds.drawerListItem_layout).setBackgroundColor(position == selectedIndex
                ? ContextCompat.getColor(context, ColorIds.gray_light) : Color.TRANSPARENT);
        final View row = view;
        view.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick((AdapterView) parent, row, position, position);
        });
        return view;
    }
}

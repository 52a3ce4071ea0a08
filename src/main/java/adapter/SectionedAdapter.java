/*
 * Interleaves header rows with a wrapped adapter's rows. Each Section names the base position it
 * precedes; setSections sorts them and fixes each header's place in the combined list, and
 * sectionAt and basePosition map combined positions back. View types from the base adapter are
 * shifted up by one so 0 stays reserved for headers. When the base adapter reports a full data
 * change, this adapter re-notifies its own observers.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Wraps a list adapter and puts a header row (the device name) before each section. The header's
 * "more" view shows when the server holds more alarms than are listed; a header tap reports the
 * section's title.
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnHeaderClickListener {
        void onHeaderClick(String title);
    }

    public static class Section {
        final int firstPosition;
        final CharSequence title;
        /**
         * The header's index in the combined list; meaningful only after setSections has run.
         */
        int sectionedPosition;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private static final int SECTION_TYPE = 0;

    private final Context context;
    private final int headerLayout, moreViewId, titleViewId;
    private final RecyclerView.Adapter baseAdapter;
    private final HashMap shownByTitle, totalByTitle;
    private Section[] sections = new Section[0];
    private OnHeaderClickListener listener;

    public SectionedAdapter(Context context, int headerLayout, int moreViewId, int titleViewId, int unused,
                            RecyclerView.Adapter baseAdapter, HashMap shownByTitle, HashMap lastIdByTitle, HashMap totalByTitle) {
        this.context = context;
        this.headerLayout = headerLayout;
        this.moreViewId = moreViewId;
        this.titleViewId = titleViewId;
        this.baseAdapter = baseAdapter;
        this.shownByTitle = shownByTitle;
        this.totalByTitle = totalByTitle;
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    /** Sections in any order; they are placed by their first position. */
    public void setSections(Section[] sections) {
        Arrays.sort(sections, (a, b) -> Integer.compare(a.firstPosition, b.firstPosition));
        // Each earlier header shifts later ones down one: sections at base 0 and 3 get headers at
        // 0 and 4, so base row 3 shows at 5.
        for (int i = 0; i < sections.length; i++)
            sections[i].sectionedPosition = sections[i].firstPosition + i;
        this.sections = sections;
        notifyDataSetChanged();
    }

    /**
     * Linear scan; null means the position holds a base row.
     */
    private Section sectionAt(int position) {
        for (Section s : sections)
            if (s.sectionedPosition == position)
                return s;
        return null;
    }

    private int basePosition(int position) {
        int offset = 0;
        for (Section s : sections) {
            // The early break depends on sections being sorted, which setSections guarantees. With
            // headers at 0 and 4, combined 2 counts one header and maps to base 1, and combined 5
            // counts two and maps to base 3.
            if (s.sectionedPosition > position)
                break;
            offset++;
        }
        return position - offset;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) != null ? SECTION_TYPE : baseAdapter.getItemViewType(basePosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers need no holder class of their own; an empty anonymous subclass is used because
        // RecyclerView.ViewHolder is abstract.
        if (viewType == SECTION_TYPE)
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(headerLayout, parent, false)) {
            };
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Section section = sectionAt(position);
        if (section == null) {
            baseAdapter.onBindViewHolder(holder, basePosition(position));
            return;
        }
        final String title = section.title.toString();
        ((TextView) holder.itemView.findViewById(titleViewId)).setText(title);
        // Both maps are looked up by the title string and their values unboxed as ints; the more
        // view shows only when both exist and total exceeds shown, e.g. 10 listed of 25 shows it,
        // 25 of 25 hides it.
        Object shown = shownByTitle.get(title), total = totalByTitle.get(title);
        boolean more = shown != null && total != null && (int) total > (int) shown;
        holder.itemView.findViewById(moreViewId).setVisibility(more ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onHeaderClick(title);
        });
    }

    @Override
    public int getItemCount() {
        // One extra row per header on top of the base rows.
        return baseAdapter.getItemCount() + sections.length;
    }
}

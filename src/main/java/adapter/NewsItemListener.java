package adapter;

/** Row tap of the news and alarm lists. */
public interface NewsItemListener {
    void onItemClick(Object item, int position, boolean longPress);
}

package listener;

/** Told which page a paging layout manager settled on. */
public interface PageSelectedListener {
    /** {@code isLast} is true when the page is the adapter's last item. */
    void onPageSelected(int position, boolean isLast);
}

/*
 * A generic Filter that runs a Checker over a fixed list. performFiltering builds the matching
 * subset, and publishResults passes that subset back to the Checker together with the lowercased
 * query. Android's Filter runs performFiltering off the UI thread and publishResults on it.
 * mFilterString carries the query from the first call to the second.
 */
package com.torrilin.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class ItemFilter<T> extends Filter {

    private String mFilterString;
    Checker checker;
    List<T> originalData;

    public ItemFilter(Checker checker, List<T> originalData) {
        this.checker = checker;
        this.originalData = originalData;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // Lowercased once here, so check always receives the lowercase query.
        String filterString = constraint.toString().toLowerCase();
        mFilterString = filterString;
        FilterResults results = new FilterResults();

        int count = originalData.size();
        final ArrayList<T> nlist = new ArrayList<T>(count);

        // A blank query, such as "  ", returns a copy of all the original data.
        if (filterString == null || filterString.trim().length() == 0) {
            nlist.clear();
            nlist.addAll(originalData);
        } else {
            nlist.clear();

            for (int i = 0; i < count; i++) {

                // With no checker, any non-blank query yields an empty list.
                if (checker != null)
                    if (checker.check(filterString, originalData.get(i), i))
                        nlist.add(originalData.get(i));
            }
        }

        results.values = nlist;
        results.count = nlist.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The unchecked cast is valid because performFiltering always stores an ArrayList<T>.
        if (checker != null)
            checker.publish(mFilterString, (ArrayList<T>) results.values);

    }

    public interface Checker<T> {
        boolean check(String filterString, T data, int position);

        void publish(String filterString, ArrayList<T> filterList);
    }

}

/*
 * Runs an asynchronous filter over a copied item list and hands the matches to one listener,
 * leaving normalize and matches to subclasses. updateAndFilter stores the items, constraint and
 * listener, then starts Filter's worker pass; performFiltering and publishResults compare the
 * incoming constraint with the stored one and drop any pass whose constraint has since been
 * replaced.
 */
package app.util3;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFilter extends Filter {
    public final List items = new ArrayList();
    public FilterListener       listener;
    public CharSequence         constraint;

    public void updateAndFilter(List newItems,
                                CharSequence filterConstraint, FilterListener filterListener) {
        // The list object is final and refilled in place, so later edits to newItems do not reach
        // it.
        items.clear();
        items.addAll(newItems);
        constraint = filterConstraint;
        listener = filterListener;

        filter(constraint, null);
    }

    public abstract CharSequence normalize(CharSequence chs);

    public abstract boolean matches(CharSequence constraint, Object value);

    @Override
    public final FilterResults performFiltering(CharSequence constraintNew) {
        // 过滤条件改变或者过滤条件为空直接返回 null
        if (constraint == null || !constraint.equals(constraintNew)) {
            // A null result makes publishResults return without calling the listener.
            return null;
        }

        // 将过滤条件进行处理
        final CharSequence realConstraint = normalize(constraintNew);

        final List values = new ArrayList();
        for (Object value : items) {
            // 过滤条件改变或者过滤条件为空直接返回 null
            if (constraint == null || !constraint.equals(constraintNew)) {
                return null;
            }

            // 过滤条件匹配成功
            if (matches(realConstraint, value)) {
                values.add(value);
            }
        }

        FilterResults results = new FilterResults();
        results.values = values;
        results.count = values.size();
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraintNew, FilterResults results) {
        // 过滤条件改变或者过滤条件为空或者结果为空直接返回
        if (constraint == null || !constraint.equals(constraintNew) || results == null || results.values == null) {
            return;
        }

        // Any exception thrown by the listener is caught and dropped.
        try {
            if (listener != null) {
                listener.onFilterResults(constraintNew, (List)results.values);
            }
        } catch (Exception e) {

        }
    }

    public interface FilterListener {
        void onFilterResults(CharSequence constraint, List results);
    }
}

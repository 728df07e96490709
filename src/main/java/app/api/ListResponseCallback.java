/*
 * Response handler that finishes after the first parsed response and passes that single item, cast
 * to T, to onItem.
 */
package app.api;

import android.content.Context;

import java.util.List;

public abstract class ListResponseCallback<T> extends ResponseCallback {
    public ListResponseCallback(Context context) {
        super(context);
    }

    @Override
    public boolean isComplete(List<Object> results) {
        return true;
    }

    @Override
    public void onResults(List<Object> list) {
        // An empty list or a null first element fails with code 5 instead of reaching onItem.
        if (list.isEmpty()) {
            onFail(5, ApiErrorMessages.getMessage(context, 5));
        } else {
            Object obj = list.get(0);
            if (obj == null) {
                onFail(5, ApiErrorMessages.getMessage(context, 5));
            } else {
                onItem((T) obj);
            }
        }
    }

    public abstract void onItem(T obj);
}

/*
 * Matches remote file entries whose lowercased name contains the query; entries with no name never
 * match.
 */
package app.remotecontrol;

import android.text.TextUtils;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

import java.util.Locale;

import app.util3.ListFilter;

public class RemoteFileFilter extends ListFilter {

    @Override
    public CharSequence normalize(CharSequence query) {
        return query.toString().toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean matches(CharSequence query, Object item) {
        // Any item that is not a RemoteFileBean throws ClassCastException here.
        return matchesFile(query, (RemoteFileListResponseValue.RemoteFileBean) item);
    }

    /**
     * Only the name is lowercased, so a query must already have passed through normalize to match
     * regardless of case: "rep" matches "Report.PDF" but "Rep" does not.
     */
    public boolean matchesFile(CharSequence query, RemoteFileListResponseValue.RemoteFileBean item) {
        if (item == null) return false;

        String name = item.getName();
        if (TextUtils.isEmpty(name)) return false;

        String lowerName = name.toLowerCase(Locale.ROOT);
        return lowerName.contains(query);
    }
}

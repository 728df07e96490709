/*
 * Holds the search text and the search field's hint as LiveData for the screens sharing this
 * ViewModel; both setters use setValue, so they must run on the main thread.
 */
package com.vivo.remotecontrol.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SearchFileViewModel extends ViewModel {
    public final MutableLiveData<String> searchQuery = new MutableLiveData<>();
    public final MutableLiveData<String> searchHint = new MutableLiveData<>();

    public LiveData<String> getSearchQuery() {
        return searchQuery;
    }
    public MutableLiveData<String> getSearchHint(){return searchHint;}

    public void setSearchQuery(String query) {
        searchQuery.setValue(query);
    }
    public void setSearchHint(String hint) {  searchHint.setValue(hint); }
}

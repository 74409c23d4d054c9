/*
 * Process-wide holder that passes a chosen address from the search screen back to its caller,
 * keyed true for start and false for destination. Each key keeps one address, and a later set
 * replaces it. getResult hands the address out once by removing it, so a second read returns null.
 */
package com.mirelix.tboard.hitchhike.search;

import com.mirelix.tboard.hitchhike.bean.SelectedAddress;

import java.util.HashMap;

public class PoiSearchResultContainer {

    private HashMap<Boolean, SelectedAddress> poiItemMap = new HashMap<>();

    private PoiSearchResultContainer() {
    }

    /**
     * The instance is created when getInstance first loads this holder class, and class
     * initialization makes that happen exactly once.
     */
    private static class PoiSearchResultContainerHolder {
        private static PoiSearchResultContainer INSTANCE = new PoiSearchResultContainer();
    }

    public static PoiSearchResultContainer getInstance() {
        return PoiSearchResultContainerHolder.INSTANCE;
    }

    public void setResult(Boolean isFrom, SelectedAddress selectedAddress) {
        poiItemMap.put(isFrom, selectedAddress);
    }

    public SelectedAddress getResult(Boolean isFrom) {
        return poiItemMap.remove(isFrom);
    }
}

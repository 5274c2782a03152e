package com.telrinor.manager;

import com.telrinor.bean.support.RefreshCollectionListEvent;

import org.greenrobot.eventbus.EventBus;

public class EventManager {

    /**
     * Tells the shelf to reload its list.
     */
    public static void refreshCollectionList() {
        EventBus.getDefault().post(new RefreshCollectionListEvent());
    }
}

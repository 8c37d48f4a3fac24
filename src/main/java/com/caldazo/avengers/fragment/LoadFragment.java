/*
 * Holds each subclass's loadData back until the host MarvelActivity has a connected service,
 * trying once right after view creation and again on every SYNC_ALL event.
 */
package com.caldazo.avengers.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.caldazo.avengers.activity.MarvelActivity;
import com.caldazo.avengers.helper.EventBusHelper;
import com.caldazo.avengers.helper.ServiceHelper;

import de.greenrobot.event.EventBus;

public abstract class LoadFragment extends BaseFragment {

    /**
     * Guards against a second load for the same view; reset in onViewCreated, so a recreated view
     * loads again.
     */
    boolean loaded = false;

    protected ServiceHelper helper;

    @Override
    public void onAttach(Context context) {
        EventBus.getDefault().a(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaded = false;

        // Posting delays the first try until the current view setup has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                tryLoadData();
            }
        });
    }

    // Loads once, as soon as the activity's service is connected
    protected void tryLoadData() {
        // The host must be a MarvelActivity, or this cast throws.
        MarvelActivity activity = (MarvelActivity) j();
        if (activity == null) {
            return;
        }
        helper = activity.getServiceHelper();
        // Until the service connects the helper is null and nothing loads; the SYNC_ALL event
        // handled below retries.
        if (helper != null && !loaded) {
            loadData();
            loaded = true;
        }
    }

    protected abstract void loadData();

    @Override
    public void c() {
        EventBus.getDefault().b(this);
        super.c();
    }

    public void onEventMainThread(EventBusHelper.Event event) {
        if(event.type == EventBusHelper.Type.SYNC_ALL) {
            tryLoadData();
        }
    }

}

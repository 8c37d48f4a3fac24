/*
 * Base for list screens: inflates a recycler view, attaches a ModelAdapter that subclasses fill in
 * loadData, and turns scroll gestures into FLOAT_BUTTON_HIDE and FLOAT_BUTTON_SHOW events on the
 * default EventBus.
 */
package com.caldazo.avengers.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.avengers.adapter.ModelAdapter;
import com.caldazo.avengers.helper.EventBusHelper;
import com.caldazo.resources.R;
import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.view.WalkrRecyclerView;

import de.greenrobot.event.EventBus;

public abstract class ListFragment extends LoadFragment {

    protected ModelAdapter adapter;
    protected WalkrRecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DensityUtil.inflate(container, R.layout.marvel_recycler_view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter and recycler view are set up before the super call, so they exist when
        // BaseFragment's status bar setup runs and when the load that LoadFragment posts calls
        // loadData.
        adapter = new ModelAdapter();
        recyclerView = (WalkrRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(j()));
        recyclerView.setAdapter(adapter);
        recyclerView.a(scrollListener);

        super.onViewCreated(view, savedInstanceState);
    }

    // Hides or shows the float button after scrolling 20px in one direction
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // visible mirrors the last event sent and starts as shown; scrollDistance accumulates
        // movement toward the next change.
        private boolean visible = true;
        private int scrollDistance = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Further downward scrolling while hidden, or upward scrolling while shown, changes
            // nothing.
            if (((dy > 0) && !visible) || ((dy < 0) && visible)) {
                return;
            }

            if ((dy > 0 && scrollDistance < 0) || (dy < 0 && scrollDistance > 0)) {
                scrollDistance = 0;
            }
            scrollDistance += dy;

            // 20 pixels in one direction flips the state and restarts the count: while shown, dy
            // of 8, 8 and 6 reach 22 and send HIDE; while hidden, dy of -15 and -10 reach -25 and
            // send SHOW.
            if (scrollDistance >= 20) {
                visible = false;
                scrollDistance = 0;
                EventBus.getDefault().c(new EventBusHelper.Event(EventBusHelper.Type.FLOAT_BUTTON_HIDE));
            } else if (scrollDistance <= -20) {
                visible = true;
                scrollDistance = 0;
                EventBus.getDefault().c(new EventBusHelper.Event(EventBusHelper.Type.FLOAT_BUTTON_SHOW));
            }
        }
    };

}

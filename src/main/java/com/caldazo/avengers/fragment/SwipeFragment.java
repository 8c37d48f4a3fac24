/*
 * Base for screens that show a model list inside a swipe layout. onViewCreated creates the
 * adapter, attaches it with a vertical linear layout and calls the subclass's loadData. It then
 * connects the swipe layout's listeners and starts it. A swipe back becomes a back press on the
 * activity.
 */
package com.caldazo.avengers.fragment;

import android.os.Bundle;
import android.support.v4.view.ah;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.avengers.adapter.ModelAdapter;
import com.caldazo.resource.R;
import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.view.WalkrRecyclerView;
import com.caldazo.walkr.view.WalkrSwipeLayout;

public abstract class SwipeFragment extends BaseFragment {

    protected WalkrRecyclerView recyclerView;
    protected WalkrSwipeLayout swipeLayout;
    protected ModelAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DensityUtil.inflate(container, R.layout.fragment_swipe_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ModelAdapter();
        recyclerView = (WalkrRecyclerView) view.findViewById(R.id.swipe_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, since subclasses fill it here, but before
        // swipeLayout is assigned, so loadData must not use swipeLayout.
        loadData();

        swipeLayout = (WalkrSwipeLayout) view.findViewById(R.id.swipe_layout);
        swipeLayout.setOnAnimListener(animListener);
        swipeLayout.setScrollStateGetter(scrollStateGetter);
        swipeLayout.start();
    }

    protected abstract void loadData();

    WalkrSwipeLayout.OnAnimListener animListener = new WalkrSwipeLayout.OnAnimListener() {
        @Override
        public void onSwipeBack() {
            // Does nothing when detached, and any exception from the back press is swallowed.
            try {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } catch (Exception e) {
                ;
            }
        }
    };

    WalkrSwipeLayout.ScrollStateGetter scrollStateGetter = new WalkrSwipeLayout.ScrollStateGetter() {
        // Ignores the passed view and always checks recyclerView.
        @Override
        public boolean canScrollUp(View v) {
            // -1: whether the list can still scroll towards its top
            return ah.b(recyclerView, -1);
        }
    };

}

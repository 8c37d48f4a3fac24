/*
 * List fragment that reloads its data every time it becomes visible.
 */
package com.caldazo.avengers.memory;

import app.adapter.PresenterAdapter;

import androidx.lifecycle.x_2;

import com.caldazo.walkr.base.BaseListFragment;

public final class MemoryFragment extends BaseListFragment {
    @Override
    public final PresenterAdapter createAdapter() {
        return new PresenterAdapter(0);
    }

    @Override
    public final void loadData() {
        x_2.f(this).b(new MemoryFragment$loadData$1(this, null));
    }

    /**
     * Sets the inherited loaded flag, then calls loadData, which launches
     * MemoryFragment$loadData$1 through x_2.f(this).
     */
    @Override
    public final void onVisible() {
        loaded = true;
        loadData();
    }
}

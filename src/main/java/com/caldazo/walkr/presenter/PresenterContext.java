package com.caldazo.walkr.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The presenter context: what a presenter bound to rootView reaches through it (its context, the
 * hosting activity, the lifecycle owner and its coroutine scope, strings, the fragment manager and
 * the activity's view models). kind 1 is a presenter's; kind 0 a plain view's.
 */
public final class PresenterContext {

    public final View rootView;
    public final int kind;
    private CoroutineScope fallbackScope;

    public PresenterContext(View rootView, int kind) {
        this.rootView = rootView;
        this.kind = kind;
    }

    public Context context() {
        return rootView.getContext();
    }

    public Context getContext() {
        return context();
    }

    /** The activity that hosts rootView: its context, unwrapped. */
    public FragmentActivity activity() {
        Context c = rootView.getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof FragmentActivity) {
                return (FragmentActivity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        throw new IllegalStateException("view " + rootView + " is not hosted by a FragmentActivity");
    }

    public FragmentActivity getActivity() {
        return activity();
    }

    /** The lifecycle owner of the view (its fragment's view, or the activity). */
    public LifecycleOwner lifecycleOwner() {
        Object owner = lifecycleOwnerOrNull();
        if (owner == null) {
            throw new IllegalStateException("view " + rootView + " has no lifecycle owner");
        }
        return (LifecycleOwner) owner;
    }

    /** The lifecycle owner, or null when the view has none (a floating window, say). */
    public Object lifecycleOwnerOrNull() {
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(rootView);
        if (owner != null) {
            return owner;
        }
        Context c = rootView.getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof LifecycleOwner) {
                return c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The owner's lifecycle scope; views without an owner share one main-thread scope. */
    public CoroutineScope getScope() {
        Object owner = lifecycleOwnerOrNull();
        if (owner instanceof LifecycleOwner) {
            return LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) owner);
        }
        if (fallbackScope == null) {
            fallbackScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        }
        return fallbackScope;
    }

    public String getString(int resId) {
        return context().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return context().getString(resId, formatArgs);
    }

    public FragmentManager fragmentManager() {
        return activity().getSupportFragmentManager();
    }

    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider((ViewModelStoreOwner) activity()).get(modelClass);
    }
}

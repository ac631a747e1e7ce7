/*
 * Binds MainActivity's bottom navigation view to its mainNav field and clears it again, in the
 * pattern of a ButterKnife Unbinder.
 */
package com.raltazo.iweight.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltazo.iweight.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The one-argument form searches the whole window, starting at its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // A required lookup fails at once if main_nav is absent or is not a BottomNavigationView.
        target.mainNav = Utils.findRequiredViewAsType(source, R.id.main_nav, "field 'mainNav'", BottomNavigationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainNav = null;
    }
}

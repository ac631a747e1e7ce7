/*
 * Lets LinkMovementMethod dispatch a touch to the link under it as usual, then clears the text
 * selection, so a tapped link is left with no highlight.
 */
package com.raltazo.iweight.privacy;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点击链接后不留下选中(焦点)背景色的 LinkMovementMethod
 */
public class NoFocusColorLinkMovementMethod extends LinkMovementMethod {

    private static NoFocusColorLinkMovementMethod sInstance;

    /**
     * Creates one shared instance on first use and returns it on every later call.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new NoFocusColorLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handled = super.onTouchEvent(widget, buffer, event);
        // Runs after the super call, because that call may have selected the touched link's range;
        // the super call's handled flag is still returned.
        Selection.removeSelection(buffer);
        return handled;
    }
}

/*
 * Stand-in for the Android-PickerView library (not served by any registry here): receives the
 * caller's own layout (set with setLayoutRes) once it is inflated, to wire its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

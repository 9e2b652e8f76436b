package com.selreza.www.baoxuexiapp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test host only: pass-through shadows that let Android's own TabHost and TabSpec run, as on a
 * device (Robolectric's shadows keep tabs as specs, lay the indicators over the screen and select
 * no first tab). Registered for every test in robolectric.properties.
 */
public class RealTabHost {

    @Implements(TabHost.class)
    public static class ShadowRealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}

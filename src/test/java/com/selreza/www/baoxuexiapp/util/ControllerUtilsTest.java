/*
 * Tests the static activity stack in ControllerUtils with activities that Robolectric creates
 * without starting them. Because the stack is static, clear() empties it after each test so that
 * no activities carry over.
 */
package com.selreza.www.baoxuexiapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControllerUtilsTest {

    /**
     * The empty subclasses give finishFromActivity distinct classes to match against.
     */
    static class First extends Activity {
    }

    static class Second extends Activity {
    }

    @After
    public void clear() {
        ControllerUtils.getActivitys().clear();
    }

    @Test
    public void finishFromActivityClosesThatOneAndLaterOnesButNotTheCaller() {
        // The order added is the stack order: from is the only First, with one activity before it
        // and two after it.
        Activity before = Robolectric.buildActivity(Second.class).get();
        Activity from = Robolectric.buildActivity(First.class).get();
        Activity after = Robolectric.buildActivity(Second.class).get();
        Activity caller = Robolectric.buildActivity(Second.class).get();
        for (Activity a : new Activity[]{before, from, after, caller}) {
            ControllerUtils.addActivity(a);
        }

        // Finishing from First closes First and each later activity except caller, and leaves
        // earlier ones alone, so before and caller stay and the size is 2.
        ControllerUtils.finishFromActivity(First.class, caller);

        assertFalse(before.isFinishing());
        assertTrue(from.isFinishing());
        assertTrue(after.isFinishing());
        assertFalse(caller.isFinishing());
        assertEquals(2, ControllerUtils.getActivitys().size());
    }

    @Test
    public void finishAllEmptiesTheStack() {
        Activity a = Robolectric.buildActivity(First.class).get();
        ControllerUtils.addActivity(a);
        ControllerUtils.finishAll();
        assertTrue(a.isFinishing());
        assertTrue(ControllerUtils.getActivitys().isEmpty());
    }
}

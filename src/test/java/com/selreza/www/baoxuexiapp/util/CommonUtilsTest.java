/*
 * Pins the phone number and length checks in CommonUtils. The tests run under Robolectric, so the
 * toasts shown by the number check can be read back through ShadowToast. A valid number shows no
 * toast, a malformed one shows one text, and an empty one shows another.
 */
package com.selreza.www.baoxuexiapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilsTest {

    /**
     * isRightMobileNo needs a context to show its toasts; the Robolectric application serves.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void acceptsElevenDigitMobileNumbersStartingWith13To19() {
        for (String no : new String[]{"13812345678", "15000000000", "17712345678", "19912345678"}) {
            assertTrue(no, CommonUtils.isRightMobileNo(no, context));
        }
        // No toast at all means valid numbers pass silently.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectsWrongPrefixOrLengthWithAToast() {
        // Prefixes 12 and 10, a leading 2, ten and twelve digits, a letter and a leading space
        // must all fail; only the latest toast is checked afterwards.
        for (String no : new String[]{"12812345678", "10812345678", "23812345678",
                "1381234567", "138123456789", "1381234567a", " 13812345678"}) {
            assertFalse(no, CommonUtils.isRightMobileNo(no, context));
        }
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectsEmptyNumberWithItsOwnToast() {
        assertFalse(CommonUtils.isRightMobileNo("", context));
        assertFalse(CommonUtils.isRightMobileNo(null, context));
        // Both "" and null count as empty and get the empty-number toast, not the wrong-number
        // one.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lengthCheckTakesMaxThenMinInclusive() {
        // 调用方写法：isRightLength(password, 30, 6)
        assertTrue(CommonUtils.isRightLength("123456", 30, 6));
        // Both bounds are inclusive: 6 and 30 characters pass, 5 and 31 fail, and null fails
        // instead of throwing.
        assertTrue(CommonUtils.isRightLength("123456789012345678901234567890", 30, 6));
        assertFalse(CommonUtils.isRightLength("12345", 30, 6));
        assertFalse(CommonUtils.isRightLength("1234567890123456789012345678901", 30, 6));
        assertFalse(CommonUtils.isRightLength(null, 30, 6));
        assertTrue(CommonUtils.isRightLength("abc", 16, 3));
        assertFalse(CommonUtils.isRightLength("ab", 16, 3));
    }
}

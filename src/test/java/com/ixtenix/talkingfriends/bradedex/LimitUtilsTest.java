/*
 * Exercises LimitUtils: the age that accountType sets decides whether a charge of a given amount
 * is allowed, and the play-time method adds the reported seconds and answers whether play must
 * stop, judged on a clock the test can replace. Each test re-inits it with a fresh activity, and
 * tearDown puts the system clock back.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Activity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The anti-addiction rules billing asks before a payment and on each play-time tick. */
@RunWith(RobolectricTestRunner.class)
public class LimitUtilsTest {

    private final LimitUtils limits = LimitUtils.getInstance();

    @Before
    public void setUp() {
        // init takes an activity, so one is built and set up for every test.
        limits.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void adultMayPayAnyAmount() {
        // Amounts are passed times 100, so this is 100000 whole units; at 30 there is no cap.
        limits.accountType(30);
        assertTrue(limits.allowToCharge(100000 * 100));
    }

    @Test
    public void unverifiedAndUnderEightMayNotPay() {
        // Before any accountType call the account counts as unverified and is refused.
        assertFalse(limits.allowToCharge(100));
        limits.accountType(7);
        assertFalse(limits.allowToCharge(100));
    }

    @Test
    public void minorIsHeldToSingleAndMonthlyCaps() {
        limits.accountType(12);
        // At age 12 the single-payment cap is 50: 5100 is refused and 5000 allowed.
        assertFalse(limits.allowToCharge(51 * 100));
        assertTrue(limits.allowToCharge(50 * 100));
        // Four recorded payments of 45 add 180 to the month, which leaves room for exactly 20 more
        // under a monthly cap of 200.
        for (int i = 0; i < 4; i++) {
            limits.updateMothTotalMoney(45 * 100);
        }
        assertTrue(limits.allowToCharge(20 * 100));
        assertFalse(limits.allowToCharge(21 * 100));

        // At 17 a payment of 100 passes, though at 12 it would break both caps.
        limits.accountType(17);
        assertTrue(limits.allowToCharge(100 * 100));
    }

    @After
    public void tearDown() {
        // clock is static, so a value left by setNow would leak into later tests.
        LimitUtils.clock = System::currentTimeMillis;
    }

    /**
     * month is a zero-based Calendar constant; seconds are zeroed, but milliseconds keep the
     * current value.
     */
    private static void setNow(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, 0);
        LimitUtils.clock = c::getTimeInMillis;
    }

    @Test
    public void minorPlaysOnlyFridayToSundayFromEightToNine() {
        limits.accountType(12);
        setNow(2026, Calendar.DECEMBER, 11, 20, 0); // a Friday
        // false means play may go on: 3540 seconds and then 3570 stay under the hour, and the next
        // 30 seconds reach 3600, where the answer turns true.
        assertFalse(limits.setHuaweiDuration(59 * 60));
        assertFalse(limits.setHuaweiDuration(30));
        assertTrue(limits.setHuaweiDuration(30));

        setNow(2026, Calendar.DECEMBER, 13, 20, 30); // a Sunday, a new day
        // The count starts again on a new day, so 30 seconds at 20:30 is still allowed.
        assertFalse(limits.setHuaweiDuration(30));
        setNow(2026, Calendar.DECEMBER, 13, 21, 0);
        // At 21:00 the window has ended, so even 30 seconds is refused; the same holds on a
        // Thursday and before 20:00 on a Saturday.
        assertTrue(limits.setHuaweiDuration(30));
        setNow(2026, Calendar.DECEMBER, 10, 20, 30); // a Thursday
        assertTrue(limits.setHuaweiDuration(30));
        setNow(2026, Calendar.DECEMBER, 12, 19, 59); // a Saturday, before eight
        assertTrue(limits.setHuaweiDuration(30));
    }

    @Test
    public void logoutForgetsTheAge() {
        // onLogout drops the stored age, so an adult is refused again as unverified.
        limits.accountType(30);
        limits.onLogout();
        assertFalse(limits.allowToCharge(100));
    }
}

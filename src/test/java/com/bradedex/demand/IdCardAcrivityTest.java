/*
 * Drives the id-card form: each submit builds a fresh activity, fills the name and number fields
 * and clicks confirm. The tests then read the latest toast, whether the activity is finishing, and
 * what the "CardNumber" preferences hold. A valid pair is saved with spaces removed from the name
 * and "@@" between name and number. A refused pair leaves the activity open and saves nothing.
 */
package com.bradedex.demand;

import android.content.Context;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.ixtenix.talkinggingerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IdCardAcrivityTest {

    /**
     * setup() runs the full lifecycle so the views exist before text is set and the click is
     * performed.
     */
    private static IdCardAcrivity submit(String name, String number) {
        IdCardAcrivity activity = Robolectric.buildActivity(IdCardAcrivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.Name_Edit)).setText(name);
        ((EditText) activity.findViewById(R.id.CardNumber)).setText(number);
        activity.findViewById(R.id.Confirm).performClick();
        return activity;
    }

    /**
     * Returns null when nothing was stored, which the refusal test asserts.
     */
    private static String saved() {
        return ApplicationProvider.getApplicationContext()
                .getSharedPreferences("CardNumber", Context.MODE_PRIVATE).getString("CardNumber", null);
    }

    @Test
    public void aNameAndAValidIdAreSaved() {
        IdCardAcrivity activity = submit("张 三", "11010119900307123X");
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三@@11010119900307123X", saved());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theIdRuleRefusesWrongLengthOrAnXBeforeTheEndAndTheNameRuleAnEmptyOrLatinName() {
        // These are 16 characters (too short), 19 characters (too long), and 18 characters with an
        // X at the eleventh place instead of the end.
        String[] wrongIds = {"1101011990030712", "110101199003071234X", "1101011990X3071234"};
        for (String id : wrongIds) {
            IdCardAcrivity activity = submit("张三", id);
            assertEquals(id, "请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
            assertFalse(id, activity.isFinishing());
        }
        for (String name : new String[]{"", "  ", "Zhang San"}) {
            IdCardAcrivity activity = submit(name, "110101199003071234");
            assertEquals("[" + name + "]", "请输入正确的姓名", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        // All six refused submissions share the application's preferences, so null shows that none
        // of them saved anything.
        assertEquals(null, saved());
    }
}

/*
 * Checks, under Robolectric, how share-button groups read from a stored JSON string array are
 * matched against the apps that are offered for a share. getImageListFromGridDataOrUseFallback
 * reads the group list from the preferences, and filterByIntentsList turns it into an ordered map
 * from a (group id, suffix) pair to the chosen app. Each test writes or removes the
 * "androidImageShare" key before it reads.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Which sharing buttons show: the grid's list of groups, matched against the apps that take ACTION_SEND. */
@RunWith(RobolectricTestRunner.class)
public class SharingListObjectTest {

    private final SharedPreferences grid = ApplicationProvider.getApplicationContext()
            .getSharedPreferences("prefs", Context.MODE_PRIVATE);

    /**
     * Sets only the activity's package name, which is the part the grid entries name.
     */
    private static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        return info;
    }

    @Test
    public void eachGroupTakesItsFirstInstalledAppAndTheGalleryStays() {
        // Entries have the form "GROUP", "GROUP:package" or "GROUP:package:suffix"; the two MAIL
        // entries check the order within one group, and the WEB entry names a package that is
        // never offered.
        grid.edit().putString("androidImageShare",
                "[\"GALLERY\",\"MAIL:com.huawei.email\",\"MAIL:com.android.email\",\"CHAT:com.chat.app:photo\",\"WEB:com.missing\"]").commit();
        LinkedList<SharingListObject> groups = SharingListObject.getImageListFromGridDataOrUseFallback(grid);

        ResolveInfo androidMail = app("com.android.email");
        ResolveInfo chat = app("com.chat.app");
        // The apps are passed as chat then mail, the reverse of the grid, so the key order
        // asserted below follows the grid's list and not the app list.
        LinkedHashMap<Pair<String, String>, ResolveInfo> buttons =
                SharingListObject.filterByIntentsList(groups, Arrays.asList(chat, androidMail));

        List<Pair<String, String>> ids = new ArrayList<>(buttons.keySet());
        // Traced: MAIL's first package com.huawei.email is not offered, so com.android.email wins;
        // WEB has no offered app and gets no key; CHAT's third part "photo" becomes the pair's
        // second value, and groups without one get "".
        assertEquals(Arrays.asList(Pair.create("GALLERY", ""), Pair.create("MAIL", ""), Pair.create("CHAT", "photo")), ids);
        // GALLERY keeps its place with no app behind it.
        assertNull(buttons.get(ids.get(0)));
        assertSame(androidMail, buttons.get(ids.get(1)));
        assertSame(chat, buttons.get(ids.get(2)));
    }

    @Test
    public void noGridDataFallsBackToTheMailAppsAndNoAppsGiveNoButtons() {
        grid.edit().remove("androidImageShare").commit();
        LinkedList<SharingListObject> groups = SharingListObject.getImageListFromGridDataOrUseFallback(grid);
        // With the key gone, the fallback list starts with the MAIL group.
        assertEquals("MAIL", groups.getFirst().getGroupID());

        assertTrue(SharingListObject.filterByIntentsList(groups, Collections.emptyList()).isEmpty());
        // With no apps at all, even a lone GALLERY group gives no button, unlike the first test
        // where other apps were offered.
        assertTrue(SharingListObject.filterByIntentsList(SharingListObject.parseInput(new String[]{"GALLERY"}),
                Collections.emptyList()).isEmpty());
    }
}

/*
 * Opens BCRLanguageListActivity and checks its language list: 22 entries, with English checked at
 * start. A click on German adds it as a second checked choice instead of replacing English.
 * LangUtil.loadBCRLangIds then reads back the stored ids "0" and "2", English's first. position
 * finds an entry by its shown name.
 */
package com.sec.android.app.bcocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sec.android.app.bcocr.util.LangUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageListTest {
    @Test
    public void listsTheLanguagesAndStoresASecondChoice() {
        BCRLanguageListActivity activity = Robolectric.buildActivity(BCRLanguageListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.setting_language_list);
        assertEquals(22, list.getCount());
        int english = position(list, activity.getString(R.string.bcr_language_english));
        assertTrue(list.isItemChecked(english));

        int german = position(list, activity.getString(R.string.bcr_language_german));
        // The position is passed as both position and id, as a ListView click would.
        list.performItemClick(list.getAdapter().getView(german, null, list), german, german);

        assertTrue(list.isItemChecked(english));
        assertTrue(list.isItemChecked(german));
        assertArrayEquals(new String[] {"0", "2"}, LangUtil.loadBCRLangIds(activity));
    }

    static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        // Throwing fails the test with the missing name instead of returning a bad index.
        throw new AssertionError(name + " not listed");
    }
}

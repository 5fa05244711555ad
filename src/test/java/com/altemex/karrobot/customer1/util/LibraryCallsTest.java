/*
 * Robolectric tests of small util helpers: the comparators that order alarms, music items,
 * sections and tags, the connect-time estimate from text length, and the loading overlay shown and
 * dismissed through DialogUtils. Each comparator check starts from a list in the wrong order, so a
 * sort that does nothing fails.
 */
package com.altemex.karrobot.customer1.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altemex.karrobot.customer1.R;
import com.altemex.karrobot.customer1.model.AlarmEditMgItem;
import com.altemex.karrobot.customer1.model.PlayerList;
import com.altemex.karrobot.customer1.model.SectionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    private static AlarmEditMgItem alarm(String time) {
        AlarmEditMgItem item = new AlarmEditMgItem();
        item.setAlarmClockTime(time);
        return item;
    }

    @Test
    public void alarmsSortByTimeOfDayWhateverTheDate() {
        // The dates run opposite to the times. By full timestamp the order would be late (2001),
        // noon (2015), early (2030). By time of day it is 07:30, 12:00, 21:05, which is what
        // ComparatorAlarm must give.
        AlarmEditMgItem late = alarm("2001-01-01 21:05:00");
        AlarmEditMgItem early = alarm("2030-12-31 07:30:00");
        AlarmEditMgItem noon = alarm("2015-06-15 12:00:00");
        List<AlarmEditMgItem> items = new ArrayList<>(Arrays.asList(late, early, noon));
        Collections.sort(items, new ComparatorAlarm());
        assertEquals(Arrays.asList(early, noon, late), items);
    }

    @Test
    public void musicSectionsAndTagsSortByIndexOrPosition() {
        // Each pair starts in descending order of index or position (3 then 1, 9 then 2, 5 then
        // 4), so the ascending result proves the comparator reordered them.
        PlayerList.PlayingItemVO m1 = new PlayerList.PlayingItemVO();
        m1.setIndex(3);
        PlayerList.PlayingItemVO m2 = new PlayerList.PlayingItemVO();
        m2.setIndex(1);
        List<PlayerList.PlayingItemVO> music = new ArrayList<>(Arrays.asList(m1, m2));
        Collections.sort(music, new ComparatorMusic());
        assertEquals(Arrays.asList(m2, m1), music);

        SectionModel s1 = new SectionModel();
        s1.setPosition(9);
        SectionModel s2 = new SectionModel();
        s2.setPosition(2);
        List<SectionModel> sections = new ArrayList<>(Arrays.asList(s1, s2));
        Collections.sort(sections, new ComparatorSection());
        assertEquals(Arrays.asList(s2, s1), sections);

        SectionModel.Tag t1 = new SectionModel.Tag();
        t1.setPosition(5);
        SectionModel.Tag t2 = new SectionModel.Tag();
        t2.setPosition(4);
        List<SectionModel.Tag> tags = new ArrayList<>(Arrays.asList(t1, t2));
        Collections.sort(tags, new ComparatorTag());
        assertEquals(Arrays.asList(t2, t1), tags);
    }

    @Test
    public void connectTimeGrowsOneSecondPerFiveCharactersPastTen() {
        // Empty text gives 0, ten characters give 3000 ms and twenty give 5000 ms. The ten
        // characters past the first ten therefore add 2000 ms.
        assertEquals(0L, CaculateConnectTimeUtils.getConnectTime(""));
        assertEquals(3000L, CaculateConnectTimeUtils.getConnectTime("0123456789"));
        assertEquals(5000L, CaculateConnectTimeUtils.getConnectTime("0123456789" + "0123456789"));
    }

    @Test
    public void loadingOverlayShowsTextAndIsDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.showDialog(activity, "加载中");
        // Runs whatever showDialog posted to the main looper, so the popup is actually showing
        // before it is looked up as the application's latest PopupWindow.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView text = (TextView) popup.getContentView().findViewById(R.id.text_loading);
        assertEquals("加载中", text.getText().toString());

        // dismissDialog takes neither an activity nor a popup, yet this same popup object must
        // stop showing. The helper therefore has to reach the popup that showDialog opened.
        DialogUtils.dismissDialog();
        assertFalse(popup.isShowing());
    }
}

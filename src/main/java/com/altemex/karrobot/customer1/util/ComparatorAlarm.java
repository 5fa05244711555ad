/*
 * Orders alarm items by time of day only, ignoring the date. Each item's alarmClockTime string is
 * parsed with the pattern yyyy-MM-dd HH:mm:ss and reduced to a four-digit HHmm key. The two keys
 * are then compared as text.
 */
package com.altemex.karrobot.customer1.util;

import com.altemex.karrobot.customer1.model.AlarmEditMgItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorAlarm implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        AlarmEditMgItem lmItem = (AlarmEditMgItem) lhs;
        AlarmEditMgItem rmItem = (AlarmEditMgItem) rhs;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date lmDate = format.parse(lmItem.getAlarmClockTime());
            Date rmDate = format.parse(rmItem.getAlarmClockTime());
            String lm = "";
            // Zero padding makes the text order match the time order, e.g. 9:05 becomes 0905,
            // which sorts before 1330. Without it, 905 would sort after 1330.
            if (lmDate.getHours() < 10) {
                lm += "0" + lmDate.getHours();
            } else {
                lm += lmDate.getHours();
            }
            if (lmDate.getMinutes() < 10) {
                lm += "0" + lmDate.getMinutes();
            } else {
                lm += lmDate.getMinutes();
            }

            String rm = "";
            if (rmDate.getHours() < 10) {
                rm += "0" + rmDate.getHours();
            } else {
                rm += rmDate.getHours();
            }
            if (rmDate.getMinutes() < 10) {
                rm += "0" + rmDate.getMinutes();
            } else {
                rm += rmDate.getMinutes();
            }

            return lm.compareTo(rm);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when either time string fails to parse; the pair is then treated as equal,
        // so its relative order is not decided here.
        return 0;
    }
}

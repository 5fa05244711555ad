/*
 * Sorts PlayerList.PlayingItemVO entries in ascending getIndex() order; a negative difference puts
 * the left item first.
 */
package com.altemex.karrobot.customer1.util;

import com.altemex.karrobot.customer1.model.PlayerList;

import java.util.Comparator;

public class ComparatorMusic implements Comparator{

    @Override
    public int compare(Object lhs, Object rhs) {
        PlayerList.PlayingItemVO lmMusic = (PlayerList.PlayingItemVO) lhs;
        PlayerList.PlayingItemVO rmMusic = (PlayerList.PlayingItemVO) rhs;

        return lmMusic.getIndex() - rmMusic.getIndex();
    }
}

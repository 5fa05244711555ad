package com.altemex.karrobot.customer1.util;

import com.altemex.karrobot.customer1.model.SectionModel;

import java.util.Comparator;

public class ComparatorSection implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        SectionModel lmMusic = (SectionModel) lhs;
        SectionModel rmMusic = (SectionModel) rhs;

        return lmMusic.getPosition() - rmMusic.getPosition();
    }
}

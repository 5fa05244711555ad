package com.altemex.karrobot.customer1.util;

import com.altemex.karrobot.customer1.model.SectionModel;

import java.util.Comparator;

public class ComparatorTag implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        SectionModel.Tag lmMusic = (SectionModel.Tag) lhs;
        SectionModel.Tag rmMusic = (SectionModel.Tag) rhs;

        return lmMusic.getPosition() - rmMusic.getPosition();
    }
}

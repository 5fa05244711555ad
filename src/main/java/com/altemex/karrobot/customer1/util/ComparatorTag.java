/*
 * Sorts SectionModel.Tag entries ascending by getPosition(), the same rule ComparatorSection
 * applies to whole sections.
 */
package com.altemex.karrobot.customer1.util;

import com.altemex.karrobot.customer1.model.SectionModel;

import java.util.Comparator;

public class ComparatorTag implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        SectionModel.Tag lmTag = (SectionModel.Tag) lhs;
        SectionModel.Tag rmTag = (SectionModel.Tag) rhs;

        return lmTag.getPosition() - rmTag.getPosition();
    }
}

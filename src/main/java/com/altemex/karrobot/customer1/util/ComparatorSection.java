/*
 * Sorts SectionModel entries in ascending getPosition() order; passing any other type makes the
 * cast throw ClassCastException.
 */
package com.altemex.karrobot.customer1.util;

import com.altemex.karrobot.customer1.model.SectionModel;

import java.util.Comparator;

public class ComparatorSection implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        SectionModel lmSection = (SectionModel) lhs;
        SectionModel rmSection = (SectionModel) rhs;

        return lmSection.getPosition() - rmSection.getPosition();
    }
}

/*
 * Groups AudiobooksList entries under a letter and a spell string; the list starts empty, so
 * callers can add to it without a null check.
 */
package com.altemex.karrobot.customer1.model;

import com.altemex.karrobot.customer1.dao.AudiobooksList;

import java.util.ArrayList;
import java.util.List;

public class StoryContentListInfo {
    public List<AudiobooksList> contentInfos = new ArrayList<AudiobooksList>();
    public String letter;
    public String spell;
}

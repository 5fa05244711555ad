/*
 * Holds a public list of StoryInfo entries, each a string n and an int v.
 */
package com.altemex.karrobot.customer1.model;

import java.util.List;

public class StoryHomeInfo {
    static class StoryInfo{
        public String n;
        public int v;
    }
    public List<StoryInfo> set;
}

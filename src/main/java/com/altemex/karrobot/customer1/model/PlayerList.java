/*
 * Only the nested PlayingItemVO carries data: a single settable int index.
 */
package com.altemex.karrobot.customer1.model;

public class PlayerList {

    public static class PlayingItemVO {
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}

/*
 * The outer class and its nested Tag each hold nothing but a settable int position, which defaults
 * to zero.
 */
package com.altemex.karrobot.customer1.model;

public class SectionModel {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static class Tag {
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}

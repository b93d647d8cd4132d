package com.gardenor.teacher;

/**
 * The styleables that views read, as aapt makes them from attrs.xml.
 */
public final class StyleableRes {

    private StyleableRes() {
    }

    public static final class Styleable {
        public static final int[] SequentialLayout = R.styleable.SequentialLayout;

        private Styleable() {
        }
    }
}

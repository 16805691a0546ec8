/*
 * Holds the app's data-binding variable ids as constants, which the modules' own BR classes read
 * by reference, so the details and login modules share viewModel's value 30 with this table.
 */
package com.dalvotix.fun.ceri;

/** Data-binding variable ids of the app; every module's BR takes its values from here. */
public class BR {
    /**
     * _all is 0, the id data binding uses for a change to every property at once.
     */
    public static final int _all = 0;
    public static final int balance = 1;
    public static final int balanceHint = 2;
    public static final int busy = 3;
    public static final int buttonEnabled = 4;
    public static final int callback = 5;
    public static final int commodity = 6;
    public static final int countries = 7;
    public static final int country = 8;
    public static final int dayEnabled = 9;
    public static final int enabled = 10;
    public static final int endDateText = 11;
    public static final int extraEnabled = 12;
    public static final int hLikeModel = 13;
    public static final int hasText = 14;
    public static final int item = 15;
    public static final int listener = 16;
    public static final int loading = 17;
    public static final int model = 18;
    public static final int monthEnabled = 19;
    public static final int pay_select_theme = 20;
    public static final int payment = 21;
    public static final int presenter = 22;
    /**
     * From here the ids are not alphabetical (maleSelected 23 comes before selected 24). Bindings
     * compare ids only for equality, so each value must stay unique.
     */
    public static final int maleSelected = 23;
    public static final int selected = 24;
    public static final int femaleSelected = 25;
    public static final int startEnabled = 26;
    public static final int state = 27;
    public static final int text = 28;
    public static final int userInfo = 29;
    public static final int viewModel = 30;
    public static final int visible = 31;
    public static final int yearEnabled = 32;
    /**
     * The run from empty to video (33 to 41) follows the earlier list rather than being sorted
     * into it.
     */
    public static final int empty = 33;
    public static final int audio = 34;
    public static final int beauty = 35;
    public static final int callTimer = 36;
    public static final int camera = 37;
    public static final int gift = 38;
    public static final int speaker = 39;
    public static final int tips = 40;
    public static final int video = 41;
}

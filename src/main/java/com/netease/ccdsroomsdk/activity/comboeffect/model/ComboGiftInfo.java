package com.netease.ccdsroomsdk.activity.comboeffect.model;

/**
 * One combo of a gift: who sends it and how many in a row so far.
 */
public class ComboGiftInfo {
    public Gift gift;
    public int fromUid;
    public String fromNick;
    public int combo;

    public static class Gift {
        public int id;
        public String name;
    }

    /** Same sender sending the same gift. */
    public boolean isSameCombo(ComboGiftInfo other) {
        return other != null && gift != null && other.gift != null && gift.id == other.gift.id && fromUid == other.fromUid;
    }
}

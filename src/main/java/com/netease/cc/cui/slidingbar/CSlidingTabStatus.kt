package com.netease.cc.cui.slidingbar

/**
 * Which side of a tab's title is drawn in the chosen style while the pager scrolls.
 */
enum class CSlidingTabStatus {
    LEFT_CHOOSE_RIGHT_NORMAL,
    LEFT_NORMAL_RIGHT_CHOOSE
}

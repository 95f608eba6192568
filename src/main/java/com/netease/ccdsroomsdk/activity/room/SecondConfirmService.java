package com.netease.ccdsroomsdk.activity.room;

/**
 * Asks the user to confirm leaving the room; true when it shows the question and the exit waits.
 */
public interface SecondConfirmService {
    boolean checkShowSecondConfirm();
}

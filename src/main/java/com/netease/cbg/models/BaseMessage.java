package com.netease.cbg.models;

import java.io.Serializable;

/**
 * What every message of the user's inbox has: its id, subject and the time it was sent.
 */
public class BaseMessage implements Serializable {
    public String msgid;
    public String subject;
    public String send_time;
}

package com.netease.cbg.models;

import java.io.Serializable;

/**
 * What every message carries: its id.
 */
public class BaseMessage implements Serializable {
    public String msgid;
}

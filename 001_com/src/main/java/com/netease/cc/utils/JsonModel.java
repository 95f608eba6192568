package com.netease.cc.utils;

import java.io.Serializable;

/**
 * Base of the models that Gson fills from the room's JSON.
 */
public class JsonModel implements Serializable {
}

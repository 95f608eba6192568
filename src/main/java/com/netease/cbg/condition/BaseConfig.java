package com.netease.cbg.condition;

/**
 * Typed config of a condition, read from its JSON: the label it shows.
 */
public class BaseConfig {
    public String label;
}

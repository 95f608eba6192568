/*
 * Plain mutable holder of a game's text fields, with no logic or checks.
 */
package com.netease.cbg.config;

public class GameInfo {
    public String name;
    public String identifier;
    public String desc;
    public String color;
    public String type;
    public String icon;
}

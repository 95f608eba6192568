package com.netease.cbg.models;

import com.google.gson.JsonElement;

/**
 * An item's other_info read as its fields, where the rows use them.
 */
public class EquipOtherInfo {
    public JsonElement top_heros;
}

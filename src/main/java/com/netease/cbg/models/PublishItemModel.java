package com.netease.cbg.models;

/**
 * One sale entrance of the publish sheet (the product config's "publish_items"): its picture, its
 * label and the action it opens.
 */
public class PublishItemModel {
    public String sale_entrance_icon;
    public String btn_text;
    public String jump_inner_action;
}

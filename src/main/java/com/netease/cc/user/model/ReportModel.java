package com.netease.cc.user.model;

import java.io.Serializable;

/**
 * What a report is about: type 0 the anchor (with the room's audio and video), 1 a user, 2 a chat
 * message; who is reported, from where, and what.
 */
public class ReportModel implements Serializable {
    public int reportType;
    public int reportedUserUID;
    public int reportedUserCCID;
    public String reportedUserName;
    public String reportedUserPurl;
    public int reportedUserPtype;
    public String reportedChatMsg = "";
    public String reportSource = "";
    public String contentType = "";
    public boolean bReportFromUserPage;
}

package com.netease.cc.common.tcp.event;

/** A message of service 2 (the live account's login). */
public class SID2Event extends TcpEvent {
}

package com.netease.cc.common.tcp.event;

/** A message of service 6166 (user cards). */
public class SID6166Event extends TcpEvent {
}

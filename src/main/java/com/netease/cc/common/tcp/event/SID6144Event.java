package com.netease.cc.common.tcp.event;

/** A message of service 6144. */
public class SID6144Event extends TcpEvent {
}

package com.netease.cc.common.tcp.event;

/** A message of service 512. */
public class SID512Event extends TcpEvent {
}

package com.netease.cc.common.tcp.event;

/** A message of service 41620 (first recharge). */
public class SID41620Event extends TcpEvent {
}

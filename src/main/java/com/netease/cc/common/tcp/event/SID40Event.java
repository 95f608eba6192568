package com.netease.cc.common.tcp.event;

/** A message of service 40 (reports). */
public class SID40Event extends TcpEvent {
}

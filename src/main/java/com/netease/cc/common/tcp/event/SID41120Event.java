package com.netease.cc.common.tcp.event;

/** A message of service 41120 (the voice room's skins). */
public class SID41120Event extends TcpEvent {
}

/*
 * Wraps a failure to load a link, keeping the original throwable as cause.
 */
package com.netease.cc.svgaplayer.exception

class LoadSVGAException(val link: String, val originException: Throwable) : Exception(originException)

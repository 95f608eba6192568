/*
 * Wraps a load failure together with the link that was being loaded.
 */
package com.opensource.svgaplayer.exception

/**
 * The original throwable is kept as a property and also passed up as the exception's cause.
 */
class LoadSVGAException(val link: String, val originException: Throwable) : Exception(originException)

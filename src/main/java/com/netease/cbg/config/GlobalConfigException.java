/*
 * Checked exception that declares no fields or constructors of its own.
 */
package com.netease.cbg.config;

public class GlobalConfigException extends Exception {
    private static final long serialVersionUID = 2L;
}

package com.netease.cbg.http

/**
 * Request params built in place: `paramMap { put("eid", eid) }`.
 */
fun paramMap(build: HashMap<String, String>.() -> Unit): HashMap<String, String> = HashMap<String, String>().apply(build)

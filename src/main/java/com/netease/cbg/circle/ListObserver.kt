package com.netease.cbg.circle

import org.json.JSONObject

/**
 * Takes the pages of a paged list as wrapWithListObserver hands them on: the data of each page,
 * the empty first page and the pages that failed.
 */
interface ListObserver<T> {
    /** The page number of the answer, or -1 to read it from the answer's "page". */
    fun handlePage(obj: JSONObject): Int = -1

    fun parseData(obj: JSONObject): List<T>

    fun filterData(data: List<T>, obj: JSONObject, page: Int) {}

    fun checkFirstPage(obj: JSONObject, page: Int): Boolean = page == 1

    fun checkLastPage(data: List<T>, obj: JSONObject): Boolean = obj.optBoolean("is_last_page", data.isEmpty())

    fun onEmpty()

    fun onLoadFirstPage(data: List<T>, obj: JSONObject)

    fun onLoadPage(data: List<T>, obj: JSONObject, page: Int)

    fun onLoadLastPage(data: List<T>, obj: JSONObject, page: Int) = onLoadPage(data, obj, page)

    fun onErrorPage(page: Int, obj: JSONObject)
}

/** The answer that stands for a page that failed to load, with the error it got. */
class ErrorPage(val error: Throwable?) : JSONObject()

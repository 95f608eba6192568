/*
 * Adapts a ListObserver into a LiveData Observer, so each JSONObject emission goes through
 * dispatchPage and on to one of its page callbacks. A bad page number or a parse failure is
 * reported and routed to onErrorPage.
 */
package com.netease.cbg.circle

import androidx.lifecycle.Observer
import com.netease.cbg.util.ifTrue
import com.netease.cbg.util.otherwise
import org.json.JSONObject
import com.netease.cbg.util.ErrorReporter

fun <T> wrapWithListObserver(listObserver: ListObserver<T>): Observer<JSONObject> {
    return Observer { obj: JSONObject -> listObserver.dispatchPage(obj) }
}

private fun <T> ListObserver<T>.dispatchPage(obj: JSONObject) {
    // Error pages skip parsing and are passed on as page 1.
    if (obj is ErrorPage) {
        onErrorPage(1, obj)
        return
    }
    var page = handlePage(obj)
    // A result of -1 falls back to the server's page field, so a response with "page": 0 is
    // reported and sent to onErrorPage with 0.
    if (page == -1) {
        page = obj.optInt("page") // 服务端返回数据的页码参数，第几页
        if (page <= 0) {
            ErrorReporter.report(Throwable("使用ListObserver的地方，服务端返回的参数page异常：$page"))
            onErrorPage(page, obj)
            return
        }
    }
    val data: List<T> = try {
        parseData(obj)
    } catch (e: Exception) {
        ErrorReporter.report(e)
        onErrorPage(page, obj)
        return
    }
    filterData(data, obj, page)
    checkFirstPage(obj, page).ifTrue {
        // An empty first page calls onEmpty rather than onLoadFirstPage.
        if (data.isEmpty()) {
            onEmpty()
        } else {
            onLoadFirstPage(data, obj)
        }
    }.otherwise {
        checkLastPage(data, obj).ifTrue {
            onLoadLastPage(data, obj, page)
        }.otherwise {
            onLoadPage(data, obj, page)
        }
    }
}

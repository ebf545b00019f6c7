/*
 * Declares a single-method callback receiving a String id, so callers can pass a lambda.
 */
package jp.normelio.listener

fun interface OnStockClickSearchListener {

    fun onStockClickSearch(searchId: String)
}

package jp.normelio.listener

/**
 * Single-method callback; implementers receive only the searchId string.
 */
interface OnStockClickSearchListener {

    fun onStockClickSearch(searchId: String)
}

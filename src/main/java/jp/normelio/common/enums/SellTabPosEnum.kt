/*
 * Pairs the PRODUCT and MEMO tabs' one-based string numbers with zero-based indices.
 */
package jp.normelio.common.enums

enum class SellTabPosEnum (val tabNum: String, val tabPosition :Int){
    PRODUCT("1",0),
    MEMO("2",1)
}

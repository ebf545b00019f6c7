/*
 * Pairs each tab's one-based string number with its zero-based index.
 */
package jp.normelio.common.enums

enum class CouponTabPosEnum (val tabNum: String, val tabPosition :Int){
    UNUSED("1",0),
    HISTORY("2",1)
}

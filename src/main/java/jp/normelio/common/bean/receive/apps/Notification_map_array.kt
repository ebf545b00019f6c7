/*
 * Pairs a label with one Notification_contents_array entry holding active, text and link values.
 */
package jp.normelio.common.bean.receive.apps

class Notification_map_array (
    val label : String,
    val contents : Notification_contents_array
)

package jp.normelio.common.bean.receive.apps

// お知らせ一覧
class Notification_contents_array (
    val active : String,
    val text : String,
    val link : String
)

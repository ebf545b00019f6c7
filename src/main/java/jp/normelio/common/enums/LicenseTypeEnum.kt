/*
 * Lists four license kinds as plain constants with no attached values.
 */
package jp.normelio.common.enums

enum class LicenseTypeEnum {
    APACHE_2,
    APPS_FLYER,
    REPRO,
    ANDROID
}

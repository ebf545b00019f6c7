/*
 * Shows the full text of one license. `onViewCreated` reads the `library` title and `license` type
 * from the fragment arguments, or stops the fragment when there are none. `onActive` then sets the
 * title and calls `init`, which maps the license type to a raw resource, reads it and puts it in
 * the text view.
 */
package jp.normelio.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.normelio.R
import jp.normelio.common.enums.LicenseTypeEnum
import jp.normelio.common.utils.CommonUtils
import jp.normelio.fragments.base.BaseFragment

/**
 * 設定・ライセンス詳細
 */
class SettingLicenseTextFragment : BaseFragment() {

    /** タイトル */
    private var library = ""

    /** ライセンス説明 */
    private lateinit var text: TextView

    /** ライセンス */
    private var license: LicenseTypeEnum? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.license_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            val bundle = arguments
            // A missing `library` key yields an empty title rather than null.
            library = bundle?.getString("library") ?: ""
            license = CommonUtils.getSerializable(bundle, "license", LicenseTypeEnum::class.java)
        } else {
            stopThisFragment()
        }
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setTitle(library)
        // Because `init` runs on every activation, the raw file is read again each time the screen
        // returns to the front.
        init()
    }

    /**
     * コントロール初期化
     */
    fun init() {
        text = findViewById(R.id.text)
        // A null license, or any enum value not listed here, falls to `else` and shows the failure
        // message instead of license text.
        val resId = when (license) {
            LicenseTypeEnum.APPS_FLYER -> R.raw.apps_flyer_license
            LicenseTypeEnum.REPRO -> R.raw.repro_license
            LicenseTypeEnum.ANDROID -> R.raw.android_software
            LicenseTypeEnum.APACHE_2 -> R.raw.apache_license
            else -> null
        }
        val txt = if (resId != null) {
            resources.openRawResource(resId)
                .bufferedReader().use {
                    it.readText()
                }
        } else {
            "ライセンス情報の取得に失敗しました"
        }
        text.text = txt
    }

}

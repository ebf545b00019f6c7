/*
 * Shows a list of library license labels and opens the license text of a tapped entry.
 * `onViewCreated` calls `init`, which binds the `RecyclerView`, and then `initListView`, which
 * loads the labels from string resources, sorts them, and connects the adapter and layout manager.
 * Each tap callback packs the library name and license type into a `Bundle` and starts
 * `SettingLicenseTextFragment` with it. `onActive` sets the back button and the title each time
 * the screen becomes active.
 */
package jp.normelio.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.normelio.R
import jp.normelio.common.adapter.LicenseListAdapter
import jp.normelio.fragments.base.BaseFragment

/**
 * 設定・ライセンス一覧画面
 */
class SettingLicenseFragment : BaseFragment() {

    /** ライセンス一覧 */
    private lateinit var licensesListView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.setting_license, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `init` must run before `initListView`, because `initListView` reads the lateinit
        // `licensesListView`; swapping the two calls would throw
        // `UninitializedPropertyAccessException`.
        init()
        initListView()
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setTitle("ライセンス")
    }

    /**
     * コントロール初期化
     */
    fun init() {
        licensesListView = findViewById(R.id.license_list)
    }

    /**
     * ListViewの初期化
     */
    private fun initListView() {
        val licenseLabels = arrayListOf(
            getString(R.string.license_repro),
            getString(R.string.license_appsflyer),
            getString(R.string.license_and_material),
            getString(R.string.license_and_appcompat),
            getString(R.string.license_glide),
            getString(R.string.license_gson),
            getString(R.string.license_firebase_analytics),
            getString(R.string.license_constraintlayout),
            getString(R.string.license_vector_drawable),
            getString(R.string.license_viewpager2),
            getString(R.string.license_android_image_cropper),
            getString(R.string.license_okhttp),
            getString(R.string.license_legacy_support_v4),
            getString(R.string.license_zxing_android_embedded),
            getString(R.string.license_core_kotlin_extensions)
        )

        licensesListView.addItemDecoration(
            DividerItemDecoration(
                licensesListView.context,
                DividerItemDecoration.VERTICAL
            )
        )

        //名前順(大文字小文字を区別しない)
        val licenses = licenseLabels.sortedBy { it.lowercase() }
        // アダプター生成
        licenseListAdapter = LicenseListAdapter(context) { library, license ->
            //タップ時に呼び出されるメソッド
            val bundle = Bundle().apply {
                // These keys must match the ones `SettingLicenseTextFragment.onViewCreated` reads;
                // `license` goes in as a `Serializable` and is read back through
                // `CommonUtils.getSerializable`.
                putString("library", library)
                putSerializable("license", license)
            }
            val fragment = SettingLicenseTextFragment()
            startFragment(this, fragment, bundle)
        }
        // The sorted copy is handed to the adapter, not `licenseLabels`, so rows appear in
        // alphabetical order.
        licenseListAdapter.setData(licenses)
        // アダプター連結
        licensesListView.adapter = licenseListAdapter
        // レイアウトマネージャー
        licensesListView.layoutManager = LinearLayoutManager(context)
    }

    /** アダプタ */
    private lateinit var licenseListAdapter: LicenseListAdapter

}

/*
 * Reuses the ship-from settings screen inside the selling flow. After the profile API call
 * succeeds, it closes with "ShipfromRegistered" set to true, so the caller knows an address was
 * saved. On failure it shows the error and stays open.
 */
package jp.normelio.fragments.sell

import android.os.Bundle

import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.settings.SettingsShipfromFragment
import jp.normelio.listener.OnResult

class SellSettingsShipfromFragment : SettingsShipfromFragment() {
    override fun apiProcess() {
        DialogUtils.showProgressDialog(context)
        shipfromProfilesApiProcess(object : OnResult {
            override fun onSuccess(result: Any?) {
                val bundle = Bundle().apply {
                    putBoolean("ShipfromRegistered", true)
                }
                DialogUtils.hideProgressDialog()
                // Closing is posted to the UI thread because the API callback delivers the result
                // here.
                runOnUiThread { stopThisFragment(bundle) }
            }

            override fun onFailed(result: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, result)
            }
        })
    }
}

/*
 * Opens the intent's data URI in a WebViewForActivityFragment, shown modally and without the
 * bottom tab. URLs that isNormelioIconTitleUrl matches get a logo title. Without a data URI the
 * activity finishes. Back presses go to the current fragment.
 */
package jp.normelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Arrays;

import jp.normelio.fragments.WebViewForActivityFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.FragManager;
import jp.normelio.fragments.base.ManagerBean;

public class WebviewActivity extends BaseSecondActivity {

    @Override
    protected BaseFragment getRootFragment() {
        // Arguments are set only when a data URI exists; otherwise finish() is requested, but a
        // fragment without arguments is still returned.
        Intent intent = getIntent();
        BaseFragment urlFragment = new WebViewForActivityFragment();
        if (intent.getData() != null) {
            String url = intent.getData().toString();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("isModal", true);
            bundle.putBoolean("isNoBottomTab", true);
            // ロゴタイトルを表示するURLの場合
            if (isNormelioIconTitleUrl(url)) {
                // Only URLs matched by isNormelioIconTitleUrl show the logo title instead of the
                // page title.
                bundle.putBoolean("normelio_logo_mode", true);
            }
            urlFragment.setArguments(bundle);

            // The action bar is made visible only on the URL path.
            getActionBarView().setVisibility(View.VISIBLE);
        } else {
            finish();
        }
        return urlFragment;
    }

    @Override
    public void onBackPressed() {
        FragManager fragManagerCurrent = ManagerBean.getCurrentFragmanager();
        BaseFragment currentFragment = fragManagerCurrent.getFragment();
        if (currentFragment != null) {
            currentFragment.onBackPressed();
        }
    }

    /**
     * ロゴタイトルを表示する対象のURLかどうかを判断する
     *
     * @param url URL
     * @return 対象のURLを含むかどうか
     */
    private boolean isNormelioIconTitleUrl(String url) {
        // Plain substring matching, so a URL with "password/reset" anywhere in it, query string
        // included, matches; more patterns can be added to this list.
        return Arrays.asList(
                "password/reset").stream().anyMatch(url::contains);
    }
}

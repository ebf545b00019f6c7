/*
 * Shows the first_birthday_error layout during member registration. Each time it becomes active,
 * it sets the action-bar back button and title and wires a quit button that logs an analytics
 * event and closes the screen with two stopThisFragment calls.
 */
package jp.normelio.fragments.firstTime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.normelio.R;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;

public class FirstBirthdayErrorFragment extends BaseFragment {

    //戻るボタン
    private Button backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_birthday_error, container, false);
        return view;
    }

    @Override
    public void onActive() {
        super.onActive();

        setActionBarBackButton();
        //アクションバーにタイトルをセット
        setTitle("会員登録");

        //タップで会員登録やめるを実現
        backButton = (Button) findViewById(R.id.back_btn);
        // This runs on every onActive; setOnClickListener replaces any earlier listener, so
        // handlers do not pile up.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FirebaseAnalyticsUtils.sendEvent("tap_first_birthday_error_quit");

                stopThisFragment();
                stopThisFragment();
            }
        });
    }
}

/*
 * First-run screen that hosts FirstTimePageFragment in the initial_activation layout behind a
 * splash fade. The logo fades with firstDuration, then the background fades with secondDuration
 * after a delay of firstDuration. A true "no_animation" extra sets both to 0. A TO_LOGIN extra
 * passes the extras to the root fragment; on a later intent it also unwinds the stack back to that
 * fragment.
 */
package jp.normelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import jp.normelio.R;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.FragManager;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.fragments.firstTime.FirstTimePageFragment;

public class FirstTimeActivity extends BaseSecondActivity {

	private View background;
	private ImageView logo;
	private ImageView lock;

	/**
	 * Milliseconds. firstDuration also delays the background fade, so by default the background
	 * starts fading 800 ms after the logo does.
	 */
	private Integer firstDuration = 800;
	private Integer secondDuration = 600;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle bundle = getIntent().getExtras();

			if (bundle != null ) {
				boolean no_animation = bundle.getBoolean("no_animation");
				if(no_animation) {
					firstDuration = 0;
					secondDuration = 0;
				}
			}

		// Turns off the window transition for this screen.
		overridePendingTransition(0, 0);

		background = findViewById(R.id.background);
		logo = (ImageView) findViewById(R.id.logo);
		lock = (ImageView) findViewById(R.id.lock);

		// The login-setting flag is reset each time this screen is created.
		StaticObject.setCompleteLoginSetting(false);

		ViewUtils.fadeOutViews(firstDuration, logo);
		new Handler(getMainLooper()).postDelayed(
				() -> ViewUtils.fadeOutViews(secondDuration, background),
				firstDuration);
	}

	@Override
	protected BaseFragment getRootFragment() {
		FirstTimePageFragment fragment = new FirstTimePageFragment();
		// The fragment receives the intent's extras only when TO_LOGIN is true.
		if (getIntent().getBooleanExtra("TO_LOGIN", false)) {
			fragment.setArguments(getIntent().getExtras());
		}
		return fragment;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("TO_LOGIN", false)) {
			FragManager fragmanager = ManagerBean.getCurrentFragmanager();
			BaseFragment bf;
			// Stops fragments from the top of the current stack until a FirstTimePageFragment or
			// an empty stack is reached. This depends on stopThisFragment removing bf, so that
			// getFragment then returns the next fragment down.
			while (true) {
				bf = fragmanager.getFragment();
				if (bf == null || bf instanceof FirstTimePageFragment) {
					break;
				}
				bf.stopThisFragment();
			}
			if (bf != null) {
				bf.setArguments(intent.getExtras());
			}
		} else {
			// Clearing first and then copying means later getIntent reads see only the new
			// intent's extras.
			getIntent().replaceExtras(new Bundle());
			getIntent().putExtras(intent);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.initial_activation;
	}

	public void hideLockImg(){
		// This throws if the layout has no R.id.lock.
		lock.setVisibility(View.GONE);
	}
}

/*
 * Base for screens that keep a stack of BaseFragment in one container, tracked by a FragManager
 * that ManagerBean holds as the global current manager. onCreate saves the previous current
 * manager, installs its own, and puts the subclass's root fragment in the container. Back presses
 * pop the current manager's stack until one fragment is left; after that finish runs and restores
 * the saved manager. Subclasses supply the root fragment and may override the layout and container
 * ids.
 */
package jp.normelio.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.normelio.R;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.FragManager;
import jp.normelio.fragments.base.ManagerBean;

public abstract class BaseSecondActivity extends BaseActivity{

    private FragmentManager mFragmentManager;
    /**
     * The manager that was current before this activity. It is restored in finish so the screen
     * underneath continues with its own stack.
     */
    private FragManager mLastFragManager;
    private FragManager mThisFragManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first so the container and R.id.parent exist. BaseActivity's
        // override also wires up the toolbar.
        setContentView(getLayoutId());
		int contentViewId = getContainerViewId();
        // The previous current manager is saved so that finish can make it current again.
        // After recreation the previous instance hands over its saved manager.
        Object retained = getLastCustomNonConfigurationInstance();
        // Without the retained value, the current manager here would be the destroyed instance's
        // own manager, and finish would restore that one.
        mLastFragManager = retained instanceof FragManager
                ? (FragManager) retained : ManagerBean.getCurrentFragmanager();
        mThisFragManager = new FragManager();
        ManagerBean.setCurrentFragmanager(mThisFragManager);
        mFragmentManager = getSupportFragmentManager();
        BaseFragment fragment = getRootFragment();
        // Set again after getRootFragment, so this activity's manager is current even if building
        // the root fragment changed it.
        ManagerBean.setCurrentFragmanager(mThisFragManager);
	    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    transaction.replace(contentViewId,
                mThisFragManager.addAndReturnFragment(fragment, mThisFragManager, contentViewId, mFragmentManager));
        transaction.commit();
        setSystemBarInset(findViewById(R.id.parent));
    }

    @Override
    public void onBackPressed() {
        // This works on the global current manager, not necessarily mThisFragManager.
        FragManager fragManager = ManagerBean.getCurrentFragmanager();
        final int size = fragManager.size();
        // Example: with 3 fragments the top one is asked, and it is stopped only if its
        // onBackPressed returns true. With 1 fragment the activity finishes.
        final boolean needPopBackStack = size > 1;
        BaseFragment f = fragManager.getFragment();
        if (needPopBackStack && f != null) {
            if (f.onBackPressed()) {
                f.setCanStartFlag(false);
                f.stopThisFragment(fragManager);
            }
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        ManagerBean.setCurrentFragmanager(mLastFragManager);
        super.finish();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the previous manager to the instance rebuilt after a configuration change.
        return mLastFragManager;
    }

    protected int getContainerViewId(){
		return R.id.content;
	}

	protected int getLayoutId(){
		return R.layout.activity_second;
	}

    protected abstract BaseFragment getRootFragment();
}

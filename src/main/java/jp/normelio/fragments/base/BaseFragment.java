/*
 * Base class for the app's screens that keeps its own screen stack alongside the system
 * FragmentManager. Each fragment holds a shared FragManager list, the system manager and a
 * container id. The start, stop and replace methods update that list and build a matching
 * FragmentTransaction that adds, hides, shows or removes fragments. Moving forward hides the
 * current fragment and adds or reshows the new one; going back pops the list's top, shows the
 * entry now on top and can hand it a Bundle through its listeners. setFragManager,
 * setFragmentManager and setContentFrame must be called before any transition, because transitions
 * lock on the system manager and add into the container id. The remaining helpers forward to the
 * hosting BaseActivity or UIActivityMain for the action bar, footer tabs and transition state, and
 * also manage an executor, a main-thread Handler and a Serializable argument packed under one
 * Bundle key.
 */
package jp.normelio.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.concurrent.ThreadPoolExecutor;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.activity.BaseActivity;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.common.view.FooterBottomNavigationView;
import jp.normelio.fragments.QrCodeReadingFragment;
import jp.normelio.fragments.coupon.CouponTabTopFragment;
import jp.normelio.fragments.guide.GuidePageFragment;
import jp.normelio.fragments.home.HomeTodoListFragment;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

/**
 * BaseFragment
 * 扱っているDBテーブル: なし (基底クラスのため)
 */
public abstract class BaseFragment extends Fragment {

    /** 遷移アニメーションの開始・終了の通知 */
    protected interface TransitionAnimationListener {
        /**
         * Called from the animation listener when a left_enter animation starts on this fragment,
         * which is the animation the returning fragment gets on a default back transition.
         */
        void onTransitionStart(Animation animation);

        /**
         * Called when a left_exit animation on this fragment ends, which is the animation the
         * hidden fragment gets when startFragment uses its default animations.
         */
        void onTransitionEnd(Animation animation);
    }

    /** 戻り時に Bundle を受け取るリスナー */
    protected OnSendBackFragmentBundleListener onSendBackFragmentBundleListener;
    /**
     * Second receiver for the Bundle passed back by stopThisFragment. It is called after
     * onSendBackFragmentBundleListener, and only when the returning fragment was already added.
     */
    protected OnSendBackFragmentBundleListener onSendBackFragmentBundleSubListener;

    /** Fragment表示中に有効な Context */
    public Context context;

    /** フラグメント管理用参照 */
    protected FragManager fragManager;

    /** Fragment遷移を開始できるか否か */
    private volatile boolean canStartFragment = true;

    /** システムの FragmentManager */
    private FragmentManager SysFragmentManager;

    /** コンテントID（フラグメント表示領域のID）*/
    private int contentFrame;

    /** コンテント View */
    protected View contentView;

    /** バックグラウンド処理用の Executor */
    protected ThreadPoolExecutor mExecutorService;

    /** 表示中か否かを表すフラグ */
    protected boolean isActive;

    /** ハンドラー用メンバ */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /** 引数 Bundle のキー */
    private String BUNDLE_KEY = "BUNDLE_KEY";

    /** キーボードの有無 */
    private boolean isKeyBoardVisible = false;

    /** Animation用参照 */
    private boolean isLeftExit = false, isLeftEnter = false;

    /** 遷移アニメーションのリスナー */
    private TransitionAnimationListener mTransitionAnimationListener;

    /**
     * Reset to 0 when the QR button is installed in setActionQRInputButton.
     */
    private int showCount;

    /** TabLayoutの高さ */
    protected int mFooterTabHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); //操作メニューを表示
        // Most helpers below guard their casts with instanceof on this field. Before this
        // assignment the field is null, instanceof is false, and those helpers do nothing.
        context = getActivity();
        logDebug("BaseFragment", "onCreate now");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new single-thread executor is created each time the view is created. onDestroy shuts
        // it down, and onStart replaces it if it has been shut down by then.
        mExecutorService = CommonUtils.createSingleThreadExecutor();
        // findViewById searches from this view, so it only works after this point.
        // getDimensionPixelOffset below truncates the tab height to whole pixels;
        // setDynamicTabLayout uses that height as the bottom margin.
        contentView = getView();

        //TabLayoutの高さ
        mFooterTabHeight = getResources().getDimensionPixelOffset(R.dimen.tab_height);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the fragment at the top of the current FragManager becomes active on start. A
        // fragment restarted while another covers it stays inactive and applies no action bar or
        // margin settings.
        if (isCurrentFragment()) {
            // Recreated when a previous onDestroy shut the executor down, so background work can
            // be posted again once the fragment is current.
            if ((mExecutorService == null) || mExecutorService.isShutdown()) {
                mExecutorService = CommonUtils.createSingleThreadExecutor();
            }
            onActive();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen dismisses the shared progress dialog and the keyboard. onInActive
        // runs only when onActive ran, which keeps the two paired. startFragmentWithBundle calls
        // this method directly on the fragment it hides.
        DialogUtils.hideProgressDialog();
        hideSoftInputMethod();
        if (isActive) {
            onInActive();
        }
    }

    /**
     * フラグメント管理用参照をセットする
     */
    public final synchronized void setFragManager(FragManager fragManager) {
        // Guarded by this fragment's monitor, the same lock the transition methods hold, so the
        // reference cannot change in the middle of a transition.
        this.fragManager = fragManager;
    }

    /**
     * フラグメント管理用参照を返す
     * @return FragManager
     */
    public final synchronized FragManager getFragManager() {
        return this.fragManager;
    }

    public final synchronized void setCanStartFlag(boolean flag) {
        // Cleared when this fragment starts another screen or is popped, and set back to true when
        // stopThisFragment shows it again. While it is false, startFragmentWithBundle ignores
        // calls, so repeated taps start only one screen.
        canStartFragment = flag;
    }

    /**
     * タイトルをセットする
     * @param title タイトル
     */
    protected void setTitle(String title) {
        // Titles are only pushed while this fragment is active, so a hidden fragment cannot
        // overwrite the title of the one on screen.
        if (isActive() && context instanceof BaseActivity) {
            ((BaseActivity) context).setTitle(title); //タイトル設定
        }
    }

    /**
     * ホームのタイトルにセットする
     */
    protected final void setHomeTitle() {
        if (isContextBaseActivity()) {
            ((BaseActivity)context).setHomeTitle();
        }
    }

    /**
     * コンテントID（フラグメント領域）をセットする
     * @param frameId コンテントIdのフレーム
     */
    protected final void setContentFrame(int frameId) {
        // Container view id; every fragment added by the transition methods goes into this
        // container.
        contentFrame = frameId;
    }

    /**
     * System 標準の FragmentManager をセットする
     * @param fragmentManager FragmentManager
     */
    protected final void setFragmentManager(FragmentManager fragmentManager) {
        // Must be set before any transition method runs: they synchronize on this field, and
        // synchronizing on null throws NullPointerException.
        SysFragmentManager = fragmentManager;
    }

    /**
     * System標準のフラグメント管理用参照を返す
     * @return FragmentManager
     */
    public FragmentManager getSysFragmentManager() {
        return SysFragmentManager;
    }

    /**
     * 任意のFragment を「置き替える」処理を行う
     * @param currentFragManager 現在のフラグメント管理クラス
     * @param newFragment 置換したいフラグメント
     * @param position Index
     */
    public final synchronized void replaceFragment(FragManager currentFragManager, final BaseFragment newFragment, int position) {
        // Passing Integer.MIN_VALUE for both animations makes the full overload use the fast fade.
        replaceFragment(currentFragManager, newFragment, null, position, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * 任意のFragment を「置き替える」処理を行う
     * @param currentFragManager 現在のフラグメント管理クラス
     * @param newFragment 置換したいフラグメント
     * @param bundle 特殊情報 Bundle
     * @param position Index
     */
    public final synchronized void replaceFragment(FragManager currentFragManager, final BaseFragment newFragment, Bundle bundle, int position) {
        replaceFragment(currentFragManager, newFragment, bundle, position, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * 任意のFragment を「置き替える」処理を行う
     * @param currentFragManager 現在のフラグメント管理クラス
     * @param newFragment 置換したいフラグメント
     * @param bundle 特殊情報 Bundle
     * @param position Index
     * @param animationIn
     * @param animationOut
     */
    public final synchronized void replaceFragment(FragManager currentFragManager, final BaseFragment newFragment, Bundle bundle, int position, int animationIn, int animationOut) {
        // Does nothing unless the caller passes the same FragManager instance this fragment holds;
        // the comparison is by reference, not equality.
        if ((currentFragManager != null) && (currentFragManager == getFragManager())) {
            //キーボードを隠す
            hideSoftInputMethod();
            // Locks on the shared system manager so list and transaction changes from different
            // fragments using it are serialized.
            synchronized(SysFragmentManager) {
                // Valid positions are 0 to size-1. With 3 entries, 2 is accepted, while 3 or -1
                // throw before the list or the container is touched.
                int mx = currentFragManager.size() - 1;
                if ((position < 0) || (position > mx)) {
                    throw new RuntimeException("invalid position");
                }
                //フラグメントマネージャート
                FragmentTransaction transaction = SysFragmentManager.beginTransaction();
                //指定ポジションの現在 Fragment
                BaseFragment oldFragment = currentFragManager.getFragment(position);
                //管理リスト上の Fragment を置き替え
                currentFragManager.replaceAndReturnFragment(newFragment, position, currentFragManager, contentFrame, SysFragmentManager);
                // Both values Integer.MIN_VALUE is the "no animation given" sentinel and becomes
                // fast_fade_in / fast_fade_out; any other pair is used as passed.
                if ((animationIn == Integer.MIN_VALUE) && (animationOut == Integer.MIN_VALUE)) {
                    animationIn = R.anim.fast_fade_in;
                    animationOut = R.anim.fast_fade_out;
                }

                //Animationをセット
                transaction.setCustomAnimations(animationIn, animationOut);
                // oldFragment was read before replaceAndReturnFragment ran, so the fragment
                // removed here is the previous occupant of the position.
                transaction.remove(oldFragment);
                //引数をセット
                if (bundle != null) {
                    // With a null bundle the new fragment keeps whatever arguments it already had.
                    newFragment.setArguments(bundle);
                }

                //新 Fragmentが既に追加されている場合
                if (newFragment.isAdded()) {
                    // An already-added fragment is only shown again, and onStart is called by hand
                    // so onActive runs if it is now the current entry. A fragment not yet added is
                    // put into contentFrame.
                    newFragment.onStart();
                    transaction.show(newFragment);
                } else {
                    transaction.add(contentFrame, newFragment);
                }
                // commitAllowingStateLoss does not throw after the activity has saved its state,
                // but the change can then be lost when that state is restored.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Fragmentの置き替え処理（すぐには表示しない）
     * @param currentFragManager 現在のフラグメント管理クラス
     * @param newFragment 置換したいフラグメント
     * @param position Index
     */
    public final synchronized void replaceFragmentNotShowNow(FragManager currentFragManager, final BaseFragment newFragment, int position) {
        // Same checks as replaceFragment, but the new fragment is only placed in the list and not
        // added to the container. stopThisFragment adds it later, when it becomes the top entry
        // and is still not added.
        if ((currentFragManager != null) && (currentFragManager == getFragManager())) {
            synchronized(SysFragmentManager) {
                int mx = currentFragManager.size() - 1;
                if ((position < 0) || (position > mx)) {
                    throw new RuntimeException("invalid position");
                }
                //フラグメント管理
                FragmentTransaction transaction = SysFragmentManager.beginTransaction();
                //現在の Fragment
                BaseFragment oldFragment = currentFragManager.getFragment(position);
                //フラグメント置換
                currentFragManager.replaceAndReturnFragment(newFragment, position, currentFragManager, contentFrame, SysFragmentManager);
                //現在の中身を除去
                transaction.remove(oldFragment);
                // Only the removal of the old fragment is committed here.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Fragmentを追加する
     * @param currentFragment 現在のFragment
     * @param newFragment 新たに追加する(起動する)Fragment
     */
    public final synchronized void startFragment(BaseFragment currentFragment, BaseFragment newFragment) {
        // Default forward pair right_enter / left_exit; startFragmentWithBundle recognises this
        // pair and reports the NEXT transition state.
        startFragment(currentFragment, newFragment, R.anim.right_enter, R.anim.left_exit);
    }

    /**
     * モーダル表示で Fragment を追加する
     * @param currentFragment 現在のフラグメント
     * @param newFragment 新たに追加するフラグメント
     */
    public final synchronized void startModalFragment(BaseFragment currentFragment, BaseFragment newFragment) {
        //タブレイアウトを隠す
        hideTabLayout();
        //スタート
        startFragment(currentFragment, newFragment, R.anim.top_enter, R.anim.keep_position);
    }

    /**
     * 渡された Fragment と新しい Fragment を「切り替える」処理を行う
     * @param currentFragment 現在のFragment
     * @param newFragment 置換したいフラグメント
     * @param inAnimation アニメーション設定
     * @param outAnimation アニメーション設定
     */
    public final synchronized void startFragment(BaseFragment currentFragment, BaseFragment newFragment, int inAnimation, int outAnimation) {
        // A null bundle leaves the new fragment's existing arguments unchanged.
        startFragmentWithBundle(currentFragment, newFragment, null, inAnimation, outAnimation);
    }

    /**
     * 渡された Fragment と新しい Fragment を「切り替える」処理を行う
     * @param currentFragment 現在のFragment
     * @param newFragment 置換したいフラグメント
     * @param serializable
     * @param inAnimation アニメーション設定
     * @param outAnimation アニメーション設定
     */
    public final synchronized void startFragment(BaseFragment currentFragment, BaseFragment newFragment, Serializable serializable, int inAnimation, int outAnimation) {
        // The Serializable is wrapped under BUNDLE_KEY, so the new fragment reads it with
        // getArgumentsSerializable.
        startFragmentWithBundle(currentFragment, newFragment, createSerializableBundle(serializable), inAnimation, outAnimation);
    }

    /**
     * 渡された Fragment と新しい Fragment を「切り替える」処理を行う
     * @param currentFragment 現在のFragment
     * @param newFragment 置換したいフラグメント
     * @param serializable
     */
    public final synchronized void startFragment(BaseFragment currentFragment, BaseFragment newFragment, Serializable serializable) {
        // Goes through the Bundle overload, which uses the default slide animations.
        startFragment(currentFragment, newFragment, createSerializableBundle(serializable));
    }

    /**
     * 渡された Fragment と新しい Fragment を「切り替える」処理を行う
     * @param currentFragment 現在のFragment
     * @param newFragment 置換したいフラグメント
     * @param bundle 引数(引き継ぐデータ)
     */
    public final synchronized void startFragment(BaseFragment currentFragment, BaseFragment newFragment, Bundle bundle) {
        // Default slide pair, so the transition state is set to NEXT.
        startFragmentWithBundle(currentFragment, newFragment, bundle, R.anim.right_enter, R.anim.left_exit);
    }

    /** Fragmentを表示画面(コンテント領域)に表示
     * @param currentFragment 今表示している Fragment
     * @param newFragment 新たに表示したいFragment
     * @param bundle 引数(引き継ぐデータ)
     * @param inAnimation アニメーション設定
     * @param outAnimation アニメーション設定
     */
    protected final synchronized void startFragmentWithBundle(final BaseFragment currentFragment, final BaseFragment newFragment, final Bundle bundle, final int inAnimation, final int outAnimation) {
        // Without a FragManager no screen list exists to push onto, so an error dialog is shown
        // instead.
        if (fragManager != null) {
            //キーボードが出現中のときキーボードをしまう
            if (isKeyBoardVisible) {
                //キーボードをしまう
                hideSoftInputMethod();
                // The keyboard is hidden first and the whole call is repeated 1000 ms later on the
                // main thread, with every check done again at that time.
                mHandler.postDelayed(()-> {
                    // 1秒後にFragment切り替え
                    startFragmentWithBundle(currentFragment, newFragment, bundle, inAnimation, outAnimation);
                }, 1000);

            } else {
                //キーボード未出現時は普通にFragment遷移
                synchronized(SysFragmentManager) {
                    // Proceeds only if this fragment may still start screens and its FragManager
                    // is the current one; otherwise the call is dropped without any message.
                    if (canStartFragment && (ManagerBean.getCurrentFragmanager() == fragManager)) {
                        // The flag is cleared on this fragment before the transaction is built, so
                        // a second call arriving before it is shown again is ignored.
                        setCanStartFlag(false);
                        FragmentTransaction transaction = SysFragmentManager.beginTransaction();

                        //アニメーションの種類を判別
                        int animationIn, animationOut;
                        animationIn = inAnimation;
                        animationOut = outAnimation;

                        // Both Integer.MIN_VALUE picks the fast fade. The default right_enter /
                        // left_exit pair additionally tells UIActivityMain the move is NEXT; any
                        // other pair sets no transition state.
                        if ((animationIn == Integer.MIN_VALUE) && (animationOut == Integer.MIN_VALUE)) {
                            animationIn = R.anim.fast_fade_in;
                            animationOut = R.anim.fast_fade_out;

                        } else if (animationIn == R.anim.right_enter && animationOut == R.anim.left_exit) {
                            //次画面へ進む遷移
                            this.setTransition(BaseActivity.TransitionState.NEXT);
                        }

                        // Custom animations must be set before hide, show and add to apply to
                        // them: the enter animation goes to the shown or added fragment, the exit
                        // animation to the hidden one.
                        transaction.setCustomAnimations(animationIn, animationOut);
                        //以下のライフサイクルを管理
                        currentFragment.onStop();
                        //フラグメントを非表示にする
                        transaction.hide(currentFragment);
                        //新しい Fragmentが既に追加されている場合
                        if (newFragment.isAdded()) {
                            // A fragment already in the container, such as one hidden earlier, is
                            // shown again, with onStart called by hand so it can become active. It
                            // does not receive the bundle.
                            newFragment.onStart();
                            transaction.show(newFragment);
                        } else {
                            // Arguments are set only on a fragment not yet added, so it can read
                            // them in its own lifecycle callbacks.
                            if (bundle != null) {
                                newFragment.setArguments(bundle);
                            }
                            int fid = this.contentFrame;
                            // addAndReturnFragment registers newFragment in the list, and the
                            // fragment it returns is the one added to the container.
                            transaction.add(fid, fragManager.addAndReturnFragment(newFragment, fragManager, fid, SysFragmentManager));
                        }
                        // Plain commit throws IllegalStateException if called after the activity
                        // has saved its state.
                        transaction.commit();
                    }
                }  // synchronized end
            }
        } else {
            // Reached when no FragManager has been set on this fragment.
            DialogUtils.showErrorDialog(getActivity());
        }
    }

    /**
     * Fragmentを閉じる
     * @param fragmentManager 対象とするフラグメント管理
     */
    public final synchronized void stopThisFragment(FragManager fragmentManager) {
        // Default back pair left_enter / right_exit, which reports the BACK transition state.
        stopThisFragment(fragmentManager, R.anim.left_enter, R.anim.right_exit);
    }

    /**
     * Fragmentを閉じる
     * @param manager 対象とするフラグメント管理
     * @param inAnimation アニメーション
     * @param outAnimation アニメーション
     */
    public final synchronized void stopThisFragment(FragManager manager, int inAnimation, int outAnimation) {
        // Unlike stopThisFragment(int, int, Bundle), this overload does not check that the manager
        // is the current one; it pops whichever FragManager is passed.
        if (manager != null) {
            //キーボードを隠す
            hideSoftInputMethod();
            synchronized(SysFragmentManager) {
                // The bottom entry is never popped: with a single entry nothing happens at all.
                if (manager.size() > 1) {
                    //Fragment削除時の処理
                    processBeforeStopFragment();
                    //アニメーション処理
                    FragmentTransaction transaction = SysFragmentManager.beginTransaction();
                    // After the top entry is removed, getFragment() is taken as the entry to show.
                    // The removed fragment loses its start permission, so a late tap on it cannot
                    // open a screen.
                    BaseFragment oldFragment = manager.removeAndReturnFragment();
                    oldFragment.setCanStartFlag(false);
                    BaseFragment frag = manager.getFragment();

                    //アニメーションの種類を判別
                    int animationIn, animationOut;
                    animationIn = inAnimation;
                    animationOut = outAnimation;

                    //アニメーションの処理
                    if ((animationIn == Integer.MIN_VALUE) && (animationOut == Integer.MIN_VALUE)) {
                        animationIn = R.anim.fast_fade_in;
                        animationOut = R.anim.fast_fade_out;
                    } else if ((animationIn == R.anim.left_enter) &&
                            (animationOut == R.anim.right_exit)) {
                        setTransition(BaseActivity.TransitionState.BACK);
                    }
                    transaction.setCustomAnimations(animationIn, animationOut);

                    //以下のライフサイクルを管理
                    logDebug("stop:", "stop:" + oldFragment.getClass().getName());
                    transaction.remove(oldFragment);
                    //戻り先の Fragmentが既に追加されている場合
                    if (frag.isAdded()) {
                        // The returning fragment may start screens again, and onStart is called by
                        // hand so isCurrentFragment is now true for it and onActive runs.
                        frag.setCanStartFlag(true);
                        frag.onStart();
                        transaction.show(frag);
                    } else {
                        // A top entry never added to the container, for example one placed by
                        // replaceFragmentNotShowNow, is added here instead of shown.
                        transaction.add(this.contentFrame, frag);
                    }
                    transaction.commit();
                }
            }
        } else {
            DialogUtils.showErrorDialog(getActivity());
        }
    }

    /**
     * Fragmentの戻る処理
     */
    public synchronized void stopThisFragment() {
        // Back with the default slide pair, no bundle passed to the returning screen.
        stopThisFragment(R.anim.left_enter , R.anim.right_exit);
    }

    /**
     * モーダルFragmentの閉じる処理
     */
    public final synchronized void stopThisModalFragment() {
        // Closes a modal screen without passing any data back.
        stopThisModalFragment(null);
    }

    /**
     * モーダルFragmentの閉じる処理
     * @param bundle 引き継ぐ情報
     */
    public final synchronized void stopThisModalFragment(Bundle bundle) {
        // Tabレイアウトを表示する
        showTabLayout();
        // Modal screens close with keep_position / top_exit, which matches neither pair checked
        // below, so no transition state is set. The tab bar is shown again before closing.
        stopThisFragment(R.anim.keep_position , R.anim.top_exit, bundle);
    }

    /**
     * Fragmentの戻る処理
     * @param bundle
     */
    public synchronized void stopThisFragment(Bundle bundle) {
        // Default back slide; the bundle is delivered through the returning fragment's listeners.
        stopThisFragment(R.anim.left_enter , R.anim.right_exit, bundle);
    }

    /** Fragment から戻る処理を行う
     * <p>
     * 渡した Animation のパラメータが共に Integer.MIN_VALUE の場合はフェードを使う
     * @param inAnimation アニメーション設定
     * @param outAnimation アニメーション設定
     */
    public final synchronized void stopThisFragment(int inAnimation, int outAnimation) {
        // Back without data; Integer.MIN_VALUE for both animations selects the fast fade.
        stopThisFragment(inAnimation, outAnimation, null);
    }

    /** Fragment から戻る処理を行う
     * <p>
     * 渡した Animation のパラメータが共に Integer.MIN_VALUE の場合はフェードを使う
     * @param inAnimation アニメーション設定
     * @param outAnimation アニメーション設定
     * @param bundle 戻り先に渡すデータ
     */
    public final synchronized void stopThisFragment(int inAnimation, int outAnimation, Bundle bundle) {
        // Without a FragManager an error dialog is shown instead of popping anything.
        if (this.fragManager != null) {
            //キーボードをしまう
            hideSoftInputMethod();
            synchronized(SysFragmentManager) {
                // Requires this fragment's FragManager to be the current one and to hold at least
                // two entries; the last entry is always kept.
                if ((ManagerBean.getCurrentFragmanager() == this.fragManager) && (fragManager.size() > 1)) {

                    //Fragment 停止前処理
                    processBeforeStopFragment();
                    // Clears the calling fragment's flag; the returning fragment's flag is set
                    // back to true below when it is reshown.
                    setCanStartFlag(false);
                    FragmentTransaction transaction = SysFragmentManager.beginTransaction();
                    // The top is removed first, so getFragment() on the next line yields the entry
                    // that becomes visible.
                    BaseFragment oldFragment = fragManager.removeAndReturnFragment();
                    BaseFragment frag = fragManager.getFragment();
                    //アニメーションの種類を判別
                    int animationIn, animationOut;
                    animationIn = inAnimation;
                    animationOut = outAnimation;

                    //アニメーションの実行
                    if ((animationIn == Integer.MIN_VALUE) && (animationOut == Integer.MIN_VALUE)) {
                        animationIn = R.anim.fast_fade_in;
                        animationOut = R.anim.fast_fade_out;
                    } else if ((animationIn == R.anim.left_enter) && (animationOut == R.anim.right_exit)) {
                        //戻る
                        setTransition(BaseActivity.TransitionState.BACK);
                    }
                    // Custom animations are set before remove and show so the exit animation
                    // applies to the removed fragment and the enter animation to the returning
                    // one.
                    transaction.setCustomAnimations(animationIn, animationOut);

                    //以下のライフサイクルを管理
                    transaction.remove(oldFragment);

                    //戻り先の Fragmentが既に追加されている場合
                    if (frag.isAdded()) {
                        // Reshown fragments get their start permission back and a manual onStart,
                        // so they become active again.
                        frag.setCanStartFlag(true);
                        frag.onStart();
                        transaction.show(frag);

                        // 戻り先の Fragment に Bundle を渡す
                        if (bundle != null && frag.onSendBackFragmentBundleListener != null) {
                            // The bundle goes to the main listener and then the sub listener,
                            // synchronously and before the transaction executes. Only an
                            // already-added returning fragment receives it; one added in the else
                            // branch does not.
                            frag.onSendBackFragmentBundleListener.onSendBundle(bundle);
                        }

                        if (bundle != null && frag.onSendBackFragmentBundleSubListener != null) {
                            frag.onSendBackFragmentBundleSubListener.onSendBundle(bundle);
                        }

                    } else {
                        // A returning fragment that was never added to the container is added
                        // here.
                        transaction.add(this.contentFrame, frag);
                    }
                    // Plain commit, so this throws if it runs after the activity saved its state.
                    transaction.commit();
                }
            }
        } else {
            DialogUtils.showErrorDialog(getActivity());
        }
    }

    /** Fragmentを指定した数で戻る処理
     * @param nbr Fragment 取り出す数
     */
    @Deprecated
    protected final synchronized void stopFragments(int nbr) {
        // Pops nbr entries with the fast fade; nbr of 0 or less does nothing. The monitor is
        // reentrant, so each inner stopThisFragment can take the same lock again.
        synchronized(SysFragmentManager) {
            if (ManagerBean.getCurrentFragmanager() == this.fragManager) {
                for (int i = 0; i < nbr; ++i) {
                    stopThisFragment(Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
            }
        }
    }

    /**
     * 番号に到着するまで戻る処理行う
     * @param pos 戻る際の目的の番号
     */
    @Deprecated
    protected final synchronized void stopFragmentsToStart(int pos) {
        // Pops until the list holds pos+1 entries. For example, pos 1 with 4 entries pops twice
        // and stops at 2. Negative pos throws.
        synchronized(SysFragmentManager) {
            if (ManagerBean.getCurrentFragmanager() == this.fragManager) {
                if (pos >= 0) {
                    while (fragManager.size() > (pos + 1)) {
                        stopThisFragment(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    }
                } else {
                    throw new RuntimeException("invalid position");
                }
            }
        }
    }

    /** 渡された番号の Fragment を取り除く (独自のFragment管理)
     * @param position Fragmentの番号
     */
    protected final synchronized void stopFragmentAt(final int position) {
        // Removes one entry from both the list and the container. Valid positions are 1 to size-1;
        // position 0, the root, throws with a hint to use replaceFragment instead.
        if (this.fragManager != null) {
            synchronized(SysFragmentManager) {
                if (ManagerBean.getCurrentFragmanager() == this.fragManager)  {
                    int mx = fragManager.size();
                    if ((position > 0) && (position < mx)) {
                        FragmentTransaction transaction = SysFragmentManager.beginTransaction();
                        transaction.remove(fragManager.removeAndReturnFragment(position));
                        transaction.commit();
                    } else {
                        if (position == 0) {
                            throw new RuntimeException("you can's stop fragment at position" + position + "use replaceFragment() instead");
                        }
                        throw new RuntimeException("invalid position");
                    }
                }
            }
        }
    }

    /**
     * 渡した番号の Fragment を止る処理
     * @param fragmanager 対象のフラグメントを定義
     * @param position Fragmentの番号
     */
    public final synchronized void stopFragmentAt(FragManager fragmanager, final int position) {
        // Same removal with an explicit manager, which must be the very instance this fragment
        // holds. For example, with 3 entries, positions 1 and 2 are accepted.
        if (fragmanager != null) {
            synchronized(SysFragmentManager) {
                if (getFragManager() == fragmanager) {
                    int mx = fragmanager.size();
                    if ((position > 0) && (position < mx)) {
                        FragmentTransaction transaction = SysFragmentManager.beginTransaction();
                        BaseFragment frag = fragmanager.removeAndReturnFragment(position);
                        transaction.remove(frag);
                        transaction.commit();
                    } else {
                        if (position == 0) {
                            throw new RuntimeException("you can's stop fragment at position" + position + "use replaceFragment() instead");
                        }
                        throw new RuntimeException("invalid position");
                    }
                }
            }
        }
    }

    /** 現在 Fragmentの個数を返す
     * -1 は 現在の Fragmentマネージャーではない場合
     * @return 個数
     */
    public final synchronized int getFragmentCount() {
        // Returns -1 when this fragment's FragManager is not the current one, so callers can tell
        // "not current" from a real count.
        synchronized(SysFragmentManager) {
            if (ManagerBean.getCurrentFragmanager() == fragManager) {
                return fragManager.size();
            }
        }
        return -1;
    }

    /** 指定した FragManager からの ｎ　個数を返す
     * -1 は 指定した Fragmentマネージャーではない場合
     * @return 個数
     */
    public final synchronized int getFragmentCount(FragManager fragManager) {
        // The parameter hides the field; the field's size is returned only when both refer to the
        // same instance, otherwise -1.
        synchronized(SysFragmentManager) {
            if (fragManager == this.fragManager) {
                return this.fragManager.size();
            }
        }
        return -1;
    }

    /** 渡された番号のFragment を渡された Fragmentと置き替える
     * @param newFragment 新しいフラグメント
     * @param position Fragmentの番号
     */
    protected final synchronized void replaceFragment(BaseFragment newFragment, final int position) {
        // Only replaces when the entry at position is this fragment itself, so a fragment can swap
        // itself out. For any other position the list is unchanged and an empty transaction is
        // committed.
        if (this.fragManager != null) {
            synchronized(SysFragmentManager) {
                if (ManagerBean.getCurrentFragmanager() == this.fragManager) {
                    int mx = fragManager.size() - 1;
                    if ((position < 0) || (position > mx)) {
                        throw new RuntimeException("invalid position");
                    }
                    FragmentTransaction transaction = SysFragmentManager.beginTransaction();
                    BaseFragment oldFragment = fragManager.getFragment(position);
                    if (oldFragment == this) {
                        transaction.remove(oldFragment);
                        fragManager.replaceAndReturnFragment(newFragment, position, fragManager, contentFrame, SysFragmentManager);
                    }
                    transaction.commit();
                }
            }
        }
    }

    /**
     * コンテント領域のViewを取得
     * @param id Viewのリソース id
     * @param <T> 型を指定してもらうことで、自動的に型変換する
     * @return View
     */
    protected final <T extends View> T findViewById(int id) {
        // The result type is inferred from the call site, so no cast is needed. contentView must
        // already be set by onViewCreated.
        return contentView.findViewById(id);
    }

    /**
     * Fragmentに引数をセットする際に使う
     * @param fragment フラグメント
     * @param bundle 想定する引数
     * @return フラグメント
     */
    public BaseFragment setArguments(BaseFragment fragment, Bundle bundle) {
        // Returns the same fragment so a new screen can be built and given arguments in one
        // expression.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fragmentの入場、退場アニメーション
     * @param state
     */
    protected void setTransition(BaseActivity.TransitionState state) {
        // The transition state is only reported to UIActivityMain; other hosts ignore it.
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).setTransition(state);
        }
    }

    /**
     * Fragment の遷移アニメーション
     * @param transit 遷移
     * @param enter 入場か否か
     * @param nextAnim アニメーションのリソースID
     * @return Animation
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The base implementation gives null unless it is overridden, so a non-zero resource id is
        // loaded here. With nextAnim 0 null is returned and no listener is attached.
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        // Default forward transitions give the hidden fragment left_exit, and default back
        // transitions give the returning fragment left_enter; these flags mark those two cases for
        // the listener.
        switch (nextAnim) {
            case R.anim.left_enter:
                isLeftEnter = true;
                break;
            case R.anim.left_exit:
                isLeftExit = true;
                break;
            default:
        }
        if (null != animation) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Fires once per marked animation; the flag is cleared only when a listener
                    // was there to receive the call.
                    if (isLeftEnter && (mTransitionAnimationListener != null)) {
                        mTransitionAnimationListener.onTransitionStart(animation);
                        isLeftEnter = false;
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Notifies the end of a left_exit animation, then clears the flag so the same
                    // animation object does not fire twice.
                    if (isLeftExit && (mTransitionAnimationListener != null)) {
                        mTransitionAnimationListener.onTransitionEnd(animation);
                        isLeftExit = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // May be null when no animation resource was given; the system fragment manager then runs
        // the transition without animation.
        return animation;
    }

    /**
     * 遷移アニメーションのリスナーをセットする
     * @param listener
     */
    protected void setTransitionAnimationListener(TransitionAnimationListener listener) {
        // A single listener is kept; setting a new one replaces the previous one.
        mTransitionAnimationListener = listener;
    }

    /**
     * ソフトキーボードを非表示にする
     */
    protected void hideSoftInputMethod() {
        // Uses the fragment's root view only for its window token. Before the view exists, or
        // after it is destroyed, nothing happens.
        View currentFocusView = getView();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
    }

    /**
     * ヘッダ(コンテントのViewではなく、アクションバーの共用エリア)のViewを取得する
     * @return Header側のActionBarView
     */
    protected View getActionBarView() {
        // Null when the host is not a BaseActivity.
        return (isContextBaseActivity()) ? ((BaseActivity) context).getActionBarView() : null;
    }

    /**
     * フッダのオブジェクトを取得する
     * @return FooterBottomNavigationView
     */
    protected FooterBottomNavigationView getTabLayout() {
        // Null both when the host is not a UIActivityMain and when the activity returns no tab
        // layout; the null case is logged.
        FooterBottomNavigationView tab = (isContextUIActivityMain()) ? ((UIActivityMain) context).getTabLayout() : null;
        if (tab == null) {
            logDebug("tablayout is null.");
        }
        return tab;
    }

    /**
     * アクションバーのシャドー(ハコのような境目の影)を非表示にする
     */
    protected void hideActionBarShadow() {
        // Fades the shadow out over 100 ms instead of hiding it at once.
        if (isContextBaseActivity()) {
            View view = ((BaseActivity) context).getActionBarShadow();
            ViewUtils.fadeOutViews(100L, new View[]{view});
        }
    }

    /**
     * アクションバーのシャドー(ハコのような境目の影)を表示にする
     */
    protected void showActionBarShadow() {
        if (isContextBaseActivity()) {
            View view = ((BaseActivity) context).getActionBarShadow();
            // The same 100 ms fade, run in reverse to show the shadow.
            ViewUtils.fadeInViews(100L, new View[]{view});
        }
    }

    /**
     * 引数をBundle形式にし、シリアライズして返す
     * @param serializable
     * @return Bundle
     */
    public Bundle createSerializableBundle(Serializable serializable) {
        // Always uses the one fixed key, so a bundle holds at most one value written this way.
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY, serializable);
        return bundle;
    }

    /**
     * シリアライズの引数をセットする
     * @param serializable
     */
    public void setArgumentsSerializable(Serializable serializable) {
        // Replaces the whole arguments bundle, so any other keys set earlier are lost.
        setArguments(createSerializableBundle(serializable));
    }

    /**
     * シリアライズの引数を取得する
     * @return Serializable
     */
    public Serializable getArgumentsSerializable() {
        // Returns null when there are no arguments, when the key is missing, or when reading
        // throws a RuntimeException, which is printed.
        Serializable tag = null;
        try {
            tag = (getArguments() != null) ? getArguments().getSerializable(BUNDLE_KEY) : null;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return tag;
    }

    /**
     * Tab Layout を表示する
     */
    public void showTabLayout() {
        // Does nothing when the host is not a UIActivityMain.
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).getTabLayout().show();
        }
    }

    /**
     * Tab Layout を非表示にする
     */
    public void hideTabLayout() {
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).getTabLayout().hide();
        }
    }

    /**
     * タブの初期位置に移動させる
     */
    public void setTabPositionInitAdjust() {
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).getTabLayout().tabPositionInitAdjust();
        }
    }

    /**
     * Footer部分のタブでアニメーション中かを判別
     * @return アニメーション中の場合は true
     */
    protected boolean isAnimatingTabLayout() {
        // The && short-circuits, so the cast only happens when the host is a UIActivityMain;
        // otherwise the result is false.
        return isContextUIActivityMain() && ((UIActivityMain) context).getTabLayout().isAnimating();
    }

    /**
     * Context が UIActivityMain かを知る
     * @return UIActivity の場合は true
     */
    protected boolean isContextUIActivityMain() {
        // instanceof is false for a null context, so helpers behave as if there were no
        // UIActivityMain before onCreate.
        return context instanceof UIActivityMain;
    }

    /**
     * Context が BaseActivity かを知る
     * @return BaseActivity の場合は true
     */
    protected boolean isContextBaseActivity() {
        return context instanceof BaseActivity;
    }

    /**
     * アクションバーの指定箇所にボタンを設定
     * @param position ボタン位置
     * @param drawable 表示する画像
     * @param listener OnClickListener
     */
    protected void setActionBarButton(int position, Drawable drawable, View.OnClickListener listener) {
        if (isContextBaseActivity()) {
            ((BaseActivity) context).setActionBarButton(position, drawable, listener);
        }
    }

    /**
     * アクションバーの指定箇所にボタンを設定
     * @param position ボタン位置
     * @param iconId リソース
     * @param listener OnClickListener
     */
    protected void setActionBarButton(int position, int iconId, View.OnClickListener listener) {
        // Resolves the icon resource against the current context and then uses the Drawable
        // overload.
        setActionBarButton(position, ContextCompat.getDrawable(context, iconId), listener);
    }

    /**
     * アクションバーからガイドページに飛ぶボタンを表示する
     */
    protected void setActionBarGuideButton() {
        // Defaults to button position 2 and the regular, non-registration guide.
        setActionBarGuideButton(2, false);
    }

    /**
     * アクションバーからガイドページに飛ぶボタンを表示する
     * true 登録フロー用
     */
    protected void setActionBarGuideButton(boolean isRegistrationGuide) {
        setActionBarGuideButton(2, isRegistrationGuide);
    }

    /**
     * アクションバーの指定位置にガイドページに飛ぶボタンを表示する
     * trueの場合、登録フロー用のガイドページが表示される
     */
    protected void setActionBarGuideButton(int position, boolean isRegistrationGuide) {
        // Each tap sends an analytics event and opens a new GuidePageFragment as a modal, with
        // isRegistration in its arguments. startModalFragment hides the tab bar first.
        setActionBarButton(position, R.drawable.header_help_icon, v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_guide_button");
            GuidePageFragment guidePageFragment = new GuidePageFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRegistration", isRegistrationGuide);
            guidePageFragment.setArguments(bundle);
            startModalFragment(this,guidePageFragment);
        });
    }

    /**
     * ToDoページに飛ぶボタンを表示する
     */
    protected void setActionBarToDoIconButton() {
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT1, R.drawable.check_icon, v -> {
            HomeTodoListFragment fragment = new HomeTodoListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRegistration", false);
            fragment.setArguments(bundle);
            startFragment(this, fragment);
        });
    }

    /**
     * アクションバーに「共有」ボタンを表示
     */
    protected void setActionBarShareButton() {
        setActionBarShareButton(0);
    }

    /**
     * アクションバーに「共有」ボタンを表示
     * @param position ポジション
     */
    protected void setActionBarShareButton(int position) {
        // Tapping passes a fixed string and the share text from StaticObject to
        // CommonUtils.shareText.
        setActionBarButton(position, R.drawable.share_icon, v -> CommonUtils.shareText(getActivity(), "\u30a2\u30d7\u30ea\u3092\u9078\u629e", StaticObject.getAppshare_txt(), ""));
    }

    /**
     * アクションバーに戻るボタンを表示
     */
    protected void setActionBarBackButton() {
        // The arrow is tinted before being set. The tap goes through the activity's onBackPressed,
        // and only when the context is an Activity.
        Drawable d = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        CommonUtils.setColorFilter(d, ContextCompat.getColor(context, R.color.icon_darker_gray));
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, d, v -> {
            if (context instanceof Activity) {
                ((Activity)context).onBackPressed();
            }
        });
    }

    /**
     * アクションバーにQR読み取りボタンを表示
     */
    protected void setActionQRInputButton() {
        // Opens a new QR reader as a modal screen, which hides the tab bar first.
        showCount = 0;
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT2, R.drawable.qr6, v ->
        startModalFragment(this, new QrCodeReadingFragment()));
    }

    protected void setActionBarCouponButton() {
        // Tints the coupon icon with the C1 color. The tap pushes a coupon screen with the default
        // forward slide; BaseFragment.this is the same object as this.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.header_coupon_icon);
        CommonUtils.setColorFilter(drawable, ContextCompat.getColor(context, R.color.C1));
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT2, drawable, v -> startFragment(BaseFragment.this, new CouponTabTopFragment()));
    }

    /**
     * タブトップフラグメントのアクションバーレイアウトを設定する。
     */
    public void setTabTopFragmentActionBarLayout() {
        // Unlike the other helpers, this casts getActivity() without an instanceof check, so it
        // must only be called while hosted by a UIActivityMain.
        UIActivityMain activityMain = ((UIActivityMain) getActivity());
        activityMain.setHamburgerMenuButton();
        activityMain.setMessageIconVisibility(true);
        setActionBarToDoIconButton();
        setActionBarCouponButton();
        setHomeTitle();
        // The boolean flag is converted to 1 or 0 for the message badge setter.
        activityMain.setMessageBadgeVisibility(activityMain.isMessageBadgeFlag()? 1 : 0);
        activityMain.setTodoBadgeVisibility(StaticObject.isRightBtn1BadgeFlag());
        activityMain.setCouponBadgeVisibility(StaticObject.isLeftBtn2BadgeFlag());
    }

    /**
     * アクションバーのボタンをすべて非表示にする
     */
    protected void hideAllActionBarButton() {
        if (isContextBaseActivity()) {
            ((BaseActivity) context).hideAllActionBarButton();
        }
    }

    protected void setActionBarText(String text, View.OnClickListener onClickListener) {
        if (isContextBaseActivity()) {
            ((BaseActivity) context).setActionBarText(text, onClickListener);
        }
    }

    protected void setActionBarRightText(String text, View.OnClickListener onClickListener) {
        if (isContextBaseActivity()) {
            ((BaseActivity) context).setActionBarRightText(text, onClickListener);
        }
    }

    /** 戻るボタン押下時の処理 (基底では常に true を返す)
     * @return 処理結果
     */
    public boolean onBackPressed() {
        // Overridable hook for the back key; the base class does nothing and returns true.
        return true;
    }

    /**
     * アクティブ(今現在表示中)状態にする
     */
    public void onActive() {
        // Clears every action bar button, so each screen installs its own after calling this, and
        // then applies the bottom margin for this screen.
        isActive = true;
        hideAllActionBarButton();
        setDynamicTabLayout(isDynamicTabLayout());
    }

    /**
     * 非アクティブ(今現在今画面には表示されていない)状態にする
     */
    public void onInActive() {
        // isActive gates setTitle and the delayed task in showDelayTab.
        isActive = false;
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued tasks finish but rejects new ones; onStart creates a fresh executor
        // if the fragment starts again.
        super.onDestroy();
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            logDebug("mExecutorService is dead.");
        }
    }

    /**
     * Hook run just before the top entry is popped by either stopThisFragment path; empty by
     * default.
     */
    public void processBeforeStopFragment() {
    }

    /**
     * アクティビティの開始
     * @param cls Activityのクラス
     */
    protected void startActivity(Class<?> cls) {
        // Does nothing when the host is not a BaseActivity.
        if (isContextBaseActivity()) {
            ((BaseActivity) context).startActivity(cls);
        }
    }

    /**
     * アクティビティのソフトキーボードの入力受付モードを変更する
     * @param softInputMode モード
     */
    protected void setSoftInputMode(int softInputMode) {
        // Requires the fragment to be attached; getActivity() is null otherwise.
        getActivity().getWindow().setSoftInputMode(softInputMode);
    }

    public boolean isCurrentFragment() {
        BaseFragment baseFragment = null;
        try {
            // A null current FragManager raises NullPointerException here, which is caught and
            // printed, and the fragment is then treated as not current.
            baseFragment = ManagerBean.getCurrentFragmanager().getFragment();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Compares instances, so only the fragment that is the top entry counts as current.
        return (baseFragment != null) && (baseFragment == this);
    }

    // フッダの可変表示に応じて下部余白を切り替える
    protected void setDynamicTabLayout(boolean visible) {
        // visible true gives a margin of 0; false gives mFooterTabHeight, leaving room for the tab
        // bar. The base isDynamicTabLayout returns false, so that margin is the default.
        setBottomPadding((visible) ? 0 : mFooterTabHeight);
    }

    /**
     * フラグメントコンテナの下部マージンをセットする
     * @param margin 下部余白のサイズ
     */
    private void setBottomPadding(int margin) {
        if (isContextUIActivityMain()) {
            // Assumes the container's layout params support margins; only the bottom margin is
            // changed.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((UIActivityMain) context).getFragmentContainer().getLayoutParams();
            params.bottomMargin = margin;
        }
    }

    public boolean isActive() {
        // Set by onActive and cleared by onInActive.
        return isActive;
    }

    public void selectTab(int position) {
        // Does nothing when the host is not a UIActivityMain.
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).selectTab(position);
        }
    }

    /**
     * Delegates to UIActivityMain with only the position, without this fragment's FragManager.
     */
    public void returnRootFragment(int position) {
        //UIアクティビティーの時処理
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).returnRootFragment(position);
        }
    }

    /**
     * Passes this fragment's own FragManager along with the position and the animation value.
     */
    public void returnRootFragment(int position, int animInt) {
        //UIアクティビティーの時処理
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).returnRootFragment(this.fragManager, position, animInt);
        }
    }

    /**
     * Passes only this fragment's own FragManager.
     */
    public void returnRootFragment() {
        if (isContextUIActivityMain()) {
            ((UIActivityMain) context).returnRootFragment(this.fragManager);
        }
    }

    /**
     * 指定したミリ秒だけ遅れてタブを表示させる
     * @param millis   遅延時間
     */
    protected void showDelayTab(final int millis) {
        // The check runs when the delay expires, so if the fragment went inactive in the meantime
        // the tab bar stays hidden.
        mHandler.postDelayed(() -> {
            if (isActive()) {
                showTabLayout();
            }
        }, millis);
    }

    protected void logDebug(String text) {
        logDebug("", text);
    }

    protected void logDebug(String TAG, String text) {
    }

    /**
     * フッター部分のボタンにカウンターの有無を設定する。
     * @param position
     * @param isVisible
     */
    protected void tabBadgeVisible(int position, boolean isVisible) {
        // The null check is needed because getTabLayout returns null outside UIActivityMain.
        if (getTabLayout() != null) {
            getTabLayout().badgeVisivility(position, isVisible);
        }
    }

    /**
     * UIThreadを実行する
     * @param runnable Runnable
     */
    public void runOnUiThread(Runnable runnable) {
        // When the fragment is detached, getActivity() is null and the runnable is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Toastを表示する
     */
    protected void showToast(String text) {
        // Runs the toast on the UI thread, so it can be called from the executor thread.
        runOnUiThread(()-> {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Subclasses return true to drop the bottom margin when they become active.
     */
    public boolean isDynamicTabLayout() {
        return false;
    }
}

/*
 * Keeps an ordered stack of BaseFragment screens for one navigation context. Each push first hands
 * the fragment its owning FragManager, the container view id and the androidx FragmentManager, so
 * the fragment can later act on its own stack. Pops and lookups then work either on the top or on
 * an index, where index 0 is the oldest entry and size()-1 is the top. The stack methods are
 * synchronized on this instance, so pushes, pops and reads from different threads see one
 * consistent stack.
 */
package jp.normelio.fragments.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Stack;

/**
 * fragment manager(stack)
 *
 */
public final class FragManager {
    /**
     * Index 0 is the bottom; push and pop act on the highest index.
     */
    private Stack<BaseFragment> fragments = new Stack<BaseFragment>();

    /*
     *     プッシュ
     */
    public synchronized boolean addFragment(BaseFragment fragment, FragManager manager,
                                            int contentFrame, FragmentManager fm) {
        fragment.setFragManager(manager);
        fragment.setContentFrame(contentFrame);
        fragment.setFragmentManager(fm);
        // Stack.push returns its argument, so the result is true for any fragment that got past
        // the setters above.
        return fragments.push(fragment) != null ? true : false;
    }

    /*
     *     プッシュ
     */
    public synchronized Fragment addAndReturnFragment(BaseFragment fragment, FragManager manager,
                                                      int contentFrame, FragmentManager fm) {
        fragment.setFragManager(manager);
        fragment.setContentFrame(contentFrame);
        fragment.setFragmentManager(fm);
        return fragments.push(fragment);
    }


    /*
     *     ポップ
     */
    public synchronized boolean removeFragment(int level) {
        // Out-of-range levels, including any level on an empty stack, return false instead of
        // throwing.
        if(level >= fragments.size() || level < 0) {
            return false;
        }else{
            fragments.remove(level);
            return true;
        }
    }

    public synchronized boolean removeFragment() {
        if (fragments.isEmpty())
            return false;
        fragments.pop();
        return true;
    }

    /*
     *     ポップ
     */
    public synchronized BaseFragment removeAndReturnFragment(int level) {
        if(level >= fragments.size() || level < 0) {
            // Unlike removeFragment(int), a bad level is an error here rather than a false result.
            throw new RuntimeException("index out of stack bound");
        }else{
            return fragments.remove(level);
        }
    }

    public synchronized BaseFragment removeAndReturnFragment() {
        // An empty stack gives null instead of the EmptyStackException that pop would throw.
        if (fragments.isEmpty())
            return null;
        return fragments.pop();
    }

    /*
     *     全てのフラグメントを削除
     */
    public synchronized boolean removeAllFragments() {
        fragments.removeAll(fragments);
        return true;
    }

    /*
     *     お尻のフラグメント取得
     */
    public synchronized BaseFragment getFragment() {
        if (fragments.size() == 0) {
            return null;
        } else {
            return fragments.peek();
        }
    }


    /*
     *     フラグメント取得
     */
    public synchronized BaseFragment getFragment(int level) {
        if(level >= fragments.size() || level < 0) {
            return null;
        }else{
            return fragments.get(level);
        }
    }


    /*
     *     指定位置のフラグメントを置き換え
     */
    public synchronized BaseFragment replaceAndReturnFragment(BaseFragment fragment, int replaceIndex, FragManager manager,int contentFrame, FragmentManager fm) {

        fragment.setFragManager(manager);
        fragment.setContentFrame(contentFrame);
        fragment.setFragmentManager(fm);

        // The old entry is dropped without being returned; replaceIndex must lie in 0..size()-1 or
        // Vector.set throws.
        fragments.set(replaceIndex,fragment);
        return fragment;
    }

    /*
     *     fragmentsがempty かどうか返す
     */
    public synchronized boolean isEmpty() {
        return fragments.isEmpty();
    }

    /*
     *     fragmentsの要素数を返す
     */
    public synchronized int size() {
        return fragments.size();
    }

    public void clear() {
        fragments.clear();
    }

}

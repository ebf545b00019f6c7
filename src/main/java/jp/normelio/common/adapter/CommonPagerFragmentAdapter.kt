/*
 * Serves a fixed array of fragments to ViewPager2, so the page count equals the array size and
 * page n shows fragments[n].
 */
package jp.normelio.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Fragmentの汎用Adapter
 */
class CommonPagerFragmentAdapter(
    val fragments: Array<Fragment>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size

}

package com.gallarix.user.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages a fixed list of fragments; the titles, when given, label the tabs in the same order.
 * The fragments get setUserVisibleHint calls, which BaseFragment uses to load lazily.
 */
class PageViewAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>? = null
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    // A rebuilt adapter (ExpertActivity's search tab) pages its new fragments, not the ones the
    // fragment manager still holds under the same positions.
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}

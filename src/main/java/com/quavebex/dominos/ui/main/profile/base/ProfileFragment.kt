/*
 * Shows the profile section as swipeable pages: a ViewPager2 filled by ProfileViewPagerAdapter and
 * linked to the TabLayout by a TabLayoutMediator, which gives each tab an icon chosen by its
 * position. The first page shown comes from the "navigate_tab" argument, or the first page if that
 * is absent. It is applied after the mediator is attached, so the tab strip and the pager start on
 * the same page. selectedTab then follows every page the user moves to.
 */
package com.quavebex.dominos.ui.main.profile.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.quavebex.dominos.R
import com.quavebex.dominos.ui.base.BaseView
import com.quavebex.dominos.ui.base.fragment.BaseFragment
import databinding.FragmentProfileBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import pager.ProfileViewPagerAdapter

class ProfileFragment :
    BaseFragment<FragmentProfileBinding, Any, ProfileViewModel>(), BaseView {

    private lateinit var viewPagerAdapter: ProfileViewPagerAdapter

    private val viewModel: ProfileViewModel by viewModel()

    /**
     * Index of the page on screen; set from the arguments during setup, then rewritten by the
     * page-change callback on each selection.
     */
    private var selectedTab: Int = 0
    /**
     * -1 marks that the caller's arguments asked for no particular tab.
     */
    private var navigateTab = -1

    override fun setupToolbar() {
        super.setupToolbar()

        setToolbarTitle(R.string.profile_label)
    }

    override fun onViewCreated() {
        super.onViewCreated()

        setupPlaceholder()
        setupViewPager()
    }

    private fun setupPlaceholder() {

    }

    private fun setupViewPager() {
        // A null arguments bundle gives -1, while a bundle without the key gives 0 from
        // Bundle.getInt; both open the first page. For example, navigate_tab = 2 makes selectedTab
        // 2.
        navigateTab = arguments?.getInt("navigate_tab") ?: -1
        selectedTab = if (navigateTab == -1) 0 else navigateTab

        viewPagerAdapter = ProfileViewPagerAdapter(requireActivity(), binding?.tabLayout)
        binding?.viewPager?.apply {
            adapter = viewPagerAdapter
            // The page limit is taken from the adapter's companion, so the number of pages kept
            // alive off screen is decided in one place next to the page list.
            offscreenPageLimit = ProfileViewPagerAdapter.offscreenPageLimit()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    selectedTab = position
                }
            })
        }

        // Positions 0 and 1 are tested before tabFirst through tabFourth, so if one of those
        // returns 0 or 1 the earlier icon is used. A position that matches none of the checks
        // falls back to the profile icon.
        binding?.let { binding ->
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                if (position == 0) {
                    tab.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_profile, null)
                } else if (position == -1) {
                    tab.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_num_2, null)
                } else if (position == 1) {
                    tab.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_card, null)
                } else if (position == ProfileViewPagerAdapter.tabFirst()) {
                    tab.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_orders, null)
                } else if (position == ProfileViewPagerAdapter.tabSecond()) {
                    tab.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_change_address, null)
                } else if (position == ProfileViewPagerAdapter.tabThird()) {
                    tab.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_phone, null)
                } else if (position == ProfileViewPagerAdapter.tabFourth()) {
                    tab.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_clock, null)
                } else {
                    tab.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_profile, null)
                }
            }.attach()
        }

        // Passing false jumps straight to the page without scrolling through the pages in between.
        binding?.viewPager?.setCurrentItem(selectedTab, false)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentProfileBinding.inflate(inflater, container, false)

    override fun createViewModel() = viewModel

}

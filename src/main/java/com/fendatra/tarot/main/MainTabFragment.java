/*
 * Empty BaseFragment subclass that adds no behaviour of its own.
 */
package com.fendatra.tarot.main;

import com.fendatra.tarot.base.BaseFragment;

public class MainTabFragment extends BaseFragment {

}

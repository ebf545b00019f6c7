/*
 * Empty subclass; all behaviour comes from BaseRepliedMailAddressConfirmMailFragment.
 */
package jp.normelio.fragments.settings;

import jp.normelio.fragments.base.BaseRepliedMailAddressConfirmMailFragment;

public class SettingsRepliedMailAddressConfirmMailFragment extends BaseRepliedMailAddressConfirmMailFragment {
}

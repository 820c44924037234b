/*
 * Maps the thirteen data-bound layouts of the app to their generated binding classes, in both
 * directions needed at bind time. getLayoutId turns a view tag such as "layout/fragment_wallet_0"
 * into its layout resource id, or 0 when the tag is null or unknown. getDataBinder switches on the
 * same layout ids and calls the matching class's static bind with the root view and component.
 * convertBrIdToString maps binding variable ids to names through a one-entry table.
 */
package android.databinding;

import android.view.View;

import com.torrilin.databinding.ActivityAddToWalletBinding;
import com.torrilin.databinding.DialogShareGiftCardBinding;
import com.torrilin.databinding.FragmentGiftCardBinding;
import com.torrilin.databinding.FragmentMyWalletBinding;
import com.torrilin.databinding.FragmentRedeemBinding;
import com.torrilin.databinding.FragmentRewardsBinding;
import com.torrilin.databinding.FragmentStatementBinding;
import com.torrilin.databinding.FragmentWalletBinding;
import com.torrilin.databinding.LayoutKnetBinding;
import com.torrilin.databinding.MergeErrorPaymentBinding;
import com.torrilin.databinding.PopupWindowSortBinding;
import com.torrilin.databinding.RowWalletGiftCardItemBinding;
import com.torrilin.databinding.RowWalletStatementItemBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;

  public DataBinderMapper() {
  }

  /**
   * Each case passes the root view and component to the generated class's static bind. A layout id
   * outside the thirteen listed falls through to null, so callers must handle a null binding.
   */
  public android.databinding.ViewDataBinding getDataBinder(
      android.databinding.DataBindingComponent bindingComponent, android.view.View view,
      int layoutId) {
    switch(layoutId) {
      case  com.torrilin.R.layout.activity_add_to_wallet:
        return ActivityAddToWalletBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.dialog_share_gift_card:
        return DialogShareGiftCardBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.fragment_gift_card:
        return FragmentGiftCardBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.fragment_my_wallet:
        return FragmentMyWalletBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.fragment_redeem:
        return FragmentRedeemBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.fragment_rewards:
        return FragmentRewardsBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.fragment_statement:
        return FragmentStatementBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.fragment_wallet:
        return FragmentWalletBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.layout_knet:
        return LayoutKnetBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.merge_error_payment:
        return MergeErrorPaymentBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.popup_window_sort:
        return PopupWindowSortBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.row_wallet_gift_card_item:
        return RowWalletGiftCardItemBinding.bind(view, bindingComponent);
      case  com.torrilin.R.layout.row_wallet_statement_item:
        return RowWalletStatementItemBinding.bind(view, bindingComponent);
    }
    return null;
  }

  /**
   * Multi-root overload: it returns null for every layout id, so no layout here is bound from an
   * array of root views.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The switch narrows by String.hashCode first and each case then confirms with equals, because
    // two different strings can share a hash; a colliding tag fails equals, breaks out and ends at
    // return 0.
    final int code = tag.hashCode();
    switch(code) {
      case -186325589: {
        if(tag.equals("layout/fragment_rewards_0")) {
          return com.torrilin.R.layout.fragment_rewards;
        }
        break;
      }
      case 977371063: {
        if(tag.equals("layout/fragment_redeem_0")) {
          return com.torrilin.R.layout.fragment_redeem;
        }
        break;
      }
      case -1173669488: {
        if(tag.equals("layout/row_wallet_statement_item_0")) {
          return com.torrilin.R.layout.row_wallet_statement_item;
        }
        break;
      }
      case 225765619: {
        if(tag.equals("layout/fragment_my_wallet_0")) {
          return com.torrilin.R.layout.fragment_my_wallet;
        }
        break;
      }
      case -1959365706: {
        if(tag.equals("layout/fragment_statement_0")) {
          return com.torrilin.R.layout.fragment_statement;
        }
        break;
      }
      case 2007196564: {
        if(tag.equals("layout/merge_error_payment_0")) {
          return com.torrilin.R.layout.merge_error_payment;
        }
        break;
      }
      case -1476411642: {
        if(tag.equals("layout/fragment_gift_card_0")) {
          return com.torrilin.R.layout.fragment_gift_card;
        }
        break;
      }
      case 1872422437: {
        if(tag.equals("layout/activity_add_to_wallet_0")) {
          return com.torrilin.R.layout.activity_add_to_wallet;
        }
        break;
      }
      case 2081945300: {
        if(tag.equals("layout/fragment_wallet_0")) {
          return com.torrilin.R.layout.fragment_wallet;
        }
        break;
      }
      case -1227063232: {
        if(tag.equals("layout/row_wallet_gift_card_item_0")) {
          return com.torrilin.R.layout.row_wallet_gift_card_item;
        }
        break;
      }
      case -665224941: {
        if(tag.equals("layout/layout_knet_0")) {
          return com.torrilin.R.layout.layout_knet;
        }
        break;
      }
      case 58894406: {
        if(tag.equals("layout/popup_window_sort_0")) {
          return com.torrilin.R.layout.popup_window_sort;
        }
        break;
      }
      case -1612707746: {
        if(tag.equals("layout/dialog_share_gift_card_0")) {
          return com.torrilin.R.layout.dialog_share_gift_card;
        }
        break;
      }
    }
    // Reached for a tag matching no case or failing the equals check; 0 stands for no layout, the
    // same value returned for a null tag.
    return 0;
  }

  String convertBrIdToString(int id) {
    // Bounds check keeps the array lookup from throwing: id 0 returns "_all", while id 1 or -1
    // returns null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  private static class InnerBrLookup {
    /**
     * A name's index is its BR id, so sKeys[0] = "_all" lines up with BR._all = 0.
     */
    static String[] sKeys = {
      "_all"
    };
  }
}

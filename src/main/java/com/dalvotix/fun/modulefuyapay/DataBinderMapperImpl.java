/*
 * Resolves layout resource ids from EvnoToIds to data-binding classes for seventeen layouts of
 * this module, under the AndroidX DataBinderMapper contract. A static SparseIntArray turns each
 * layout id into an index from 1 to 17. getDataBinder switches on that index, requires the root
 * view's tag to equal the one expected string for that layout, and constructs the matching binding
 * class. Unknown layout ids return null, while a known id with a null or mismatched tag throws.
 * collectDependencies lists the same two further mappers as the mine module's mapper.
 */
package com.dalvotix.fun.modulefuyapay;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.CardListBinding;
import app.binding.CommodityDetailBinding;
import app.binding.CommodityDetailBinding2;
import app.binding.CommodityItemBinding;
import app.binding.CommodityItemBinding2;
import app.binding.CommodityItemBinding3;
import app.binding.CountryPickerBinding;
import app.binding.BalanceBinding;
import app.binding.ListItemCountryBinding;
import app.binding.ListItemSubCountryBinding;
import app.binding.PaymentItemBinding;
import app.binding.SubCommodityBinding2;
import app.binding.SubCommodityItemBinding;
import app.binding.SubPayMethodBinding;
import app.binding.VipPayDialogFragmentBinding;
import app.binding.VipPaySelectDialogFragmentBinding;
import app.binding.VipRechargeActivityBinding;

import app.billing.EvnoToIds;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {



  public DataBinderMapperImpl() {
  }

  /**
   * Indexes start at 1 because SparseIntArray.get yields 0 for absent keys, which getDataBinder
   * treats as unknown. Each index needs a matching case below: a value without one falls out of
   * the switch and returns null.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(17);

  static {
    layoutIdMap.put(EvnoToIds.fuya_activity_diamonds, 1);
    layoutIdMap.put(EvnoToIds.fuya_activity_vip_recharge, 2);
    layoutIdMap.put(EvnoToIds.fuya_dialog_diamonds_item, 3);
    layoutIdMap.put(EvnoToIds.fuya_dialog_fragment_diamonds, 4);
    layoutIdMap.put(EvnoToIds.fuya_dialog_fragment_pay_select, 5);
    layoutIdMap.put(EvnoToIds.fuya_dialog_fragment_vip_pay, 6);
    layoutIdMap.put(EvnoToIds.fuya_dialog_fragment_vip_pay_select, 7);
    layoutIdMap.put(EvnoToIds.fuya_dialog_list_item_country, 8);
    layoutIdMap.put(EvnoToIds.fuya_dialog_list_item_sub_country, 9);
    layoutIdMap.put(EvnoToIds.fuya_dialog_vip_item, 10);
    layoutIdMap.put(EvnoToIds.fuya_fragment_gift_diamonds, 11);
    layoutIdMap.put(EvnoToIds.fuya_item_diamonds_child, 12);
    layoutIdMap.put(EvnoToIds.fuya_item_diamonds_vp_recyclerview, 13);
    layoutIdMap.put(EvnoToIds.fuya_item_gift_diamonds_recharge, 14);
    layoutIdMap.put(EvnoToIds.fuya_item_pay_select, 15);
    layoutIdMap.put(EvnoToIds.fuya_item_vip_pay_select, 16);
    layoutIdMap.put(EvnoToIds.fuya_item_vip_recyclerview, 17);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Creates a fresh list on each call, sized for its two entries: the base adapters mapper and
    // the libraryfuyabase mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalvotix.fun.libraryfuyabase.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Worked case: a layoutId equal to EvnoToIds.fuya_item_pay_select looks up 15. With tag
    // "layout/fuya_item_pay_select_0", case 15 returns a new PaymentItemBinding. With tag
    // "layout/other_0", it throws IllegalArgumentException naming the received tag. With a
    // layoutId not in the map, the lookup gives 0 and the method returns null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // view must be non-null because getTag is called on it. A null tag throws RuntimeException
      // before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/fuya_activity_diamonds_0".equals(tag)) {
            // The binding constructed depends only on the index. The tag check only confirms that
            // the root carries the expected string for that index.
            return new CountryPickerBinding(component, view);
          }
          // The message joins the received tag by string concatenation, so a tag that is not a
          // String appears through its toString.
          throw new IllegalArgumentException("The tag for fuya_activity_diamonds is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/fuya_activity_vip_recharge_0".equals(tag)) {
            return new VipRechargeActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_activity_vip_recharge is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fuya_dialog_diamonds_item_0".equals(tag)) {
            return new CommodityItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_dialog_diamonds_item is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fuya_dialog_fragment_diamonds_0".equals(tag)) {
            return new CardListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_dialog_fragment_diamonds is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fuya_dialog_fragment_pay_select_0".equals(tag)) {
            return new CommodityDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_dialog_fragment_pay_select is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fuya_dialog_fragment_vip_pay_0".equals(tag)) {
            return new VipPayDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_dialog_fragment_vip_pay is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fuya_dialog_fragment_vip_pay_select_0".equals(tag)) {
            return new VipPaySelectDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_dialog_fragment_vip_pay_select is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fuya_dialog_list_item_country_0".equals(tag)) {
            return new ListItemCountryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_dialog_list_item_country is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fuya_dialog_list_item_sub_country_0".equals(tag)) {
            return new ListItemSubCountryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_dialog_list_item_sub_country is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/fuya_dialog_vip_item_0".equals(tag)) {
            return new SubCommodityBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_dialog_vip_item is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/fuya_fragment_gift_diamonds_0".equals(tag)) {
            return new BalanceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_fragment_gift_diamonds is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/fuya_item_diamonds_child_0".equals(tag)) {
            return new CommodityDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_item_diamonds_child is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/fuya_item_diamonds_vp_recyclerview_0".equals(tag)) {
            return new CommodityItemBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_item_diamonds_vp_recyclerview is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/fuya_item_gift_diamonds_recharge_0".equals(tag)) {
            // Index 14 builds CommodityItemBinding, while 3 builds CommodityItemBinding2 and 13
            // builds CommodityItemBinding3. These numbered names are separate classes, so each
            // case must keep its own constructor.
            return new CommodityItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_item_gift_diamonds_recharge is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/fuya_item_pay_select_0".equals(tag)) {
            return new PaymentItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_item_pay_select is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/fuya_item_vip_pay_select_0".equals(tag)) {
            return new SubPayMethodBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_item_vip_pay_select is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/fuya_item_vip_recyclerview_0".equals(tag)) {
            // 17 is the last index put into layoutIdMap. Adding a layout means adding both a put
            // with index 18 and a case here.
            return new SubCommodityItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_item_vip_recyclerview is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected, and a null or empty array has already returned null before the
      // lookup. For known layouts the method still returns null once the first tag is present, so
      // no binding is built from multiple roots here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}

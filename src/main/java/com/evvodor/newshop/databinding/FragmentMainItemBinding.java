/*
 * Gives typed access to the views of the fragment_main_item layout: a LinearLayout root plus nine
 * children, one of which is a nested RecyclerView. The inflate overloads create the tree and
 * delegate to bind. bind fetches each id under the root in field order and returns a binding only
 * when all nine are present; otherwise it throws naming the first missing id. The ids
 * main_dingdanxinxi_lin and main_dingdanxinxi_rv are also used by FragmentMainBinding, and each
 * binding resolves them only beneath its own root.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

public final class FragmentMainItemBinding implements ViewBinding {
  /**
   * The inflated or supplied root, cast to LinearLayout in bind and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mainDingdanShifukuan;

  @NonNull
  public final LinearLayout mainDingdanxinxiLin;

  @NonNull
  public final TextView mainDingdanxinxiMoney;

  @NonNull
  public final TextView mainDingdanxinxiNum;

  @NonNull
  public final LinearLayout mainDingdanxinxiOnclick;

  /**
   * Only the reference is stored. No adapter or layout manager is set on this RecyclerView
   * anywhere in the binding.
   */
  @NonNull
  public final RecyclerView mainDingdanxinxiRv;

  @NonNull
  public final LinearLayout mainDingdanzhuangtaiLin;

  @NonNull
  public final TextView mainDingdanzhuangtaiTv;

  @NonNull
  public final LinearLayout shifukuanLin;

  /**
   * Private, so bind is the only caller. Its arguments must stay in lookup order, since several
   * share a type, and a swap would compile but bind the wrong views.
   */
  private FragmentMainItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mainDingdanShifukuan, @NonNull LinearLayout mainDingdanxinxiLin,
      @NonNull TextView mainDingdanxinxiMoney, @NonNull TextView mainDingdanxinxiNum,
      @NonNull LinearLayout mainDingdanxinxiOnclick, @NonNull RecyclerView mainDingdanxinxiRv,
      @NonNull LinearLayout mainDingdanzhuangtaiLin, @NonNull TextView mainDingdanzhuangtaiTv,
      @NonNull LinearLayout shifukuanLin) {
    this.rootView = rootView;
    this.mainDingdanShifukuan = mainDingdanShifukuan;
    this.mainDingdanxinxiLin = mainDingdanxinxiLin;
    this.mainDingdanxinxiMoney = mainDingdanxinxiMoney;
    this.mainDingdanxinxiNum = mainDingdanxinxiNum;
    this.mainDingdanxinxiOnclick = mainDingdanxinxiOnclick;
    this.mainDingdanxinxiRv = mainDingdanxinxiRv;
    this.mainDingdanzhuangtaiLin = mainDingdanzhuangtaiLin;
    this.mainDingdanzhuangtaiTv = mainDingdanzhuangtaiTv;
    this.shifukuanLin = shifukuanLin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than parent. bind
    // relies on that, because it casts the result to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_main_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any addView, so a failed lookup leaves the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMainItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // With several ids absent, only the earliest in this sequence is reported. For example,
      // missing both main_dingdanxinxi_num and shifukuan_lin reports main_dingdanxinxi_num. A
      // rootView that is not a ViewGroup fails here, naming main_dingdan_shifukuan.
      id = R.id.main_dingdan_shifukuan;
      TextView mainDingdanShifukuan = ViewBindings.findChildViewById(rootView, id);
      if (mainDingdanShifukuan == null) {
        break missingId;
      }

      id = R.id.main_dingdanxinxi_lin;
      LinearLayout mainDingdanxinxiLin = ViewBindings.findChildViewById(rootView, id);
      if (mainDingdanxinxiLin == null) {
        break missingId;
      }

      id = R.id.main_dingdanxinxi_money;
      TextView mainDingdanxinxiMoney = ViewBindings.findChildViewById(rootView, id);
      if (mainDingdanxinxiMoney == null) {
        break missingId;
      }

      id = R.id.main_dingdanxinxi_num;
      TextView mainDingdanxinxiNum = ViewBindings.findChildViewById(rootView, id);
      if (mainDingdanxinxiNum == null) {
        break missingId;
      }

      id = R.id.main_dingdanxinxi_onclick;
      LinearLayout mainDingdanxinxiOnclick = ViewBindings.findChildViewById(rootView, id);
      if (mainDingdanxinxiOnclick == null) {
        break missingId;
      }

      id = R.id.main_dingdanxinxi_rv;
      RecyclerView mainDingdanxinxiRv = ViewBindings.findChildViewById(rootView, id);
      if (mainDingdanxinxiRv == null) {
        break missingId;
      }

      id = R.id.main_dingdanzhuangtai_lin;
      LinearLayout mainDingdanzhuangtaiLin = ViewBindings.findChildViewById(rootView, id);
      if (mainDingdanzhuangtaiLin == null) {
        break missingId;
      }

      id = R.id.main_dingdanzhuangtai_tv;
      TextView mainDingdanzhuangtaiTv = ViewBindings.findChildViewById(rootView, id);
      if (mainDingdanzhuangtaiTv == null) {
        break missingId;
      }

      id = R.id.shifukuan_lin;
      LinearLayout shifukuanLin = ViewBindings.findChildViewById(rootView, id);
      if (shifukuanLin == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException at this cast instead of the missing-view exception.
      return new FragmentMainItemBinding((LinearLayout) rootView, mainDingdanShifukuan,
          mainDingdanxinxiLin, mainDingdanxinxiMoney, mainDingdanxinxiNum, mainDingdanxinxiOnclick,
          mainDingdanxinxiRv, mainDingdanzhuangtaiLin, mainDingdanzhuangtaiTv, shifukuanLin);
    }
    // For example, a missing shifukuan_lin gives "Missing required view with ID:
    // com.evvodor.newshop:id/shifukuan_lin".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, so callers never hold a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

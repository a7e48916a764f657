/*
 * Gives typed access to the views of the fragment_main layout: a FrameLayout root plus 29 children
 * that are ImageViews, LinearLayouts, TextViews and one RecyclerView. inflate builds the tree, and
 * bind then looks up every child by id under that root in a fixed order. bind returns a binding
 * only when all 29 lookups succeed; otherwise it throws a NullPointerException naming the first
 * missing id. Instances exist only through bind, so every public field is non-null and fixed for
 * the binding's lifetime.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to FrameLayout. getRoot hands this view out, not
   * any of the child fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView mainChangeImg;

  @NonNull
  public final LinearLayout mainChangeLin;

  @NonNull
  public final TextView mainChangeTv;

  @NonNull
  public final LinearLayout mainDianpuBohuiLin;

  @NonNull
  public final TextView mainDianpuBohuiTitle;

  @NonNull
  public final TextView mainDianpuBohuiTv;

  @NonNull
  public final LinearLayout mainDianpuBottomLin;

  @NonNull
  public final LinearLayout mainDianpuLin;

  @NonNull
  public final TextView mainDianpuName;

  @NonNull
  public final TextView mainDianpuQuxiao;

  @NonNull
  public final TextView mainDianpuShengji;

  @NonNull
  public final TextView mainDianpuTime;

  @NonNull
  public final TextView mainDianpuWeifu;

  @NonNull
  public final LinearLayout mainDianpuWeifuLin;

  @NonNull
  public final TextView mainDianpuXiugai;

  @NonNull
  public final TextView mainDianpuYifu;

  @NonNull
  public final LinearLayout mainDianpuYifuLin;

  @NonNull
  public final LinearLayout mainDianpuzhuangtaiLin;

  @NonNull
  public final TextView mainDianpuzhuangtaiTv;

  @NonNull
  public final LinearLayout mainDingdanxinxiLin;

  /**
   * Found under the id R.id.main_dingdanxinxi_rv, which FragmentMainItemBinding also looks up. Ids
   * are shared across layouts, so each binding gets its own RecyclerView only because bind
   * searches beneath the root it is given.
   */
  @NonNull
  public final RecyclerView mainDingdanxinxiRv;

  @NonNull
  public final ImageView mainGoumai;

  @NonNull
  public final ImageView mainHead;

  @NonNull
  public final ImageView mainHouse;

  @NonNull
  public final ImageView mainHuangou;

  @NonNull
  public final ImageView mainHuodong;

  @NonNull
  public final TextView mainName;

  @NonNull
  public final ImageView mainTongguo;

  @NonNull
  public final TextView mainXiangqing;

  /**
   * Private, so bind is the only source of instances. Arguments arrive in lookup order, and
   * because many share a type, swapping two of them would still compile but attach fields to the
   * wrong views.
   */
  private FragmentMainBinding(@NonNull FrameLayout rootView, @NonNull ImageView mainChangeImg,
      @NonNull LinearLayout mainChangeLin, @NonNull TextView mainChangeTv,
      @NonNull LinearLayout mainDianpuBohuiLin, @NonNull TextView mainDianpuBohuiTitle,
      @NonNull TextView mainDianpuBohuiTv, @NonNull LinearLayout mainDianpuBottomLin,
      @NonNull LinearLayout mainDianpuLin, @NonNull TextView mainDianpuName,
      @NonNull TextView mainDianpuQuxiao, @NonNull TextView mainDianpuShengji,
      @NonNull TextView mainDianpuTime, @NonNull TextView mainDianpuWeifu,
      @NonNull LinearLayout mainDianpuWeifuLin, @NonNull TextView mainDianpuXiugai,
      @NonNull TextView mainDianpuYifu, @NonNull LinearLayout mainDianpuYifuLin,
      @NonNull LinearLayout mainDianpuzhuangtaiLin, @NonNull TextView mainDianpuzhuangtaiTv,
      @NonNull LinearLayout mainDingdanxinxiLin, @NonNull RecyclerView mainDingdanxinxiRv,
      @NonNull ImageView mainGoumai, @NonNull ImageView mainHead, @NonNull ImageView mainHouse,
      @NonNull ImageView mainHuangou, @NonNull ImageView mainHuodong, @NonNull TextView mainName,
      @NonNull ImageView mainTongguo, @NonNull TextView mainXiangqing) {
    this.rootView = rootView;
    this.mainChangeImg = mainChangeImg;
    this.mainChangeLin = mainChangeLin;
    this.mainChangeTv = mainChangeTv;
    this.mainDianpuBohuiLin = mainDianpuBohuiLin;
    this.mainDianpuBohuiTitle = mainDianpuBohuiTitle;
    this.mainDianpuBohuiTv = mainDianpuBohuiTv;
    this.mainDianpuBottomLin = mainDianpuBottomLin;
    this.mainDianpuLin = mainDianpuLin;
    this.mainDianpuName = mainDianpuName;
    this.mainDianpuQuxiao = mainDianpuQuxiao;
    this.mainDianpuShengji = mainDianpuShengji;
    this.mainDianpuTime = mainDianpuTime;
    this.mainDianpuWeifu = mainDianpuWeifu;
    this.mainDianpuWeifuLin = mainDianpuWeifuLin;
    this.mainDianpuXiugai = mainDianpuXiugai;
    this.mainDianpuYifu = mainDianpuYifu;
    this.mainDianpuYifuLin = mainDianpuYifuLin;
    this.mainDianpuzhuangtaiLin = mainDianpuzhuangtaiLin;
    this.mainDianpuzhuangtaiTv = mainDianpuzhuangtaiTv;
    this.mainDingdanxinxiLin = mainDingdanxinxiLin;
    this.mainDingdanxinxiRv = mainDingdanxinxiRv;
    this.mainGoumai = mainGoumai;
    this.mainHead = mainHead;
    this.mainHouse = mainHouse;
    this.mainHuangou = mainHuangou;
    this.mainHuodong = mainHuodong;
    this.mainName = mainName;
    this.mainTongguo = mainTongguo;
    this.mainXiangqing = mainXiangqing;
  }

  /**
   * Satisfies ViewBinding with the narrower FrameLayout return type, so callers can use the root
   * as a FrameLayout without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout attributes
    // against. Use the three-argument form when the eventual container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout parameters are resolved. attachToParent is
    // handled by the addView below instead of by the inflater, and the inflated root itself is
    // what gets bound.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. With a null parent this call throws
      // NullPointerException before any lookup runs.
      parent.addView(root);
    }
    // bind runs after attaching, so if a lookup fails, the root has already been added to parent
    // when the exception propagates.
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      // Lookups run in constructor-parameter order, and only the first failure is reported. For
      // example, if both main_change_tv and main_head are absent, the message names
      // main_change_tv.
      id = R.id.main_change_img;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when rootView is not a ViewGroup. In that case this first lookup breaks out and the
      // error names main_change_img.
      ImageView mainChangeImg = ViewBindings.findChildViewById(rootView, id);
      if (mainChangeImg == null) {
        break missingId;
      }

      id = R.id.main_change_lin;
      LinearLayout mainChangeLin = ViewBindings.findChildViewById(rootView, id);
      if (mainChangeLin == null) {
        break missingId;
      }

      id = R.id.main_change_tv;
      TextView mainChangeTv = ViewBindings.findChildViewById(rootView, id);
      if (mainChangeTv == null) {
        break missingId;
      }

      id = R.id.main_dianpu_bohui_lin;
      LinearLayout mainDianpuBohuiLin = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuBohuiLin == null) {
        break missingId;
      }

      id = R.id.main_dianpu_bohui_title;
      TextView mainDianpuBohuiTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuBohuiTitle == null) {
        break missingId;
      }

      id = R.id.main_dianpu_bohui_tv;
      TextView mainDianpuBohuiTv = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuBohuiTv == null) {
        break missingId;
      }

      id = R.id.main_dianpu_bottom_lin;
      LinearLayout mainDianpuBottomLin = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuBottomLin == null) {
        break missingId;
      }

      id = R.id.main_dianpu_lin;
      LinearLayout mainDianpuLin = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuLin == null) {
        break missingId;
      }

      id = R.id.main_dianpu_name;
      TextView mainDianpuName = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuName == null) {
        break missingId;
      }

      id = R.id.main_dianpu_quxiao;
      TextView mainDianpuQuxiao = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuQuxiao == null) {
        break missingId;
      }

      id = R.id.main_dianpu_shengji;
      TextView mainDianpuShengji = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuShengji == null) {
        break missingId;
      }

      id = R.id.main_dianpu_time;
      TextView mainDianpuTime = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuTime == null) {
        break missingId;
      }

      id = R.id.main_dianpu_weifu;
      TextView mainDianpuWeifu = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuWeifu == null) {
        break missingId;
      }

      id = R.id.main_dianpu_weifu_lin;
      LinearLayout mainDianpuWeifuLin = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuWeifuLin == null) {
        break missingId;
      }

      id = R.id.main_dianpu_xiugai;
      TextView mainDianpuXiugai = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuXiugai == null) {
        break missingId;
      }

      id = R.id.main_dianpu_yifu;
      TextView mainDianpuYifu = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuYifu == null) {
        break missingId;
      }

      id = R.id.main_dianpu_yifu_lin;
      LinearLayout mainDianpuYifuLin = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuYifuLin == null) {
        break missingId;
      }

      id = R.id.main_dianpuzhuangtai_lin;
      LinearLayout mainDianpuzhuangtaiLin = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuzhuangtaiLin == null) {
        break missingId;
      }

      id = R.id.main_dianpuzhuangtai_tv;
      TextView mainDianpuzhuangtaiTv = ViewBindings.findChildViewById(rootView, id);
      if (mainDianpuzhuangtaiTv == null) {
        break missingId;
      }

      id = R.id.main_dingdanxinxi_lin;
      LinearLayout mainDingdanxinxiLin = ViewBindings.findChildViewById(rootView, id);
      if (mainDingdanxinxiLin == null) {
        break missingId;
      }

      id = R.id.main_dingdanxinxi_rv;
      // The generic return type is cast to RecyclerView on assignment. If a view of another class
      // carries this id, the failure is a ClassCastException here, not the missing-view message
      // below.
      RecyclerView mainDingdanxinxiRv = ViewBindings.findChildViewById(rootView, id);
      if (mainDingdanxinxiRv == null) {
        break missingId;
      }

      id = R.id.main_goumai;
      ImageView mainGoumai = ViewBindings.findChildViewById(rootView, id);
      if (mainGoumai == null) {
        break missingId;
      }

      id = R.id.main_head;
      ImageView mainHead = ViewBindings.findChildViewById(rootView, id);
      if (mainHead == null) {
        break missingId;
      }

      id = R.id.main_house;
      ImageView mainHouse = ViewBindings.findChildViewById(rootView, id);
      if (mainHouse == null) {
        break missingId;
      }

      id = R.id.main_huangou;
      ImageView mainHuangou = ViewBindings.findChildViewById(rootView, id);
      if (mainHuangou == null) {
        break missingId;
      }

      id = R.id.main_huodong;
      ImageView mainHuodong = ViewBindings.findChildViewById(rootView, id);
      if (mainHuodong == null) {
        break missingId;
      }

      id = R.id.main_name;
      TextView mainName = ViewBindings.findChildViewById(rootView, id);
      if (mainName == null) {
        break missingId;
      }

      id = R.id.main_tongguo;
      ImageView mainTongguo = ViewBindings.findChildViewById(rootView, id);
      if (mainTongguo == null) {
        break missingId;
      }

      id = R.id.main_xiangqing;
      TextView mainXiangqing = ViewBindings.findChildViewById(rootView, id);
      if (mainXiangqing == null) {
        break missingId;
      }

      // Reached only after all 29 lookups have succeeded. A root that contains every id but is not
      // a FrameLayout throws ClassCastException at this cast.
      return new FragmentMainBinding((FrameLayout) rootView, mainChangeImg, mainChangeLin,
          mainChangeTv, mainDianpuBohuiLin, mainDianpuBohuiTitle, mainDianpuBohuiTv,
          mainDianpuBottomLin, mainDianpuLin, mainDianpuName, mainDianpuQuxiao, mainDianpuShengji,
          mainDianpuTime, mainDianpuWeifu, mainDianpuWeifuLin, mainDianpuXiugai, mainDianpuYifu,
          mainDianpuYifuLin, mainDianpuzhuangtaiLin, mainDianpuzhuangtaiTv, mainDingdanxinxiLin,
          mainDingdanxinxiRv, mainGoumai, mainHead, mainHouse, mainHuangou, mainHuodong, mainName,
          mainTongguo, mainXiangqing);
    }
    // For example, if main_head is absent, the message reads "Missing required view with ID:
    // com.evvodor.newshop:id/main_head". getResourceName throws Resources.NotFoundException instead if
    // id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object has been created by this point, so callers receive either a binding with
    // all fields set or this exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

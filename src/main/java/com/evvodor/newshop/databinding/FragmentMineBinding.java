/*
 * Holds typed references to the 35 views of the fragment_mine layout, plus its LinearLayoutCompat
 * root, so callers read fields instead of searching the view tree. An instance comes only from
 * bind. Callers reach bind either directly, on a view they already inflated, or through inflate,
 * which inflates R.layout.fragment_mine and then calls bind. bind checks each ID in a fixed order
 * and stops at the first one it cannot find, throwing a NullPointerException that names that ID,
 * so no binding exists with a field unset. All references are final, so a binding keeps pointing
 * at the tree it was built from.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

/**
 * 类功能：	我的界面
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and exposed through getRoot. bind casts the view it
   * receives to LinearLayoutCompat, so the layout's top element must be of that type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Each public field below is set once, by the constructor, to the view bind found under the
   * matching R.id. Each is non-null because bind refuses to build a binding otherwise.
   */
  @NonNull
  public final ImageView imgExit;

  @NonNull
  public final ImageView imgHuangou;

  @NonNull
  public final ImageView imgJifen;

  @NonNull
  public final TextView lineExit;

  @NonNull
  public final TextView lineFankui;

  @NonNull
  public final TextView lineGuanyu;

  @NonNull
  public final TextView lineHuangou;

  @NonNull
  public final TextView lineHuiyi;

  @NonNull
  public final TextView lineJifen;

  @NonNull
  public final TextView lineKefu;

  @NonNull
  public final TextView lineTuihuanhuo;

  @NonNull
  public final LinearLayout mineAll;

  @NonNull
  public final LinearLayout mineDaifahuo;

  @NonNull
  public final TextView mineDaifahuoNum;

  @NonNull
  public final LinearLayout mineDaifukuan;

  @NonNull
  public final TextView mineDaifukuanNum;

  @NonNull
  public final LinearLayout mineDaishouhuo;

  @NonNull
  public final TextView mineDaishouhuoNum;

  @NonNull
  public final LinearLayout mineExit;

  @NonNull
  public final LinearLayout mineFankui;

  @NonNull
  public final LinearLayout mineGuanyu;

  @NonNull
  public final ImageView mineHead;

  @NonNull
  public final LinearLayout mineHuangou;

  @NonNull
  public final LinearLayout mineHuiyi;

  @NonNull
  public final ImageView mineHuiyiImg;

  @NonNull
  public final LinearLayout mineJifen;

  @NonNull
  public final LinearLayout mineKefu;

  @NonNull
  public final TextView mineName;

  @NonNull
  public final LinearLayout mineTuihuanhuo;

  @NonNull
  public final TextView mineTuikuanNum;

  @NonNull
  public final LinearLayout mineTuikuanshouhou;

  @NonNull
  public final LinearLayout mineYinsi;

  @NonNull
  public final LinearLayout mineYishouhuo;

  @NonNull
  public final TextView mineYishouhuoNum;

  @NonNull
  public final TextView tvJifen;

  /**
   * Private, so instances come only from bind, which has already checked every argument; this
   * constructor only stores the references. Its parameter order is the order the arguments in bind
   * must follow.
   */
  private FragmentMineBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView imgExit,
      @NonNull ImageView imgHuangou, @NonNull ImageView imgJifen, @NonNull TextView lineExit,
      @NonNull TextView lineFankui, @NonNull TextView lineGuanyu, @NonNull TextView lineHuangou,
      @NonNull TextView lineHuiyi, @NonNull TextView lineJifen, @NonNull TextView lineKefu,
      @NonNull TextView lineTuihuanhuo, @NonNull LinearLayout mineAll,
      @NonNull LinearLayout mineDaifahuo, @NonNull TextView mineDaifahuoNum,
      @NonNull LinearLayout mineDaifukuan, @NonNull TextView mineDaifukuanNum,
      @NonNull LinearLayout mineDaishouhuo, @NonNull TextView mineDaishouhuoNum,
      @NonNull LinearLayout mineExit, @NonNull LinearLayout mineFankui,
      @NonNull LinearLayout mineGuanyu, @NonNull ImageView mineHead,
      @NonNull LinearLayout mineHuangou, @NonNull LinearLayout mineHuiyi,
      @NonNull ImageView mineHuiyiImg, @NonNull LinearLayout mineJifen,
      @NonNull LinearLayout mineKefu, @NonNull TextView mineName,
      @NonNull LinearLayout mineTuihuanhuo, @NonNull TextView mineTuikuanNum,
      @NonNull LinearLayout mineTuikuanshouhou, @NonNull LinearLayout mineYinsi,
      @NonNull LinearLayout mineYishouhuo, @NonNull TextView mineYishouhuoNum,
      @NonNull TextView tvJifen) {
    this.rootView = rootView;
    this.imgExit = imgExit;
    this.imgHuangou = imgHuangou;
    this.imgJifen = imgJifen;
    this.lineExit = lineExit;
    this.lineFankui = lineFankui;
    this.lineGuanyu = lineGuanyu;
    this.lineHuangou = lineHuangou;
    this.lineHuiyi = lineHuiyi;
    this.lineJifen = lineJifen;
    this.lineKefu = lineKefu;
    this.lineTuihuanhuo = lineTuihuanhuo;
    this.mineAll = mineAll;
    this.mineDaifahuo = mineDaifahuo;
    this.mineDaifahuoNum = mineDaifahuoNum;
    this.mineDaifukuan = mineDaifukuan;
    this.mineDaifukuanNum = mineDaifukuanNum;
    this.mineDaishouhuo = mineDaishouhuo;
    this.mineDaishouhuoNum = mineDaishouhuoNum;
    this.mineExit = mineExit;
    this.mineFankui = mineFankui;
    this.mineGuanyu = mineGuanyu;
    this.mineHead = mineHead;
    this.mineHuangou = mineHuangou;
    this.mineHuiyi = mineHuiyi;
    this.mineHuiyiImg = mineHuiyiImg;
    this.mineJifen = mineJifen;
    this.mineKefu = mineKefu;
    this.mineName = mineName;
    this.mineTuihuanhuo = mineTuihuanhuo;
    this.mineTuikuanNum = mineTuikuanNum;
    this.mineTuikuanshouhou = mineTuikuanshouhou;
    this.mineYinsi = mineYinsi;
    this.mineYishouhuo = mineYishouhuo;
    this.mineYishouhuoNum = mineYishouhuoNum;
    this.tvJifen = tvJifen;
  }

  /**
   * Returns the same view bind received, typed as LinearLayoutCompat rather than plain View.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and no attaching. Without a parent, the
   * inflater builds no layout params for the root from its layout attributes.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is then used directly.
   * When attachToParent is false, a non-null parent only supplies layout params for the inflated
   * root.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout's own root rather than
    // the parent. bind needs that root, and attaching, when asked for, is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must already contain the fragment_mine hierarchy, whether from inflate or from a
   * caller that inflated the layout itself. A binding is returned only when all 35 IDs resolve.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is declared outside the labeled block so the code
    // after the block can still read the ID that failed.
    int id;
    // Any break leaves this block, skipping its return, and lands on the code that reports the
    // missing ID. The block cannot simply run off its end, because it finishes with a return.
    missingId: {
      id = R.id.img_exit;
      // findChildViewById searches the views under the root and returns null when none has the ID.
      // The result is assigned to the declared type, so an element of another type under this ID
      // fails with a ClassCastException, not a null.
      ImageView imgExit = ViewBindings.findChildViewById(rootView, id);
      if (imgExit == null) {
        break missingId;
      }

      id = R.id.img_huangou;
      ImageView imgHuangou = ViewBindings.findChildViewById(rootView, id);
      if (imgHuangou == null) {
        break missingId;
      }

      id = R.id.img_jifen;
      ImageView imgJifen = ViewBindings.findChildViewById(rootView, id);
      if (imgJifen == null) {
        break missingId;
      }

      id = R.id.line_exit;
      TextView lineExit = ViewBindings.findChildViewById(rootView, id);
      if (lineExit == null) {
        break missingId;
      }

      id = R.id.line_fankui;
      TextView lineFankui = ViewBindings.findChildViewById(rootView, id);
      if (lineFankui == null) {
        break missingId;
      }

      id = R.id.line_guanyu;
      TextView lineGuanyu = ViewBindings.findChildViewById(rootView, id);
      if (lineGuanyu == null) {
        break missingId;
      }

      id = R.id.line_huangou;
      TextView lineHuangou = ViewBindings.findChildViewById(rootView, id);
      if (lineHuangou == null) {
        break missingId;
      }

      id = R.id.line_huiyi;
      TextView lineHuiyi = ViewBindings.findChildViewById(rootView, id);
      if (lineHuiyi == null) {
        break missingId;
      }

      id = R.id.line_jifen;
      TextView lineJifen = ViewBindings.findChildViewById(rootView, id);
      if (lineJifen == null) {
        break missingId;
      }

      id = R.id.line_kefu;
      TextView lineKefu = ViewBindings.findChildViewById(rootView, id);
      if (lineKefu == null) {
        break missingId;
      }

      id = R.id.line_tuihuanhuo;
      TextView lineTuihuanhuo = ViewBindings.findChildViewById(rootView, id);
      if (lineTuihuanhuo == null) {
        break missingId;
      }

      // Lookups run in field order, so when several IDs are missing the exception names the
      // earliest in this sequence. For example, with both mine_head and tv_jifen absent, the
      // message names mine_head; once that is fixed, the next call reports tv_jifen.
      id = R.id.mine_all;
      LinearLayout mineAll = ViewBindings.findChildViewById(rootView, id);
      if (mineAll == null) {
        break missingId;
      }

      id = R.id.mine_daifahuo;
      LinearLayout mineDaifahuo = ViewBindings.findChildViewById(rootView, id);
      if (mineDaifahuo == null) {
        break missingId;
      }

      id = R.id.mine_daifahuo_num;
      TextView mineDaifahuoNum = ViewBindings.findChildViewById(rootView, id);
      if (mineDaifahuoNum == null) {
        break missingId;
      }

      id = R.id.mine_daifukuan;
      LinearLayout mineDaifukuan = ViewBindings.findChildViewById(rootView, id);
      if (mineDaifukuan == null) {
        break missingId;
      }

      id = R.id.mine_daifukuan_num;
      TextView mineDaifukuanNum = ViewBindings.findChildViewById(rootView, id);
      if (mineDaifukuanNum == null) {
        break missingId;
      }

      id = R.id.mine_daishouhuo;
      LinearLayout mineDaishouhuo = ViewBindings.findChildViewById(rootView, id);
      if (mineDaishouhuo == null) {
        break missingId;
      }

      id = R.id.mine_daishouhuo_num;
      TextView mineDaishouhuoNum = ViewBindings.findChildViewById(rootView, id);
      if (mineDaishouhuoNum == null) {
        break missingId;
      }

      id = R.id.mine_exit;
      LinearLayout mineExit = ViewBindings.findChildViewById(rootView, id);
      if (mineExit == null) {
        break missingId;
      }

      id = R.id.mine_fankui;
      LinearLayout mineFankui = ViewBindings.findChildViewById(rootView, id);
      if (mineFankui == null) {
        break missingId;
      }

      id = R.id.mine_guanyu;
      LinearLayout mineGuanyu = ViewBindings.findChildViewById(rootView, id);
      if (mineGuanyu == null) {
        break missingId;
      }

      id = R.id.mine_head;
      ImageView mineHead = ViewBindings.findChildViewById(rootView, id);
      if (mineHead == null) {
        break missingId;
      }

      id = R.id.mine_huangou;
      LinearLayout mineHuangou = ViewBindings.findChildViewById(rootView, id);
      if (mineHuangou == null) {
        break missingId;
      }

      id = R.id.mine_huiyi;
      LinearLayout mineHuiyi = ViewBindings.findChildViewById(rootView, id);
      if (mineHuiyi == null) {
        break missingId;
      }

      id = R.id.mine_huiyi_img;
      ImageView mineHuiyiImg = ViewBindings.findChildViewById(rootView, id);
      if (mineHuiyiImg == null) {
        break missingId;
      }

      id = R.id.mine_jifen;
      LinearLayout mineJifen = ViewBindings.findChildViewById(rootView, id);
      if (mineJifen == null) {
        break missingId;
      }

      id = R.id.mine_kefu;
      LinearLayout mineKefu = ViewBindings.findChildViewById(rootView, id);
      if (mineKefu == null) {
        break missingId;
      }

      id = R.id.mine_name;
      TextView mineName = ViewBindings.findChildViewById(rootView, id);
      if (mineName == null) {
        break missingId;
      }

      id = R.id.mine_tuihuanhuo;
      LinearLayout mineTuihuanhuo = ViewBindings.findChildViewById(rootView, id);
      if (mineTuihuanhuo == null) {
        break missingId;
      }

      id = R.id.mine_tuikuan_num;
      TextView mineTuikuanNum = ViewBindings.findChildViewById(rootView, id);
      if (mineTuikuanNum == null) {
        break missingId;
      }

      id = R.id.mine_tuikuanshouhou;
      LinearLayout mineTuikuanshouhou = ViewBindings.findChildViewById(rootView, id);
      if (mineTuikuanshouhou == null) {
        break missingId;
      }

      id = R.id.mine_yinsi;
      LinearLayout mineYinsi = ViewBindings.findChildViewById(rootView, id);
      if (mineYinsi == null) {
        break missingId;
      }

      id = R.id.mine_yishouhuo;
      LinearLayout mineYishouhuo = ViewBindings.findChildViewById(rootView, id);
      if (mineYishouhuo == null) {
        break missingId;
      }

      id = R.id.mine_yishouhuo_num;
      TextView mineYishouhuoNum = ViewBindings.findChildViewById(rootView, id);
      if (mineYishouhuoNum == null) {
        break missingId;
      }

      // Last check; reaching the return below means every one of the 35 lookups found its view.
      id = R.id.tv_jifen;
      TextView tvJifen = ViewBindings.findChildViewById(rootView, id);
      if (tvJifen == null) {
        break missingId;
      }

      // Casting the root throws a ClassCastException if the layout's top element is not a
      // LinearLayoutCompat, a case the ID checks above do not catch. The arguments must match the
      // constructor's parameter order exactly. Many share a type, so swapping two of them still
      // compiles but wires fields to the wrong views.
      return new FragmentMineBinding((LinearLayoutCompat) rootView, imgExit, imgHuangou, imgJifen,
          lineExit, lineFankui, lineGuanyu, lineHuangou, lineHuiyi, lineJifen, lineKefu,
          lineTuihuanhuo, mineAll, mineDaifahuo, mineDaifahuoNum, mineDaifukuan, mineDaifukuanNum,
          mineDaishouhuo, mineDaishouhuoNum, mineExit, mineFankui, mineGuanyu, mineHead, mineHuangou,
          mineHuiyi, mineHuiyiImg, mineJifen, mineKefu, mineName, mineTuihuanhuo, mineTuikuanNum,
          mineTuikuanshouhou, mineYinsi, mineYishouhuo, mineYishouhuoNum, tvJifen);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns that int into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing tv_jifen, the message ends with the resource name, one whose type/entry part
    // is id/tv_jifen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

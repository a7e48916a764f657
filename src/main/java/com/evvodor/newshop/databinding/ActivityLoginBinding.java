/*
 * Wraps the view tree of the activity_login layout, giving typed, final references to its button,
 * edit fields, text views, image views and linear layouts. Either inflate overload inflates the
 * layout and hands the resulting root to bind. bind looks up each child by resource ID in a fixed
 * order and, if all are found, passes them with the root to the private constructor. A missing
 * child stops the lookups and raises a NullPointerException naming its ID, so an instance exists
 * only when every field is filled. getRoot returns the same root view that bind received.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

public final class ActivityLoginBinding implements ViewBinding{
    /**
     * Private so that callers reach the root through getRoot; it is the very view passed to bind,
     * narrowed to LinearLayout, so the layout's top element must be a LinearLayout.
     */
    private final LinearLayout rootView;


    @NonNull public final LinearLayout loginAccountLin;

    @NonNull public final TextView loginAccountTv;

    @NonNull public final TextView loginLoginTv;

    @NonNull public final TextView loginLoginWay;

    @NonNull public final EditText loginPsdEdt;

    @NonNull public final LinearLayout loginPsdLin;

    @NonNull public final TextView loginPsdTv;

    @NonNull public final LinearLayout loginXieyiLin;

    @NonNull public final ImageView loginXieyiNo;

    @NonNull public final ImageView loginXieyiOk;

    @NonNull public final EditText loginYanzhengEdt;

    @NonNull public final LinearLayout loginYanzhengLin;

    @NonNull public final TextView loginYanzhengTv;

    @NonNull public final TextView tvAgreement1;

    @NonNull public final TextView tvAgreement2;
    /**
     * btnLogin and loginAccountEdt are declared last but come first among the view parameters of
     * the constructor, right after the root; the call in bind must keep that positional order,
     * since several parameters share a type and a swap would still compile.
     */
    @NonNull public final Button btnLogin;
    @NonNull public final EditText loginAccountEdt;

    /**
     * Private, so bind is the single way to create an instance; it only copies the references it
     * is given and performs no checks of its own.
     */
    private ActivityLoginBinding(@NonNull LinearLayout rootView,
                                  @NonNull Button btnLogin, @NonNull EditText loginAccountEdt,
                                  @NonNull LinearLayout loginAccountLin, @NonNull TextView loginAccountTv,
                                  @NonNull TextView loginLoginTv,@NonNull TextView loginLoginWay,
                                  @NonNull EditText loginPsdEdt, @NonNull LinearLayout loginPsdLin,
                                  @NonNull TextView loginPsdTv, @NonNull LinearLayout loginXieyiLin,
                                  @NonNull ImageView loginXieyiNo,@NonNull ImageView loginXieyiOk,
                                  @NonNull EditText loginYanzhengEdt, @NonNull LinearLayout loginYanzhengLin,
                                  @NonNull TextView loginYanzhengTv, @NonNull TextView tvAgreement1,
                                  @NonNull TextView tvAgreement2) {
        this.rootView = rootView;
        this.btnLogin=btnLogin;
        this.loginAccountEdt=loginAccountEdt;
        this.loginAccountLin = loginAccountLin;
        this.loginAccountTv = loginAccountTv;
        this.loginLoginTv = loginLoginTv;
        this.loginLoginWay = loginLoginWay;
        this.loginPsdEdt = loginPsdEdt;
        this.loginPsdLin = loginPsdLin;
        this.loginPsdTv = loginPsdTv;
        this.loginXieyiLin = loginXieyiLin;
        this.loginXieyiNo = loginXieyiNo;
        this.loginXieyiOk = loginXieyiOk;
        this.loginYanzhengEdt = loginYanzhengEdt;
        this.loginYanzhengLin = loginYanzhengLin;
        this.loginYanzhengTv = loginYanzhengTv;
        this.tvAgreement1 = tvAgreement1;
        this.tvAgreement2 = tvAgreement2;
    }
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the inflated root gets no layout
        // parameters derived from a parent.
        return inflate(inflater, null, false);
    }
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching is wanted, because inflate then
        // returns the layout's own root rather than the parent, which bind needs; the parent still
        // supplies layout parameters, and attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; with a null parent this
            // call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so that after a break it still names the child
        // that was not found.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw
        // below; since lookups run in a fixed order, only the first missing ID is reported, so
        // with both login_psd_edt and tv_agreement2 absent the message names login_psd_edt.
        missingId:
        {
            // id is set before each lookup rather than after, so a null result leaves it pointing
            // at the view just searched for.
            id = R.id.btn_login;
            Button btnLogin = ViewBindings.findChildViewById(rootView, R.id.btn_login);
            if (btnLogin == null) {
                break missingId;
            }
            id = R.id.login_account_edt;
            EditText loginAccountEdt = ViewBindings.findChildViewById(rootView, R.id.login_account_edt);
            if (loginAccountEdt == null) {
                break missingId;
            }

            id = R.id.login_account_lin;
            LinearLayout loginAccountLin = ViewBindings.findChildViewById(rootView, R.id.login_account_lin);
            if (loginAccountLin == null) {
                break missingId;
            }

            id = R.id.login_account_tv;
            TextView loginAccountTv = ViewBindings.findChildViewById(rootView, R.id.login_account_tv);
            if (loginAccountTv == null) {
                break missingId;
            }

            id = R.id.login_login_tv;
            TextView loginLoginTv = ViewBindings.findChildViewById(rootView, R.id.login_login_tv);
            if (loginLoginTv == null) {
                break missingId;
            }

            id = R.id.login_login_way;
            TextView loginLoginWay = ViewBindings.findChildViewById(rootView, R.id.login_login_way);
            if (loginLoginWay == null) {
                break missingId;
            }

            id = R.id.login_psd_edt;
            EditText loginPsdEdt = ViewBindings.findChildViewById(rootView, R.id.login_psd_edt);
            if (loginPsdEdt == null) {
                break missingId;
            }

            id = R.id.login_psd_lin;
            LinearLayout loginPsdLin = ViewBindings.findChildViewById(rootView, R.id.login_psd_lin);
            if (loginPsdLin == null) {
                break missingId;
            }

            id = R.id.login_psd_tv;
            TextView loginPsdTv = ViewBindings.findChildViewById(rootView, R.id.login_psd_tv);
            if (loginPsdTv == null) {
                break missingId;
            }

            id = R.id.login_xieyi_lin;
            LinearLayout loginXieyiLin = ViewBindings.findChildViewById(rootView, R.id.login_xieyi_lin);
            if (loginXieyiLin == null) {
                break missingId;
            }

            id = R.id.login_xieyi_no;
            ImageView loginXieyiNo = ViewBindings.findChildViewById(rootView, R.id.login_xieyi_no);
            if (loginXieyiNo == null) {
                break missingId;
            }

            id = R.id.login_xieyi_ok;
            ImageView loginXieyiOk = ViewBindings.findChildViewById(rootView, R.id.login_xieyi_ok);
            if (loginXieyiOk == null) {
                break missingId;
            }

            id = R.id.login_yanzheng_edt;
            EditText loginYanzhengEdt = ViewBindings.findChildViewById(rootView, R.id.login_yanzheng_edt);
            if (loginYanzhengEdt == null) {
                break missingId;
            }

            id = R.id.login_yanzheng_lin;
            LinearLayout loginYanzhengLin = ViewBindings.findChildViewById(rootView, R.id.login_yanzheng_lin);
            if (loginYanzhengLin == null) {
                break missingId;
            }

            id = R.id.login_yanzheng_tv;
            TextView loginYanzhengTv = ViewBindings.findChildViewById(rootView, R.id.login_yanzheng_tv);
            if (loginYanzhengTv == null) {
                break missingId;
            }

            id = R.id.tv_agreement1;
            TextView tvAgreement1 = ViewBindings.findChildViewById(rootView, R.id.tv_agreement1);
            if (tvAgreement1 == null) {
                break missingId;
            }

            id = R.id.tv_agreement2;
            TextView tvAgreement2 = ViewBindings.findChildViewById(rootView, R.id.tv_agreement2);
            if (tvAgreement2 == null) {
                break missingId;
            }

            // The cast makes bind throw ClassCastException if the given root is not a
            // LinearLayout; the arguments follow the constructor's order, root first, then
            // btnLogin and loginAccountEdt.
            return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, loginAccountEdt,
                    loginAccountLin, loginAccountTv,
                    loginLoginTv, loginLoginWay,
                    loginPsdEdt, loginPsdLin,
                    loginPsdTv, loginXieyiLin,
                    loginXieyiNo, loginXieyiOk,
                    loginYanzhengEdt, loginYanzhengLin,
                    loginYanzhengTv, tvAgreement1,
                    tvAgreement2);
        }
        // getResourceName turns the numeric ID into a readable name in the form
        // package:id/btn_login for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing with an exception instead of returning null means callers either get a fully
        // filled binding or none at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }



}

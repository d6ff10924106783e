/*
 * Binds UserFragment's views from a layout source. The constructor assigns each required view to
 * its field on target and, for eight clickable views, stores the raw view in a private field and
 * sets a listener built from this binding and target; the bind-phone, wallet, order, logout, about
 * and offline listeners forward debounced clicks to target.onClick. unbind nulls every field,
 * removes the eight listeners and clears target, so it may run once and only after construction.
 */
package com.velretia.water.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
    /**
     * Set by the constructor; unbind reads it through a local copy to reject a second call and
     * nulls it only at the very end.
     */
    protected T target;

    private View imgUserView;

    private View bindWechatView;

    private View bindPhoneView;

    /**
     * walletView through offlineView belong to rows with no field on target, so these private
     * fields are the only references unbind has to them.
     */
    private View walletView;

    private View ordersView;

    private View logoutView;

    private View aboutView;

    private View offlineView;

    /**
     * Lookups run in the order written; a missing or wrongly typed id makes Butter Knife throw,
     * and fields assigned before that stay set on target.
     */
    public UserFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // view holds the raw view for each lookup that also gets a listener and is saved to a
        // private field before the next lookup reuses it.
        View view;
        view = finder.findRequiredView(source, R.id.img_user, "field 'imgUser' and method 'onClick'");
        target.imgUser = finder.castView(view, R.id.img_user, "field 'imgUser'", ImageView.class);
        imgUserView = view;
        // The listener goes on the object now held by target.imgUser and imgUserView alike.
        view.setOnClickListener(new ImgUserClickListener(this, target));
        target.txtUserName = finder.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
        target.txtBalance = finder.findRequiredViewAsType(source, R.id.txt_balance, "field 'txtBalance'", TextView.class);
        target.txtBindWechat = finder.findRequiredViewAsType(source, R.id.txt_bind_wechat, "field 'txtBindWechat'", TextView.class);
        target.txtBindPhone = finder.findRequiredViewAsType(source, R.id.txt_bind_phone, "field 'txtBindPhone'", TextView.class);
        target.textVersion = finder.findRequiredViewAsType(source, R.id.textVersion, "field 'textVersion'", TextView.class);
        target.linearlayoutExtension = finder.findRequiredViewAsType(source, R.id.linearlayout_extension, "field 'linearlayoutExtension'", LinearLayout.class);
        target.iconBackWechat = finder.findRequiredViewAsType(source, R.id.iconBackWechat, "field 'iconBackWechat'", ImageView.class);
        target.iconBackPhone = finder.findRequiredViewAsType(source, R.id.iconBackPhone, "field 'iconBackPhone'", ImageView.class);
        target.textID = finder.findRequiredViewAsType(source, R.id.text_id, "field 'textID'", TextView.class);
        target.iconBindPhone = finder.findRequiredViewAsType(source, R.id.icon_bind_phone, "field 'iconBindPhone'", ImageView.class);
        target.iconBindWechat = finder.findRequiredViewAsType(source, R.id.icon_bind_wechat, "field 'iconBindWechat'", ImageView.class);
        target.iconWallet = finder.findRequiredViewAsType(source, R.id.icon_wallet, "field 'iconWallet'", ImageView.class);
        target.iconOrders = finder.findRequiredViewAsType(source, R.id.icon_orders, "field 'iconOrders'", ImageView.class);
        target.iconAbout = finder.findRequiredViewAsType(source, R.id.icon_about, "field 'iconAbout'", ImageView.class);
        target.iconOffline = finder.findRequiredViewAsType(source, R.id.icon_offline, "field 'iconOffline'", ImageView.class);
        target.iconLogout = finder.findRequiredViewAsType(source, R.id.icon_logout, "field 'iconLogout'", ImageView.class);
        target.linearLayoutOffline = finder.findRequiredViewAsType(source, R.id.linearlayout_offline, "field 'linearLayoutOffline'", LinearLayout.class);
        target.linearLayoutOnline = finder.findRequiredViewAsType(source, R.id.linearlayout_online, "field 'linearLayoutOnline'", LinearLayout.class);
        // textOfflineId comes from text_id2, while textID above comes from text_id.
        target.textOfflineId = finder.findRequiredViewAsType(source, R.id.text_id2, "field 'textOfflineId'", TextView.class);
        target.textPrePay = finder.findRequiredViewAsType(source, R.id.text_prepay, "field 'textPrePay'", TextView.class);
        // These two rows are both fields and click targets, so they use findRequiredView with
        // castView instead of findRequiredViewAsType.
        view = finder.findRequiredView(source, R.id.llayout_bind_wechat, "field 'llayoutBindWechat' and method 'onClick'");
        target.llayoutBindWechat = finder.castView(view, R.id.llayout_bind_wechat, "field 'llayoutBindWechat'", LinearLayout.class);
        bindWechatView = view;
        // BindWechatClickListener, like ImgUserClickListener, is constructed from this binding and
        // target in the same way as the row listeners.
        view.setOnClickListener(new BindWechatClickListener(this, target));
        view = finder.findRequiredView(source, R.id.llayout_bind_phone, "field 'llayoutBindPhone' and method 'onClick'");
        target.llayoutBindPhone = finder.castView(view, R.id.llayout_bind_phone, "field 'llayoutBindPhone'", LinearLayout.class);
        bindPhoneView = view;
        view.setOnClickListener(new BindPhoneClickListener(this, target));
        target.imageBindedWechat = finder.findRequiredViewAsType(source, R.id.imageview_binded_wechat, "field 'imageBindedWechat'", ImageView.class);
        target.imageBindedPhone = finder.findRequiredViewAsType(source, R.id.imageview_binded_phone, "field 'imageBindedPhone'", ImageView.class);
        // From here the description names only method 'onClick': these rows get a listener and no
        // field on target.
        view = finder.findRequiredView(source, R.id.llayout_wallet, "method 'onClick'");
        walletView = view;
        view.setOnClickListener(new WalletClickListener(this, target));
        view = finder.findRequiredView(source, R.id.llayout_order, "method 'onClick'");
        ordersView = view;
        view.setOnClickListener(new OrdersClickListener(this, target));
        view = finder.findRequiredView(source, R.id.llayout_logout, "method 'onClick'");
        logoutView = view;
        view.setOnClickListener(new LogoutClickListener(this, target));
        view = finder.findRequiredView(source, R.id.llayout_about, "method 'onClick'");
        aboutView = view;
        view.setOnClickListener(new AboutClickListener(this, target));
        view = finder.findRequiredView(source, R.id.llayout_offline, "method 'onClick'");
        offlineView = view;
        view.setOnClickListener(new OfflineClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unlike the activity and ControlFragment bindings, which return quietly, a second unbind
        // throws IllegalStateException here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field assigned in the constructor is nulled in this block; a new field there needs
        // a matching line here.
        target.imgUser = null;
        target.txtUserName = null;
        target.txtBalance = null;
        target.txtBindWechat = null;
        target.txtBindPhone = null;
        target.textVersion = null;
        target.linearlayoutExtension = null;
        target.iconBackWechat = null;
        target.iconBackPhone = null;
        target.textID = null;
        target.iconBindPhone = null;
        target.iconBindWechat = null;
        target.iconWallet = null;
        target.iconOrders = null;
        target.iconAbout = null;
        target.iconOffline = null;
        target.iconLogout = null;
        target.linearLayoutOffline = null;
        target.linearLayoutOnline = null;
        target.textOfflineId = null;
        target.textPrePay = null;
        target.llayoutBindWechat = null;
        target.llayoutBindPhone = null;
        target.imageBindedWechat = null;
        target.imageBindedPhone = null;

        // Each listener is removed before its view reference is dropped, so the views stop holding
        // listeners that point back to this binding and the fragment.
        imgUserView.setOnClickListener(null);
        imgUserView = null;
        bindWechatView.setOnClickListener(null);
        bindWechatView = null;
        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
        walletView.setOnClickListener(null);
        walletView = null;
        ordersView.setOnClickListener(null);
        ordersView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        offlineView.setOnClickListener(null);
        offlineView = null;

        // Cleared last, so the guard above trips only after a teardown has finished.
        this.target = null;
    }
}

/*
 * Shows the signed-in user's profile page: avatar, name, ID, balance, WeChat and phone binding
 * state, offline prepayment, server-supplied menu icons, extension links and the app version. The
 * view is filled in onCreateView and onViewCreated from the static MyApplication.currentUser and
 * from serialized settings cached in SharedPrefs. After that, ActionReceiver keeps it current,
 * reacting to app broadcasts for login, crop results, WeChat authorization, balance changes and
 * network state. Server calls go through PostPresenter, which reports back through the PostView
 * callbacks here. An avatar upload runs pickAvatar, then the crop activity, a broadcast,
 * presenter.uploadFile and onPostResult; a WeChat bind runs loginWechat, a broadcast,
 * presenter.postBind and onBindResult.
 */
package com.velretia.water.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.velretia.wechat.WechatHelper;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.data.api.UserServiceImpl;
import com.velretia.water.entity.OnlineOrder;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.entity.User;
import com.velretia.water.entity.setting.Ext;
import com.velretia.water.entity.setting.Tpl;
import com.velretia.water.net.model.WechatBindRequest;
import com.velretia.water.net.response.BindResp;
import com.velretia.water.net.response.PostResp;
import com.velretia.water.net.response.WXMsgResponse;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.presenter.PostPresenter;
import com.velretia.water.view.PostView;
import com.velretia.water.service.OfflineIntentService;
import com.velretia.water.ui.activity.AboutActivity;
import com.velretia.water.ui.activity.BindPhoneActivity;
import com.velretia.water.ui.activity.CropImageActivity;
import com.velretia.water.ui.activity.LoginSelectActivity;
import com.velretia.water.ui.activity.MainActivity;
import com.velretia.water.ui.activity.OfflineActivity;
import com.velretia.water.ui.activity.OrderActivity;
import com.velretia.water.ui.activity.WalletActivity;
import com.velretia.water.util.LoadingDialog;
import com.velretia.water.util.OnlineOrderStore;
import com.velretia.water.util.OrderRecordStore;
import com.velretia.water.util.SerializeUtil;
import com.velretia.water.util.SharedPrefs;
import com.velretia.water.util.TipDialog;
import com.velretia.water.util.UserPrefs;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserFragment extends Fragment implements PostView {
    /**
     * Request code that lets onActivityResult tell the image-picker result apart from other
     * results delivered to this fragment.
     */
    final static int REQUEST_PICK_AVATAR = 1;
    boolean loaded = false;
    @BindView(R.id.img_user)
    ImageView imgUser;
    @BindView(R.id.txt_user_name)
    TextView txtUserName;
    @BindView(R.id.txt_balance)
    TextView txtBalance;
    @BindView(R.id.txt_bind_wechat)
    TextView txtBindWechat;
    @BindView(R.id.txt_bind_phone)
    TextView txtBindPhone;
    @BindView(R.id.text_id)
    TextView textID;
    @BindView(R.id.text_id2)
    TextView textOfflineId;
    @BindView(R.id.text_prepay)
    TextView textPrePay;
    @BindView(R.id.textVersion)
    TextView textVersion;
    @BindView(R.id.linearlayout_online)
    LinearLayout linearLayoutOnline;
    @BindView(R.id.linearlayout_offline)
    LinearLayout linearLayoutOffline;
    @BindView(R.id.linearlayout_extension)
    LinearLayout linearlayoutExtension;
    @BindView(R.id.iconBackWechat)
    ImageView iconBackWechat;
    @BindView(R.id.iconBackPhone)
    ImageView iconBackPhone;
    @BindView(R.id.imageview_binded_wechat)
    ImageView imageBindedWechat;
    @BindView(R.id.imageview_binded_phone)
    ImageView imageBindedPhone;
    @BindView(R.id.icon_bind_wechat)
    ImageView iconBindWechat;
    @BindView(R.id.icon_bind_phone)
    ImageView iconBindPhone;
    @BindView(R.id.icon_wallet)
    ImageView iconWallet;
    @BindView(R.id.icon_orders)
    ImageView iconOrders;
    @BindView(R.id.icon_about)
    ImageView iconAbout;
    @BindView(R.id.icon_logout)
    ImageView iconLogout;
    @BindView(R.id.icon_offline)
    ImageView iconOffline;
    @BindView(R.id.llayout_bind_phone)
    LinearLayout llayoutBindPhone;
    @BindView(R.id.llayout_bind_wechat)
    LinearLayout llayoutBindWechat;
    public UserPrefs sessionManager;
    /**
     * Per-user store of online orders, keyed by user ID. It is created in onCreateView when a user
     * exists and replaced on every login broadcast; checkOrderState and uploadOnlineOrders read
     * it.
     */
    OnlineOrderStore onlineOrderManager;
    /**
     * Rebuilt by every refreshOfflinePrepay call, so it stays null until that runs with a user
     * set; onHiddenChanged and checkOrderState do nothing while it is null.
     */
    OrderRecordStore offlineOrderManager;
    /**
     * Built lazily on the first logout tap and then reused, so its listeners are attached only
     * once.
     */
    AlertDialog logoutDialog;
    private View rootView;
    private PostPresenter presenter;
    /**
     * Set from the crop broadcast just before upload, so onPostResult can show the local file as
     * soon as the server accepts it.
     */
    private File avatarFile;
    private UserServiceImpl userApi;
    private LoadingDialog loadingDialog;
    private EquipmentRepository orderApi;
    private boolean initialized = false;
    private SharedPrefs localCache;
    private Tpl.Data.DataUser userData;
    private ActionReceiver actionReceiver;
    /**
     * Set by loginWechat and cleared by the first WeChat broadcast. Only a bind this fragment
     * started triggers postBind, and a repeated broadcast cannot bind twice.
     */
    private boolean waitingWechatLogin;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_user, viewGroup,
                false);
        // Must run before any @BindView field is touched below, or those fields are still null.
        ButterKnife.bind(this, rootView);
        // With no user, the login screen is opened but this method carries on. Every user-specific
        // step below checks for null, so the view still inflates with default content.
        if (MyApplication.currentUser == null) {
            startActivity(new Intent(getActivity(), LoginSelectActivity.class));
        }

        presenter = new PostPresenter(this);
        // Created only once per fragment instance here; a later login broadcast replaces it with
        // one for the new user.
        if (onlineOrderManager == null && MyApplication.currentUser != null) {
            onlineOrderManager = new OnlineOrderStore();
            onlineOrderManager.init(MyApplication.currentUser.getId());
        }
        // Registered here and unregistered in onDestroyView, so each view lifetime holds one
        // registration.
        registerActionReceiver();

        loadExtensions();
        if (MyApplication.currentUser != null) {
            textID.setText(MyApplication.currentUser.getId());

            textOfflineId.setText("您个人ID：" + MyApplication.currentUser.getId());
            txtUserName.setText(MyApplication.currentUser.getNickname());

            if (!TextUtils.isEmpty(MyApplication.currentUser.getHeadImgUrl())) {
                Picasso.with(getActivity())
                        .load(MyApplication.currentUser.getHeadImgUrl())
                        .into(imgUser);
            } else {
                imgUser.setImageResource(R.mipmap.logo);
            }
            if (MyApplication.currentUser != null) {
                // The balance is divided by 100.0 for display, so a stored 1250 shows as 余额：￥12.5.
                txtBalance.setText("余额：￥"
                        + MyApplication.currentUser.getBalance() / 100.0);

                // A non-empty WeChat open ID means the account is already bound: the bind row is
                // hidden and the bound badge is shown instead.
                if (!TextUtils.isEmpty(MyApplication.currentUser.getWxOpenID())) {
                    txtBindWechat.setText("已绑定微信");
                    iconBackWechat.setVisibility(View.INVISIBLE);
                    llayoutBindWechat.setVisibility(View.GONE);
                    imageBindedWechat.setVisibility(View.VISIBLE);
                } else {
                    llayoutBindWechat.setVisibility(View.VISIBLE);
                    imageBindedWechat.setVisibility(View.GONE);
                }
                // Same rule as WeChat: a non-empty phone number hides the bind row and shows the
                // bound badge.
                if (!TextUtils.isEmpty(MyApplication.currentUser.getPhone())) {
                    txtBindPhone.setText("已绑定手机");
                    iconBackPhone.setVisibility(View.INVISIBLE);
                    llayoutBindPhone.setVisibility(View.GONE);
                    imageBindedPhone.setVisibility(View.VISIBLE);
                } else {
                    llayoutBindPhone.setVisibility(View.VISIBLE);
                    imageBindedPhone.setVisibility(View.GONE);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These steps do not depend on the user fields set in onCreateView. The online or offline
        // panel is chosen from connectivity right now, and later changes arrive as network
        // broadcasts.
        showVersion();
        loadUserIcons();
        refreshOfflinePrepay();
        // Offline hides the online panel with INVISIBLE, which keeps its space in the layout.
        // Online hides the offline panel with GONE.
        if (!isNetworkAvailable()) {
            linearLayoutOffline.setVisibility(View.VISIBLE);
            linearLayoutOnline.setVisibility(View.INVISIBLE);
        } else {
            linearLayoutOffline.setVisibility(View.GONE);
            linearLayoutOnline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when there is an active network that reports itself available; no active network
     * at all gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) {
            return manager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    /**
     * Builds a fresh store for the current user each call. When offline access is granted, the
     * stored prepayment is shown divided by 100.0, so 500 becomes 5.0元; otherwise the label is
     * cleared. With no user, both the label and the store are left as they were.
     */
    public void refreshOfflinePrepay() {
        if (MyApplication.currentUser != null) {
            offlineOrderManager = new OrderRecordStore();
            offlineOrderManager.init(MyApplication.currentUser.getId());
            if (offlineOrderManager.hasAccess()) {
                OrderRecord record = offlineOrderManager.readRecord();
                textPrePay.setText("离线授权预付款：" + record.getPrepayment() / 100.0 + "元");
            } else {
                textPrePay.setText("");
            }

        }
    }

    /**
     * When the fragment is shown again while offline, the prepayment label is refreshed from the
     * store already held. The store is not rebuilt, and the label is not cleared if access has
     * gone.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !isNetworkAvailable() && offlineOrderManager != null) {
            if (offlineOrderManager.hasAccess()) {
                OrderRecord record = offlineOrderManager.readRecord();
                textPrePay.setText("离线授权预付款：" + record.getPrepayment() / 100.0 + "元");
            }
        }
    }

    /**
     * Reads the cached Tpl string from SharedPrefs and deserializes it. Each menu icon then loads
     * its remote URL (X2) when that URL is non-empty, and uses its bundled default otherwise. If
     * there is no cached value or it is not a Tpl, every icon uses its default. userData keeps the
     * last successfully parsed value.
     */
    private void loadUserIcons() {
        if (localCache == null) {
            localCache = new SharedPrefs(getActivity());
        }
        String tpl = localCache.getTpl();
        if (!TextUtils.isEmpty(tpl)) {
            Object object = SerializeUtil.deserialize(tpl);
            if (object != null && object instanceof Tpl) {
                Tpl.Data data = ((Tpl) object).getData();
                if (data != null) {
                    userData = data.getUsr();
                }
            }
        }

        if (userData != null) {
            if (!TextUtils.isEmpty(userData.getBoundWx().getX2())) {
                Picasso.with(getActivity()).load(userData.getBoundWx().getX2()).into(iconBindWechat);
            } else {
                iconBindWechat.setImageResource(R.mipmap.icon_bind_wechat);
            }

            if (!TextUtils.isEmpty(userData.getBoundPhone().getX2())) {
                Picasso.with(getActivity()).load(userData.getBoundPhone().getX2()).into(iconBindPhone);
            } else {
                iconBindPhone.setImageResource(R.mipmap.icon_bind_phone);
            }

            if (!TextUtils.isEmpty(userData.getWallet().getX2())) {
                Picasso.with(getActivity()).load(userData.getWallet().getX2()).into(iconWallet);
            } else {
                iconWallet.setImageResource(R.mipmap.icon_wallet);
            }

            if (!TextUtils.isEmpty(userData.getOrder().getX2())) {
                Picasso.with(getActivity()).load(userData.getOrder().getX2()).into(iconOrders);
            } else {
                iconOrders.setImageResource(R.mipmap.icon_my_order);
            }

            if (!TextUtils.isEmpty(userData.getAbout().getX2())) {
                Picasso.with(getActivity()).load(userData.getAbout().getX2()).into(iconAbout);
            } else {
                iconAbout.setImageResource(R.mipmap.icon_guanyu);
            }

            if (!TextUtils.isEmpty(userData.getLogout().getX2())) {
                Picasso.with(getActivity()).load(userData.getLogout().getX2()).into(iconLogout);
            } else {
                iconLogout.setImageResource(R.mipmap.icon_logout);
            }

            if (!TextUtils.isEmpty(userData.getOffline().getX2())) {
                Picasso.with(getActivity()).load(userData.getOffline().getX2()).into(iconOffline);
            } else {
                iconOffline.setImageResource(R.mipmap.icon_offline);
            }
        } else {
            iconBindWechat.setImageResource(R.mipmap.icon_bind_wechat);
            iconBindPhone.setImageResource(R.mipmap.icon_bind_phone);
            iconWallet.setImageResource(R.mipmap.icon_wallet);
            iconOrders.setImageResource(R.mipmap.icon_my_order);
            iconAbout.setImageResource(R.mipmap.icon_guanyu);
            iconLogout.setImageResource(R.mipmap.icon_logout);
            iconOffline.setImageResource(R.mipmap.icon_offline);
        }
    }

    /**
     * Reads the cached Ext list and inflates one row per entry: the title from getT, the icon from
     * getX2 when it is non-empty, and a click listener that receives the entry. Nothing is added
     * when the cache is empty or does not deserialize to Ext.
     */
    private void loadExtensions() {
        if (localCache == null) {
            localCache = new SharedPrefs(getActivity());
        }
        String ext = localCache.getExt();
        if (!TextUtils.isEmpty(ext)) {
            Object object = SerializeUtil.deserialize(ext);
            if (object != null && object instanceof Ext) {
                List<Ext.Data> datas = ((Ext)object).getData();
                if (datas != null && !datas.isEmpty()) {
                    for (int i = 0; i < datas.size(); i++) {
                        Ext.Data data = datas.get(i);
                        if (data == null) {
                            return;
                        }
                        // The parent is passed so the row gets its layout params, but attach is
                        // false; addView below does the attaching.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_extension, linearlayoutExtension, false);
                        ImageView icon = (ImageView) view.findViewById(R.id.image_extension_icon);
                        TextView title = (TextView) view.findViewById(R.id.txt_title);
                        title.setText(data.getT());

                        String imgLink = data.getX2();
                        if (!TextUtils.isEmpty(imgLink)) {
                            Picasso.with(getActivity()).load(imgLink).into(icon);
                        }
                        view.setOnClickListener(new SettingLinkClickListener(this, data));
                        linearlayoutExtension.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Shows "V" plus the package versionName, so 2.1 appears as V2.1. If the lookup fails, the
     * label keeps its layout text.
     */
    private void showVersion() {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            textVersion.setText("V" + packageInfo.versionName);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerActionReceiver in onCreateView; each view creation registers a new
        // receiver instance.
        getActivity().unregisterReceiver(actionReceiver);
    }

    private void registerActionReceiver() {
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("water_action_login_success");
        filter.addAction("water_action_cropimage_result");
        filter.addAction("water_action_login_wechat");
        filter.addAction("water_action_balance_change");
        filter.addAction("water_action_network_connect");
        filter.addAction("water_action_network_disconnect");
        filter.addAction("water_action_network_error");
        // Only broadcasters holding MyApplication.BROADCAST_PERMISSION can reach this receiver.
        // The null handler means delivery happens on the main thread, so onReceive can update
        // views directly.
        getActivity().registerReceiver(actionReceiver, filter, MyApplication.BROADCAST_PERMISSION, null);
    }

    /**
     * One ButterKnife handler covers every clickable row. The bind rows act only while the account
     * is still unbound, even if the row is visible.
     */
    @OnClick({R.id.img_user, R.id.llayout_bind_wechat, R.id.llayout_bind_phone,
            R.id.llayout_wallet, R.id.llayout_order, R.id.llayout_about, R.id.llayout_offline, R.id.llayout_logout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user:
                pickAvatar();
                break;
            case R.id.llayout_bind_wechat:
                if (MyApplication.currentUser != null && TextUtils.isEmpty(MyApplication.currentUser.getWxOpenID())) {
                    loginWechat();
                }
                break;
            case R.id.llayout_bind_phone:
                if (MyApplication.currentUser != null && TextUtils.isEmpty(MyApplication.currentUser.getPhone())) {
                    Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                    intent.putExtra("user", MyApplication.currentUser);
                    startActivity(intent);
                }
                break;
            case R.id.llayout_wallet:
                startActivity(new Intent(getActivity(), WalletActivity.class));
                break;
            case R.id.llayout_order:
                startActivity(new Intent(getActivity(), OrderActivity.class));
                break;
            case R.id.llayout_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.llayout_offline:
                startActivity(new Intent(getActivity(), OfflineActivity.class));
                break;
            case R.id.llayout_logout:
                showLogoutDialog();
            default:
                break;
        }
    }

    /**
     * The loading dialog and waitingWechatLogin are set before asking WeChat. Both are undone if
     * the client is missing or sendAuthRequest returns false. On success they stay set until the
     * authorization broadcast reaches ActionReceiver.
     */
    private void loginWechat() {
        showLoading();
        waitingWechatLogin = true;
        WechatHelper helper = new WechatHelper();
        // The WeChat API is initialized lazily with the activity context the first time it is
        // missing.
        if (helper.getApi() == null)
            WechatHelper.init(getActivity());

        if (!helper.getApi().isWXAppInstalled()) {
            Toast.makeText(getActivity(), "请先安装微信客户端",
                    Toast.LENGTH_SHORT).show();
            hideLoading();
            waitingWechatLogin = false;
            return;
        }

        if (!helper.sendAuthRequest()) {
            hideLoading();
            waitingWechatLogin = false;
        }
    }

    /**
     * On first use, the dialog is shown before its window content is set. Setting the content
     * after show() replaces the layout AlertDialog installs when first shown, and the transparent
     * background lets the custom layout's own shape show through.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_logout, null, false);
            View confirm = view.findViewById(R.id.txt_logout);
            View cancel = view.findViewById(R.id.txt_close);
            confirm.setOnClickListener(new LogoutConfirmClickListener(this));
            cancel.setOnClickListener(new LogoutCancelClickListener(this));
            logoutDialog = new AlertDialog.Builder(getActivity()).create();
            logoutDialog.show();
            Window window = logoutDialog.getWindow();
            window.setContentView(view);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            logoutDialog.show();
        }
    }

    /**
     * With offline access, a record holding an order starts the offline upload service; otherwise
     * the server is asked to cancel offline access. Without offline access, pending online orders
     * are uploaded, and presenter.logout is called straight after the upload is subscribed rather
     * than after it finishes. Nothing happens while offlineOrderManager is null.
     */
    final void checkOrderState() {
        if (offlineOrderManager != null) {
            if (offlineOrderManager.hasAccess()) {
                OrderRecord record = offlineOrderManager.readRecord();
                if (record != null && record.hasOrder()) {
                    handleOrderRecord(record);
                } else {
                    cancelOfflineAccess();
                }
            } else {
                if (onlineOrderManager.fileExists()) {
                    uploadOnlineOrders();
                    presenter.logout();
                } else {
                    presenter.logout();
                }
            }
        }
    }

    /**
     * An order object with an empty or null list deletes the stored file instead of uploading it.
     * A non-empty list is sent, and UploadOrdersSubscriber handles the result. No schedulers are
     * set here, so threading is whatever uploadOnlineOrder returns.
     */
    public void uploadOnlineOrders() {
        OnlineOrder order = onlineOrderManager.readOrder();
        if (order != null) {
            if (order.getOrders() == null || order.getOrders().isEmpty()) {
                onlineOrderManager.deleteFile();
            } else {
                if (orderApi == null)
                    orderApi = new EquipmentRepository();
                orderApi.uploadOnlineOrder(order)
                    .subscribe(new UploadOrdersSubscriber(this));
            }

        }
    }

    /**
     * The request runs on the io scheduler, and CancelOfflineSubscriber receives the result on the
     * main thread.
     */
    public void cancelOfflineAccess() {
        if (orderApi == null)
            orderApi = new EquipmentRepository();

        orderApi.cancelOfflineAccess()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CancelOfflineSubscriber(this));
    }

    /**
     * Hands the offline-order upload to OfflineIntentService, which runs apart from this
     * fragment's lifecycle.
     */
    private void startOfflineUploadService() {
        Intent intent = new Intent(getActivity(), OfflineIntentService.class);
        intent.setAction("water_upload_offline_orders");
        getActivity().startService(intent);
    }

    /**
     * A null record logs out locally and hides the loading dialog at once; a real record starts
     * the upload service.
     */
    public void handleOrderRecord(OrderRecord record) {
        if (record == null) {
            logout();
            this.hideLoading();
        } else {
            startOfflineUploadService();
        }
    }

    /**
     * Opens a picker over external images; the chosen URI comes back through onActivityResult
     * under REQUEST_PICK_AVATAR.
     */
    private void pickAvatar() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_PICK_AVATAR);
    }

    /**
     * Sends the given user's ID with the fixed argument "1" to combineAccounts. The request runs
     * on io, and CombineSubscriber gets the result on the main thread.
     */
    void combineAccounts(User user) {
        if (userApi == null) {
            userApi = new UserServiceImpl();
        }
        userApi.combineAccounts(user.getId(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CombineSubscriber(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick hands the URI on to CropImageActivity. The crop result comes back
        // as a broadcast, not as an activity result.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_AVATAR) {
            Uri originalUri = data.getData();

            if (originalUri != null) {
                Intent intent = new Intent(getActivity(), CropImageActivity.class);
                intent.putExtra("uri", originalUri);
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Error code 0 means success. The server's message is shown in both cases, and on success the
     * local cropped file is drawn into the avatar instead of downloading it again.
     */
    @Override
    public void onPostResult(PostResp resp) {
        switch (resp.getError()) {
            case 0:
                Toast.makeText(getActivity(), resp.getMsg(), Toast.LENGTH_SHORT)
                        .show();
                if (avatarFile != null) {
                    Picasso.with(getActivity()).load(avatarFile).into(imgUser);
                }
                break;
            default:
                Toast.makeText(getActivity(), resp.getMsg(),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onError(Throwable error) {
        Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Code 0 stores the new open ID on the current user and updates the label. Code -4 carries
     * another user from the server and asks, through TipDialog, whether to combine accounts;
     * confirming goes to ConfirmCombineClickListener with that user. Any other code only shows the
     * server's message.
     */
    @Override
    public void onBindResult(BindResp resp, String wechatID) {
        switch (resp.getError()) {
            case 0:
                if (!TextUtils.isEmpty(wechatID)) {
                    if (MyApplication.currentUser != null) {
                        MyApplication.currentUser.setWxOpenID(wechatID);
                    }
                }
                if (!TextUtils.isEmpty(MyApplication.currentUser.getWxOpenID())) {
                    txtBindWechat.setText("已绑定微信");
                    iconBackWechat.setVisibility(View.INVISIBLE);
                }
                Toast.makeText(getActivity(), resp.getMsg(), Toast.LENGTH_SHORT)
                        .show();
                break;
            case -4:
                User user = resp.getUser();
                TipDialog dialog = new TipDialog(getActivity());
                dialog.show(resp.getMsg(), new ConfirmCombineClickListener(this, user, dialog));
                break;
            default:
                Toast.makeText(getActivity(), resp.getMsg(),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Toast.makeText(getActivity(), "绑定失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * The local logout runs whatever error code the server returns; the message is shown only on
     * success.
     */
    @Override
    public void onPostLoaded(PostResp resp) {
        switch (resp.getError()) {
            case 0:
                logout();
                Toast.makeText(getActivity(), resp.getMsg(),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                logout();
                break;
        }
    }

    /**
     * A failed logout request still logs the user out locally.
     */
    @Override
    public void onPostFailure(Throwable error) {
        logout();
    }

    /**
     * The dialog is created lazily on first use and reused afterwards.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Clears the static user, the Retrofit cookie store and the persisted login, then casts the
     * host to MainActivity to switch fragments. This needs the fragment to be hosted by
     * MainActivity.
     */
    private void logout() {
        MyApplication.currentUser = null;
        RetrofitClient.cookieStore.clearCookies();
        new UserPrefs(getActivity()).clearLogin();
        ((MainActivity)getActivity()).showControlFragment();
    }

    /**
     * Dispatches on the action string. It is registered for main-thread delivery, so every branch
     * writes views directly.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("water_action_login_success")) {
                // A new online order store is made for the newly logged-in user before the fields
                // are rewritten. Unlike onCreateView, the unbound branches restore the bind text
                // and back arrows, because a previous user's bound state may still be on screen.
                onlineOrderManager = new OnlineOrderStore();
                onlineOrderManager.init(MyApplication.currentUser.getId());
                refreshOfflinePrepay();
                txtUserName.setText(MyApplication.currentUser.getNickname());
                if (MyApplication.currentUser != null
                        && !TextUtils.isEmpty(MyApplication.currentUser
                        .getHeadImgUrl())) {
                    Picasso.with(getActivity())
                            .load(MyApplication.currentUser
                                    .getHeadImgUrl()).into(imgUser);
                } else {
                    imgUser.setImageResource(R.mipmap.logo);
                }
                if (MyApplication.currentUser != null) {
                    textID.setText(MyApplication.currentUser.getId());
                    textOfflineId.setText("您个人ID：" + MyApplication.currentUser.getId());
                    txtBalance.setText("余额：￥"
                            + MyApplication.currentUser
                            .getBalance() / 100.0);
                    if (!TextUtils.isEmpty(MyApplication.currentUser
                            .getWxOpenID())) {
                        txtBindWechat.setText("已绑定微信");
                        iconBackWechat.setVisibility(View.INVISIBLE);
                        imageBindedWechat.setVisibility(View.VISIBLE);
                        llayoutBindWechat.setVisibility(View.GONE);
                    } else {
                        txtBindWechat.setText("绑定微信");
                        iconBackWechat.setVisibility(View.VISIBLE);
                        imageBindedWechat.setVisibility(View.GONE);
                        llayoutBindWechat.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(MyApplication.currentUser.getPhone())) {
                        txtBindPhone.setText("已绑定手机");
                        iconBackPhone.setVisibility(View.INVISIBLE);
                        llayoutBindPhone.setVisibility(View.GONE);
                        imageBindedPhone.setVisibility(View.VISIBLE);
                    } else {
                        txtBindPhone.setText("绑定手机");
                        iconBackPhone.setVisibility(View.VISIBLE);
                        llayoutBindPhone.setVisibility(View.VISIBLE);
                        imageBindedPhone.setVisibility(View.GONE);
                    }
                }
            } else if (action.equals("water_action_cropimage_result")) {
                // The file is kept before upload so onPostResult can display it once the server
                // accepts it.
                avatarFile = (File)intent.getSerializableExtra("file");
                presenter.uploadFile(avatarFile);
            } else if (action.equals("water_action_login_wechat")) {
                // Broadcasts are ignored unless this fragment started the authorization; the flag
                // is cleared first so a second broadcast cannot bind again.
                if (waitingWechatLogin) {
                    waitingWechatLogin = false;
                    WXMsgResponse wx = (WXMsgResponse) intent
                            .getSerializableExtra("wechat");
                    if (wx != null) {
                        // The WeChat profile fields (open ID, avatar URL, nickname, union ID) are
                        // copied into the bind request sent through the presenter.
                        WechatBindRequest bindRequest = new WechatBindRequest();
                        bindRequest.setWxOpenID(wx.getOpenid());
                        bindRequest.setHeadImgUrl(wx.getHeadimgurl());
                        bindRequest.setNickname(wx.getNickname());
                        bindRequest.setWxUnionID(wx.getUnionid());
                        presenter.postBind(bindRequest);
                    } else {
                        // With no payload, the only step left is hiding the loading dialog that
                        // loginWechat showed.
                        hideLoading();
                    }
                }
            } else if (action.equals("water_action_balance_change")) {
                if (MyApplication.currentUser != null) {
                    txtBalance.setText("余额：￥"
                            + MyApplication.currentUser
                            .getBalance() / 100.0);
                }
            } else if (action.equals("water_action_network_connect")) {
                // Matches the panel choice made in onViewCreated. A disconnect also refreshes the
                // prepayment label, since the offline panel shows it.
                linearLayoutOffline.setVisibility(View.GONE);
                linearLayoutOnline.setVisibility(View.VISIBLE);
            } else if (action.equals("water_action_network_disconnect")) {
                linearLayoutOffline.setVisibility(View.VISIBLE);
                linearLayoutOnline.setVisibility(View.INVISIBLE);
                refreshOfflinePrepay();
            }
        }
    }
}

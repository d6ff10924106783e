/*
 * Covers the user tab of MainActivity against the test backend: the profile and balance, the
 * server's extension links and the screens each row opens, changing the head image through pick,
 * crop and upload, and the logout flows, including revoking offline access. Each test logs in
 * through AppLogin, opens the tab with openUserTab and reads the views directly. Clicks are
 * debounced by a static flag that a post on the main looper clears, so the helpers idle the main
 * looper before each click. setUp and tearDown clear the logged-in user, the cookies and the
 * WeChat API so that tests do not see each other's state. NATIVE graphics mode makes bitmaps
 * really decode and compress.
 */
package com.velretia.water.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.velretia.wechat.WechatHelper;
import com.velretia.water.AppLogin;
import com.velretia.water.AppTestSupport;
import com.velretia.water.MyApplication;
import com.velretia.water.R;
import com.velretia.water.entity.OrderRecord;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.ui.activity.AboutActivity;
import com.velretia.water.ui.activity.CropImageActivity;
import com.velretia.water.ui.activity.LoginSelectActivity;
import com.velretia.water.ui.activity.MainActivity;
import com.velretia.water.ui.activity.OfflineActivity;
import com.velretia.water.ui.activity.OrderActivity;
import com.velretia.water.ui.activity.StartActivity;
import com.velretia.water.ui.activity.WalletActivity;
import com.velretia.water.ui.activity.WebActivity;
import com.velretia.water.util.OrderRecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding for the cropper
public class UserFragmentTest {

    private BackendServer backend;
    /**
     * Kept so a test can recreate the same activity after a logout.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        // Every test starts logged out and with no session cookies.
        MyApplication.currentUser = null;
        RetrofitClient.cookieStore.clearCookies();
    }

    @After
    public void tearDown() {
        // ButterKnife's click debounce is static and re-enabled by a post on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // The WeChat API state is cleared so that the next test starts without a registered API.
        WXApiStandIn.reset();
        WechatHelper.wxApi = null;
    }

    /** Opens MainActivity (which restores the saved login) on its user tab. */
    private MainActivity openUserTab() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.txt_user).performClick();
        // The tab's fragment may be added after the click returns, so this waits for its tag.
        AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("userfragment") != null);
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void logOut(MainActivity main) throws Exception {
        // Idles first so the debounce left by an earlier click has been lifted before the logout
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.llayout_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_logout).performClick();
        // txt_logout is the confirm button; waiting for currentUser to be null covers the
        // asynchronous logout call.
        AppTestSupport.waitFor(() -> MyApplication.currentUser == null);
    }

    private static String clickOpens(MainActivity main, int id) {
        // Idling before the click keeps the debounce from an earlier click from swallowing this
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userPageShowsProfileBalanceLinksAndOpensItsScreens() throws Exception {
        String link = backend.baseUrl() + "app/msg";
        backend.addExt("校园公告", link);
        MyApplication.devPrefix = null;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Clearing devPrefix and starting StartActivity makes the app fill it in again; a non-null
        // value shows that the startup request has completed.
        AppTestSupport.waitFor(() -> MyApplication.devPrefix != null);
        start.finish();
        BackendServer.Account account = AppLogin.account("13800000241");
        account.nickname = "小明";
        // A balance of 1234 cents displays as ￥12.34.
        backend.setBalance(account.id, 1234);
        AppLogin.login(account);
        MainActivity main = openUserTab();

        assertEquals("小明", text(main, R.id.txt_user_name));
        assertEquals(account.id, text(main, R.id.text_id));
        assertEquals("余额：￥12.34", text(main, R.id.txt_balance));
        // A phone login shows the phone as bound, hides the bind-phone row and offers WeChat
        // binding.
        assertEquals("已绑定手机", text(main, R.id.txt_bind_phone));
        assertEquals(View.GONE, main.findViewById(R.id.llayout_bind_phone).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llayout_bind_wechat).getVisibility());
        assertEquals("V1.0", text(main, R.id.textVersion));

        LinearLayout links = (LinearLayout) main.findViewById(R.id.linearlayout_extension);
        // The one extension added on the backend gives exactly one row, titled from that
        // extension.
        assertEquals(1, links.getChildCount());
        assertEquals("校园公告", ((TextView) links.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        // The row opens WebActivity with the link and its title as extras.
        links.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("url"));
        assertEquals("校园公告", web.getStringExtra("title"));

        assertEquals(WalletActivity.class.getName(), clickOpens(main, R.id.llayout_wallet));
        assertEquals(OrderActivity.class.getName(), clickOpens(main, R.id.llayout_order));
        assertEquals(OfflineActivity.class.getName(), clickOpens(main, R.id.llayout_offline));
        assertEquals(AboutActivity.class.getName(), clickOpens(main, R.id.llayout_about));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.llayout_bind_wechat).performClick();
        // With no WeChat client found, binding only shows a toast asking for it to be installed.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedImageIsCroppedSquareUploadedAndShown() throws Exception {
        BackendServer.Account account = AppLogin.login("13800000251");
        MainActivity main = openUserTab();
        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The picked image is 60 by 40 pixels, wider than it is tall.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.img_user).performClick();
        // Tapping the avatar starts ACTION_PICK for a result, and the test answers it with the
        // file's URI.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The pick result makes MainActivity start the cropper, which the test builds from that
        // intent.
        Intent cropIntent = shadowOf(main).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.btn_upload).performClick();
        // The upload is done once the backend stores a head image, and the cropper then finishes
        // itself.
        AppTestSupport.waitFor(() -> backend.user(account.id).headImage != null);
        assertTrue(crop.isFinishing());
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(backend.user(account.id).headImage));
        // The crop is square at the shorter side: min(60, 40) = 40, so the upload is 40 by 40.
        assertEquals(40, uploaded.getWidth());
        assertEquals(40, uploaded.getHeight());

        ImageView head = (ImageView) main.findViewById(R.id.img_user);
        // Picasso batches its results with a delay on the emulated clock
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return head.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40;
        });
        assertEquals("头像已更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickOrUnreadableImageUploadsNothingAndRejectedUploadShowsTheReply() throws Exception {
        BackendServer.Account account = AppLogin.login("13800000252");
        MainActivity main = openUserTab();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.img_user).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Clears earlier starts so the null check below sees only what the cancelled result
        // starts.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        File notImage = new File(main.getCacheDir(), "notes.txt");
        Files.write(notImage.toPath(), "not an image".getBytes("UTF-8"));
        // The cropper is started directly on a text file so that decoding fails.
        Intent cropIntent = new Intent(main, CropImageActivity.class).putExtra("uri", Uri.fromFile(notImage));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.btn_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure shows a toast with the crop error prefix, and the cropper stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image crop failed: "));
        assertFalse(crop.isFinishing());

        RetrofitClient.cookieStore.clearCookies(); // the session is gone: the backend refuses the upload
        // The crop-result broadcast with a file makes the tab upload it; the backend's refusal
        // shows as a toast and no head image is stored.
        main.sendBroadcast(new Intent("water_action_cropimage_result").putExtra("file", notImage));
        AppTestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.user(account.id).headImage);
    }

    @Test
    public void logoutWithOfflineAccessRevokesItFirstAndEndsLocallyWhenTheSessionIsGone() throws Exception {
        BackendServer.Account account = AppLogin.login("13800000262");
        // The server holds 300 cents of prepay and an offline phone id, and the local record below
        // marks access open with the same prepay.
        account.prepayment = 300;
        account.offlinePhoneID = "860000000000001";
        OrderRecordStore store = new OrderRecordStore();
        store.init(account.id);
        OrderRecord record = new OrderRecord();
        record.setAccess(true);
        record.setPrepayment(300);
        store.writeRecord(store.encodeRecord(record));
        MainActivity main = openUserTab();
        // 300 cents of prepay show as 3.0元.
        assertEquals("离线授权预付款：3.0元", text(main, R.id.text_prepay));

        // this confirmation revokes the access (the prepayment goes back to the balance)
        main.findViewById(R.id.llayout_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_logout).performClick();
        // After revoking, the 300 prepaid cents are back in the balance, which shows as ￥3.0, and
        // the local record no longer grants access.
        AppTestSupport.waitFor(() -> "余额：￥3.0".equals(text(main, R.id.txt_balance)));
        assertEquals(0, account.prepayment);
        assertEquals(300, account.balance);
        assertFalse(store.hasAccess());

        RetrofitClient.cookieStore.clearCookies(); // the server no longer knows the session: logged out here anyway
        // The server call now fails, yet the logout still completes on the phone and the saved
        // login id is removed.
        logOut(main);
        assertNull(main.getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE).getString("id", null));
    }

    @Test
    public void logoutEndsSessionClearsLoginAndUserTabAsksForLoginAgain() throws Exception {
        AppLogin.login("13800000261");
        MainActivity main = openUserTab();
        main.findViewById(R.id.llayout_logout).performClick();
        // Cancelling closes the dialog and leaves the user on the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_close).performClick(); // 取消
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || main.isFinishing());
        logOut(main);
        // A completed logout shows a toast, drops the backend's cookies, removes the saved login
        // id, selects the control tab and makes the user tab open login selection.
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(RetrofitClient.cookieStore.loadCookies(backend.baseUrl()).isEmpty());
        assertNull(main.getSharedPreferences("water_sp_user_login_info", Context.MODE_PRIVATE).getString("id", null));
        assertTrue(main.findViewById(R.id.txt_control).isSelected());
        assertEquals(LoginSelectActivity.class.getName(), clickOpens(main, R.id.txt_user));
    }

    @Test
    public void userTabRestoredWithNobodyLoggedInServesTheNextLogin() throws Exception {
        AppLogin.login("13800000263");
        logOut(openUserTab());
        // turning the phone restores the hidden user tab with nobody logged in; the next login uses it
        controller.recreate();
        MainActivity again = controller.get();
        // The second account logs in after the recreated activity exists, and its id must show in
        // the restored fragment once the tab is selected.
        BackendServer.Account next = AppLogin.login("13800000264");
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.txt_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.findViewById(R.id.txt_user).isSelected());
        assertEquals(next.id, text(again, R.id.text_id));
        logOut(again);
        assertNull(MyApplication.currentUser);
    }
}

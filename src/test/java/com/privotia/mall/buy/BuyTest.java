/*
 * Tests of cart, checkout, payment, orders, reviews, after-sales, addresses and vouchers, run
 * against the backend replacement. setUp logs in through UserApi with a listener that saves the
 * session, waits for UserConfig.isLogin and dismisses the notice dialogs. The tests prepare state
 * with direct API calls (send, placeOrder), then drive screens by view id names and row texts.
 * They check both the screen and the server's records (get, status). await steps the app 50 times
 * by 200 ms without asserting, so the callers assert afterwards. result delivers a started
 * screen's answer by calling onActivityResult reflectively.
 */
package com.privotia.mall.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolix.baseutils.api.FreshApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.ServiceDataUtils;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.baseutils.view.PasswordView;
import com.alrolix.http.exception.ApiException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.fresh.FreshAddressList;
import com.privotia.mall.activity.fresh.FreshAfterSaleList;
import com.privotia.mall.activity.fresh.FreshMain;
import com.privotia.mall.activity.fresh.FreshMyEvaluate;
import com.privotia.mall.activity.fresh.FreshOrderDetails;
import com.privotia.mall.activity.fresh.FreshOrderEvaluate;
import com.privotia.mall.activity.fresh.FreshOrderPay;
import com.privotia.mall.activity.fresh.FreshOrderVerify;
import com.privotia.mall.activity.fresh.FreshPaySucceed;
import com.privotia.mall.activity.fresh.VoucherIndex;
import com.privotia.mall.activity.fresh.VoucherOrderDetails;
import com.privotia.mall.activity.fresh.VoucherOrderVerify;
import com.privotia.mall.activity.fresh.VoucherPaySucceed;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Headers;

/** Cart, checkout, payment, orders, reviews, after-sale, addresses and vouchers of tester 1001. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    /**
     * Fresh for every test and closed in tearDown, so the cart and orders start from the seed each
     * time.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
        // listener(null) saves the answer as the session only when it contains refresh_token,
        // which is what makes isLogin turn true below.
        new UserApi().login("tester@mall.example", "test1234", listener(null));
        await(UserConfig::isLogin);
        host.run(300);
        // The store notice shown over the main screen is closed.
        for (Dialog d : AppHost.dialogs()) d.dismiss();
        // Lets the dismissals apply before a test starts clicking.
        host.run(100);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    // ---- tests

    /** Two goods of one store in the cart; unselecting one takes it out of the total and the checkout. */
    @Test
    public void unselectedCartLineLeavesTheTotalAndTheCheckout() {
        // Each add waits for its answer, so both lines exist before the cart tab is opened.
        send(l -> FreshApi.INSTANCE.shopCarAdd("g1", "s1", null, l));
        send(l -> FreshApi.INSTANCE.shopCarAdd("g3", "s1", null, l));
        host.click("main_btn_car");
        awaitText("共2件");
        // 8.19 is 4.99 for the apples plus 3.20 for the spinach; the total drops to 4.99 once the
        // spinach is unchecked.
        assertEquals(host.describe(), "8.19", price("tv_price"));
        clickIn("有机菠菜", "item_btn_check");
        awaitText("共1件");
        assertEquals(host.describe(), "4.99", price("tv_price"));

        host.click("btn_pay");
        // Waits for both the checkout screen and its submit button, since the screen opens before
        // its data arrives.
        await(() -> host.top() instanceof FreshOrderVerify && texts().contains("提交订单"));
        assertTrue(host.describe(), host.top() instanceof FreshOrderVerify);
        List<String> t = texts();
        assertTrue(t.toString(), t.contains("富士苹果"));
        assertTrue(t.toString(), !t.contains("有机菠菜"));
    }

    /**
     * Checkout with a new address chosen, a claimed coupon and a remark;
     * the wallet pays and the order is paid with its details.
     */
    @Test
    public void checkoutWithNewAddressCouponAndRemarkThenWalletPays() throws Exception {
        // An overload with a quantity of 7, so the goods come to 7 × 4.99 = 34.93, under the 49.00
        // freight limit.
        send(l -> FreshApi.INSTANCE.shopCarAdd("g1", null, null, 7, null, "s1", null, l));
        host.click("main_btn_car");
        awaitText("共7件");
        host.click("item_btn_coupon");
        awaitText("满30减5");
        // The coupon's end date is shown as a yyyy-MM-dd date after the prefix.
        assertTrue(texts().toString(), texts().stream().anyMatch(t -> t.matches("有效期至 \\d{4}-\\d{2}-\\d{2}")));
        clickIn("满30减5", "item_btn");
        awaitText("已领取");
        // Takes the first open dialog to be the coupon sheet and closes it before checking out.
        AppHost.dialogs().get(0).dismiss();
        host.click("btn_pay");
        awaitText("提交订单");
        // Kept because the address list's answer is delivered to this activity by hand below.
        Activity verify = host.top();
        assertTrue(host.describe(), verify instanceof FreshOrderVerify);

        // A new address, added in the list and chosen.
        host.click("layout_address");
        awaitText("12 Queen Street, Auckland 3楼");
        Activity list = host.top();
        assertTrue(host.describe(), list instanceof FreshAddressList);
        host.click("btn_add");
        host.run(300);
        // The newest dialog, the address editor just opened, is taken as the last one in the list.
        AlertDialog edit = (AlertDialog) AppHost.dialogs().get(AppHost.dialogs().size() - 1);
        type(edit, R.id.et_consignee, "王小明");
        type(edit, R.id.et_mobile, "+64 219876543");
        type(edit, R.id.et_address, "8 Dominion Road, Auckland");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitText("8 Dominion Road, Auckland");
        // Tapping the row chooses the address; the list stores its result code and intent.
        clickRow("8 Dominion Road, Auckland");
        host.run(300);
        Intent chosen = shadowOf(list).getResultIntent();
        host.run(500);
        // The list's result code and intent reach the checkout only through this direct
        // onActivityResult call, under the list's REQUEST_ADDRESS code.
        result(verify, FreshAddressList.REQUEST_ADDRESS, shadowOf(list).getResultCode(), chosen);
        await(() -> String.join(" ", texts()).contains("8 Dominion Road"));
        assertTrue(host.describe(), String.join(" ", texts()).contains("8 Dominion Road"));

        // The bottom coupon row (the order rows have their own coupon line).
        clickLast("btn_coupon");
        awaitText("满30减5");
        clickRow("满30减5");
        await(() -> ((TextView) verify.findViewById(R.id.tv_coupon)).getText().length() > 0);
        // Everything but digits, dots and minus is stripped, so a label such as "-NZD$5.00"
        // becomes "-5.00".
        assertEquals(host.describe(), "-5.00", ((TextView) verify.findViewById(R.id.tv_coupon)).getText().toString().replaceAll("[^0-9.-]", ""));

        host.click("btn_remark");
        host.run(300);
        ((EditText) host.screen().findViewById(R.id.dialog_input_et_content)).setText("请放门口");
        host.click("dialog_input_btn_ok");
        awaitText("请放门口");

        // 7 x 4.99 - 5.00 + 5.00 freight (under 49.00)
        host.click("btn_pay");
        // The 5.00 coupon and the 5.00 freight cancel, leaving the goods sum of 34.93 as the
        // wallet amount.
        await(() -> host.top() instanceof FreshOrderPay && texts().contains("钱包余额支付NZD$34.93"));
        Activity pay = host.top();
        assertTrue(host.describe(), pay instanceof FreshOrderPay);
        assertTrue(host.describe(), price("tv_price").contains("34.93"));
        host.click("btn_pay");
        host.run(300);
        // The password dialog opens after the pay tap, so the digits go to its PasswordView.
        typePassword("123456");
        await(() -> host.top() instanceof FreshPaySucceed);
        assertTrue(host.describe(), host.top() instanceof FreshPaySucceed);

        // The success screen carries the new order's id, which is used to read the order back from
        // the server.
        String orderId = host.top().getIntent().getStringExtra("orderId");
        JSONObject order = get("fresh/orders/" + orderId);
        assertEquals("paid", order.getString("status"));
        assertEquals("34.93", order.getString("total"));
        assertEquals("请放门口", order.getString("note"));
        // The chosen address shows up inside the order's deliveryEstimateTime field.
        assertTrue(order.getString("deliveryEstimateTime").contains("8 Dominion Road"));

        host.click("btn_order");
        awaitText("备注：请放门口");
        assertTrue(host.describe(), host.top() instanceof FreshOrderDetails);
        List<String> t = texts();
        assertTrue(t.toString(), t.contains("备注：请放门口"));
        assertTrue(t.toString(), t.contains("富士苹果"));
        // The timeline names each step in the app's words, not by the server's status codes.
        await(() -> host.view("recyclerView_history").findViewById(R.id.item_tv_content) != null);
        List<String> steps = AppHost.texts(host.view("recyclerView_history"));
        // Status words from the server, such as new, placed and paid, must not appear as step
        // labels.
        assertTrue(steps.toString(), steps.contains("待支付") && steps.contains("待发货"));
        assertTrue(steps.toString(), !steps.contains("new") && !steps.contains("placed") && !steps.contains("paid"));
    }

    /** A placed order in the orders tab; the card service declines the saved card, so it stays unpaid. */
    @Test
    public void placedOrderShowsInOrdersTabAndCardLeavesItUnpaid() throws Exception {
        // Placed through the API, unpaid; the orders tab must list it.
        String orderId = placeOrder("g3", "s1");
        host.click("main_btn_order");
        awaitText("有机菠菜");
        clickIn("有机菠菜", "item_btn_pay");
        // The card option only becomes visible after the pay screen loads its data.
        await(() -> host.top() instanceof FreshOrderPay && host.top().findViewById(R.id.btn_stripe).getVisibility() == View.VISIBLE);
        assertTrue(host.describe(), host.top() instanceof FreshOrderPay);
        host.click("btn_stripe");
        host.click("btn_pay");
        await(() -> host.top().findViewById(R.id.layout_stripe).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.layout_stripe).getVisibility());
        // The saved cards show which one pays: the first is checked, and a tap moves the check.
        awaitText("**** **** 5556");
        // Each saved card's check mark is compared by the colour at its centre. The two must
        // differ before the tap, and the colours swap after it.
        int checked = mark("**** **** 4242"), unchecked = mark("**** **** 5556");
        assertNotEquals(checked, unchecked);
        clickRow("**** **** 5556");
        host.run(300);
        assertEquals(checked, mark("**** **** 5556"));
        assertEquals(unchecked, mark("**** **** 4242"));
        // Sleeps on the wall clock, not through host.run, before the second pay tap.
        Thread.sleep(450);
        host.click("btn_pay");
        host.run(500);
        await(() -> ShadowToast.showedToast("card_declined"));
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + host.describe(), ShadowToast.showedToast("card_declined"));
        // After the declined card the server still holds the order as placed.
        assertEquals("placed", get("fresh/orders/" + orderId).getString("status"));
    }

    /** A paid order is received, reviewed with a photo and shows under my reviews. */
    @Test
    public void receivedOrderIsReviewedWithPhotoAndListedInMyReviews() throws Exception {
        String orderId = placeOrder("g3", "s1");
        // Paid through the API with the wallet and password, so the order reaches the state where
        // it can be received.
        send(l -> FreshApi.INSTANCE.orderPayment(orderId, "wallet", l, null, "123456"));
        host.click("main_btn_order");
        awaitText("有机菠菜");
        clickIn("有机菠菜", "item_btn_received");
        // Polls the server, not the screen, for the done status.
        await(() -> status(orderId).equals("done"));
        assertEquals("done", status(orderId));
        // The review button appears only after the list refreshes with the done order.
        await(() -> row("有机菠菜").findViewById(R.id.item_btn_evaluate).getVisibility() == View.VISIBLE);
        clickIn("有机菠菜", "item_btn_evaluate");
        await(() -> host.top() instanceof FreshOrderEvaluate && texts().contains("有机菠菜"));
        Activity evaluate = host.top();
        assertTrue(host.describe(), evaluate instanceof FreshOrderEvaluate);
        ((EditText) evaluate.findViewById(R.id.et_comment)).setText("新鲜，送得快");
        // The photo picker answers with the picked file.
        File photo = new File(AppHost.app().getCacheDir(), "photo.png");
        // The file is written first, so the path handed to the evaluate screen points at a real
        // PNG.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 40×40 ARGB bitmap is enough to be a valid image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The path list goes under the extra "list", with request code 0 and result code 6, in the
        // shape the evaluate screen's onActivityResult is given here.
        result(evaluate, 0, 6, new Intent().putStringArrayListExtra("list", picked));
        host.click("toolbar_common_tv_right");
        // The evaluate screen finishes itself once the review is submitted.
        await(evaluate::isFinishing);
        assertTrue(host.describe(), evaluate.isFinishing());

        host.click("main_btn_more");
        host.run(1000);
        host.click("btn_evaluate");
        await(() -> host.top() instanceof FreshMyEvaluate);
        assertTrue(host.describe(), host.top() instanceof FreshMyEvaluate);
        host.click("btn_valuated");
        awaitText("新鲜，送得快");
        // The first page of reviewed items comes from the API; the newest review is expected at
        // index 0, with score 5 and the one photo.
        JSONObject review = new org.json.JSONArray(send(l -> FreshApi.INSTANCE.evaluateAfterList(1, l))).getJSONObject(0);
        assertEquals("5", review.getString("score"));
        assertEquals(1, review.getJSONArray("images").length());
    }

    /** The buyer's after-sales (the merchant's record of FO5004 first) are listed from the more tab; FO5004's details show its timeline, and it is confirmed as received. */
    @Test
    public void buyersAfterSalesAreListed() throws Exception {
        // Switches the session to user 1004, whose seeded orders include the after-sales.
        loginBuyer();
        host.click("main_btn_more");
        host.run(1000);
        host.click("btn_afterSale");
        awaitText("胡萝卜");
        assertTrue(host.describe(), host.top() instanceof FreshAfterSaleList);

        // FO5004, delivered, lists the steps that led to it.
        FreshOrderDetails.Companion.start(host.top(), "5004");
        // The timeline loads after the screen opens, so the test waits for its first row.
        await(() -> host.top() instanceof FreshOrderDetails && host.view("recyclerView_history").findViewById(R.id.item_tv_content) != null);
        List<String> steps = AppHost.texts(host.view("recyclerView_history"));
        assertTrue(steps.toString(), steps.containsAll(Arrays.asList("待支付", "待发货", "配货中", "已发货")));
        // The first timeline row is the latest step.
        assertEquals("已发货", ((TextView) host.view("recyclerView_history").findViewById(R.id.item_tv_content)).getText().toString());
        // Its buyer confirms that it arrived.
        host.click("btn_received");
        // The status label changes to completed once the received call succeeds.
        await(() -> "已完成".equals(((TextView) host.view("tv_status")).getText().toString()));
        assertEquals("已完成", ((TextView) host.view("tv_status")).getText().toString());
    }

    /** A voucher from the voucher list is bought with the wallet and its code is shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode: the QR picture is decoded under it
    public void voucherIsBoughtAndItsCodeShown() throws Exception {
        // Opened from an ad link (AdIntentUtils).
        host.start(new Intent(host.top(), VoucherIndex.class));
        awaitText("海鲜餐厅50元代金券");
        // The list's row opens the voucher details, whose buy button starts this.
        VoucherOrderVerify.Companion.start(host.top(), "g7", "s2", 2);
        // Two vouchers of g7 from store s2 are bought, which the pay screen shows as 45.00.
        await(() -> host.top() instanceof VoucherOrderVerify && texts().contains("海鲜餐厅50元代金券"));
        assertTrue(host.describe(), host.top() instanceof VoucherOrderVerify);
        host.click("btn_pay");
        await(() -> host.top() instanceof FreshOrderPay && texts().contains("钱包余额支付NZD$45.00"));
        assertTrue(host.describe(), host.top() instanceof FreshOrderPay);
        host.click("btn_pay");
        host.run(300);
        typePassword("123456");
        await(() -> host.top() instanceof VoucherPaySucceed);
        assertTrue(host.describe(), host.top() instanceof VoucherPaySucceed);
        // "券码：" alone is 3 characters, so a length over 3 means the code has been appended.
        await(() -> ((TextView) host.top().findViewById(R.id.tv_code)).getText().length() > 3);
        String code = ((TextView) host.top().findViewById(R.id.tv_code)).getText().toString();
        // The code is the prefix followed by exactly 10 digits.
        assertTrue(code, code.matches("券码：\\d{10}"));

        // The seeded buyer's unused voucher (FO5009) shows its code and QR picture as a bought one does
        // (the picture, not Glide's smaller loading or failure placeholder).
        loginBuyer();
        VoucherOrderDetails.Companion.start(host.top(), "5009");
        // The failure placeholder's width is the threshold: only a drawable wider than it counts
        // as the loaded QR picture.
        int placeholder = AppHost.app().getResources().getDrawable(R.mipmap.ic_picture_loadfailed).getIntrinsicWidth();
        await(() -> host.top() instanceof VoucherOrderDetails && ((ImageView) host.top().findViewById(R.id.pic_qr)).getDrawable() != null
                && ((ImageView) host.top().findViewById(R.id.pic_qr)).getDrawable().getIntrinsicWidth() > placeholder);
        String seeded = ((TextView) host.top().findViewById(R.id.tv_code)).getText().toString();
        assertTrue(seeded + " " + host.describe(), seeded.matches("券码：\\d{10}"));
        ImageView qr = host.top().findViewById(R.id.pic_qr);
        assertTrue(host.describe(), qr.getDrawable() != null && qr.getDrawable().getIntrinsicWidth() > placeholder);
        // The picture is the QR code of the voucher's code (read back with the same QR library).
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills the array row by row, which is the layout RGBLuminanceSource expects.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // decode throws if no QR code is found, which fails the test, and the decoded text must
        // equal the seeded voucher code.
        assertEquals("8362014590", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText());
    }

    /** What the screens and the server check: empty address input, a wrong promo code, a wrong pay password. */
    @Test
    public void wrongInputsShowTheirMessages() throws Exception {
        // Opens the address list from the more tab to submit an empty address form.
        host.click("main_btn_more");
        host.run(1000);
        host.click("btn_address");
        awaitText("12 Queen Street, Auckland 3楼");
        host.click("btn_add");
        host.run(300);
        AlertDialog edit = (AlertDialog) AppHost.dialogs().get(AppHost.dialogs().size() - 1);
        // Submitting with no input must show the consignee prompt.
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ShadowToast.showedToast("请输入收货人"));
        // Closes the editor and the list so the cart tab can be reached.
        edit.dismiss();
        host.top().finish();
        host.run(300);

        send(l -> FreshApi.INSTANCE.shopCarAdd("g3", "s1", null, l));
        host.click("main_btn_car");
        awaitText("共1件");
        host.click("btn_pay");
        awaitText("提交订单");
        // Opens the promo code input on the checkout screen.
        host.click("btn_commander");
        host.run(300);
        ((EditText) host.screen().findViewById(R.id.dialog_input_et_content)).setText("NOPE1");
        host.click("dialog_input_btn_ok");
        host.run(1000);
        // The server rejects the unknown code with the invalid-code toast.
        await(() -> ShadowToast.showedToast("优惠码无效"));
        assertTrue(ShadowToast.showedToast("优惠码无效"));

        host.click("btn_pay");
        // 8.20 is 3.20 for the spinach plus 5.00 freight, since 3.20 is under 49.00.
        await(() -> host.top() instanceof FreshOrderPay && texts().contains("钱包余额支付NZD$8.20"));
        assertTrue(host.describe(), host.top() instanceof FreshOrderPay);
        host.click("btn_pay");
        host.run(300);
        // A password other than the seeded one makes the server refuse the payment.
        typePassword("111111");
        await(() -> ShadowToast.showedToast("支付密码错误"));
        assertTrue(ShadowToast.showedToast("支付密码错误"));
        // A refused payment leaves the user on the pay screen.
        assertTrue(host.describe(), host.top() instanceof FreshOrderPay);
    }

    // ---- helpers

    private static HttpNewListener<Object> listener(String[] body) {
        // With a body array the raw answer goes into body[0]. With null, the answer is saved as
        // the session only if it contains refresh_token. Failures are ignored, so waiters time out
        // and then assert on the missing answer.
        return new HttpNewListener<Object>() {
            @Override
            public void HttpSucceed(String result, Headers headers, Object bean) {
                if (body != null) body[0] = result;
                else if (result.contains("refresh_token")) ServiceDataUtils.saveUserData(result);
            }

            @Override
            public void HttpFail(ApiException e) {
            }
        };
    }

    /** A call of the app's API objects; waits for its answer. */
    private String send(java.util.function.Consumer<HttpNewListener<Object>> call) {
        // The API call is made with a listener that fills body, and the test waits for it. The
        // assertion message lists recent server requests to show what was sent.
        String[] body = new String[1];
        call.accept(listener(body));
        await(() -> body[0] != null);
        assertNotNull(host.server.recentRequests().toString(), body[0]);
        return body[0];
    }

    /**
     * Wraps the checked exceptions of get, so status can be used inside an await lambda, which
     * cannot throw them.
     */
    private String status(String orderId) {
        try {
            return get("fresh/orders/" + orderId).getString("status");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET of the API as the app's network layer sends it; the answer's JSON object. */
    private JSONObject get(String path) throws Exception {
        String[] body = new String[1];
        // Sent through the app's own HTTP layer, so its session headers are included.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(path), listener(body));
        await(() -> body[0] != null);
        assertNotNull(path + " " + host.server.recentRequests(), body[0]);
        return new JSONObject(body[0]);
    }

    /** A placed order of one goods: put in the cart, ordered and confirmed as the checkout does. */
    private String placeOrder(String goodsId, String storeId) throws Exception {
        // Expects an empty cart, since the line id is taken from the first line of the first group
        // of the cart list.
        send(l -> FreshApi.INSTANCE.shopCarAdd(goodsId, storeId, null, l));
        String[] cart = new String[1];
        FreshApi.INSTANCE.shopCarList(null, listener(cart));
        await(() -> cart[0] != null);
        String lineId = new org.json.JSONArray(cart[0]).getJSONObject(0).getJSONArray("lines").getJSONObject(0).getString("id");
        String[] group = new String[1];
        // The cart group id is "cart-" followed by the store id; one line from one store yields
        // one order.
        FreshApi.INSTANCE.orderCreate("cart-" + storeId, lineId, null, listener(group));
        await(() -> group[0] != null);
        // orderIds is read as a single string and used as the one order id.
        String orderId = new JSONObject(group[0]).getString("orderIds");
        String[] placed = new String[1];
        // The order is confirmed with an empty remark, which leaves it placed and unpaid.
        FreshApi.INSTANCE.orderConfirm(orderId, "", null, listener(placed));
        await(() -> placed[0] != null);
        return orderId;
    }

    /** Lets the app run until the condition holds (answers come in real time), at most 10 s of its clock. */
    private void await(java.util.function.BooleanSupplier done) {
        // 50 steps of 200 ms give at most 10 s of the app's clock. It returns early once the
        // condition holds and asserts nothing.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) host.run(200);
    }

    /** Logs in as the seeded buyer (user 1004, who has the seeded orders). */
    private void loginBuyer() {
        new UserApi().login("buyer@mall.example", "buyer1234", listener(null));
        // isLogin is already true from setUp, so the wait checks the stored user id until it
        // changes to 1004.
        await(() -> "1004".equals(UserDataHelper.getUserData().getId()));
    }

    private void awaitText(String text) {
        await(() -> texts().contains(text));
        assertTrue(text + " not on screen: " + host.describe(), texts().contains(text));
    }

    private String price(String idName) {
        // getIdentifier resolves an id name to its resource id and gives 0 for an unknown name.
        int id = AppHost.app().getResources().getIdentifier(idName, "id", AppHost.app().getPackageName());
        // Takes the first visible view with that id and keeps only digits and dots, so "NZD$34.93"
        // becomes "34.93".
        return ((TextView) visible(host.screen(), id)).getText().toString().replaceAll("[^0-9.]", "");
    }

    private static View visible(View v, int id) {
        // Invisible and gone subtrees are skipped, so copies of a view in hidden layouts are never
        // chosen.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = visible(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private List<String> texts() {
        return AppHost.texts(host.screen());
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private void typePassword(String digits) {
        PasswordView v = host.screen().findViewById(R.id.passwordView);
        for (char c : digits.toCharArray()) {
            // Digit keycodes are consecutive from KEYCODE_0, so '7' gives KEYCODE_0 + 7, which is
            // KEYCODE_7; each digit is sent as a key-down event.
            v.onKeyDown(KeyEvent.KEYCODE_0 + (c - '0'), new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
    }

    /** The activity's onActivityResult, as the system calls it when a started screen answers. */
    private static void result(Activity a, int request, int code, Intent data) throws Exception {
        // Activity's protected onActivityResult is looked up on Activity itself, and invoke
        // dispatches it to the subclass's override.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(a, request, code, data);
    }

    private static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The list row (a direct child of a RecyclerView) showing the text. */
    private View row(String text) {
        View v = findText(host.screen(), text);
        assertNotNull(text + " not on screen: " + host.describe(), v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private void clickLast(String idName) {
        int id = AppHost.app().getResources().getIdentifier(idName, "id", AppHost.app().getPackageName());
        List<View> all = new ArrayList<>();
        collect(host.screen(), id, all);
        // Clicks the last match in depth-first order; with no visible match the list is empty and
        // get throws.
        all.get(all.size() - 1).performClick();
    }

    private static void collect(View v, int id, List<View> out) {
        // Hidden subtrees are skipped, like in visible.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The colour the check mark of the row shows at its centre (0: no image). */
    private int mark(String rowText) {
        // Reads the current state drawable of the row's check mark, so checked and unchecked rows
        // give different colours.
        return AppHost.centreColour(((ImageView) row(rowText).findViewById(R.id.item_btn_check)).getDrawable().getCurrent());
    }

    private void clickRow(String text) {
        row(text).performClick();
    }

    private void clickIn(String rowText, String idName) {
        int id = AppHost.app().getResources().getIdentifier(idName, "id", AppHost.app().getPackageName());
        // The id is searched only inside the row holding the text, so a same-named button in
        // another row is never clicked.
        View b = row(rowText).findViewById(id);
        assertNotNull(idName + " in " + rowText, b);
        b.performClick();
    }
}

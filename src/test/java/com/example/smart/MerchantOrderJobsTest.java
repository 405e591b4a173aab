/*
 * Drives the merchant search screen CountManage and the order screen payMark under Robolectric,
 * against a server process that startServer launches fresh for each test and stopServer destroys,
 * so every test starts from the seeded data. The helpers build an activity and wrap its OkHttp
 * client with StandIns.onDeviceNetwork, so a request made on the main thread fails as it would on
 * a device. They then poll the main looper with StandIns.waitFor until the adapter, dialog or
 * toast that the background reply produces appears. Each change made through a dialog is checked
 * twice: on the redrawn card, and by reading it back from the server with StandIns.post.
 */
package com.example.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Merchant search and edit, orders by date and delivery marking through CountManage and payMark against the cgiServer stand-in
@RunWith(RobolectricTestRunner.class)
public class MerchantOrderJobsTest {
    /**
     * The server process of the current test; starting a new one per test keeps one test's edits
     * out of the next.
     */
    private Process server;

    @Before
    public void startServer() throws Exception {
        server = StandIns.cgiServer();
    }

    @After
    public void stopServer() throws Exception {
        // deliveryTheServerDidNotTakeIsReportedAndNotShown stops this process mid-test, so in that
        // test this call meets a process that has already ended.
        StandIns.stop(server);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted UI work such as adapter
        // updates and dialog shows takes effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The card at the position, scrolled to and laid out. */
    private static View card(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind the position, and idle runs the layout pass;
        // without both, findViewHolderForAdapterPosition returns null for an unbound row and
        // itemView throws a NullPointerException.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        // Idles first so that a dialog shown by a posted task is already recorded as the latest
        // one.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets the work the click posts, such as dismissing the dialog or starting a request, run
        // before the caller asserts.
        idle();
    }

    /** Searches as on a device, where requests on the main thread throw. */
    private static CountManage search(String query) throws Exception {
        // The client is wrapped before the click, so the search request fails unless it leaves the
        // main thread.
        CountManage activity = StandIns.onDeviceNetwork(Robolectric.buildActivity(CountManage.class).setup().get());
        ((EditText) activity.findViewById(R.id.searchEditText)).setText(query);
        // Returns before any reply has arrived, so callers poll for the result.
        activity.findViewById(R.id.searchIcon).performClick();
        return activity;
    }

    /** The merchant cards that a search lists. */
    private static RecyclerView merchants(String query) throws Exception {
        RecyclerView list = search(query).findViewById(R.id.recyclerViewCountMagage);
        // The test takes a non-null adapter as the sign that the search reply has been handled.
        StandIns.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static void pickDate(payMark activity, int button, int year, int month, int day) {
        activity.findViewById(button).performClick();
        // The button is expected to open a DatePickerDialog, fetched here as the latest dialog
        // Robolectric recorded.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so a month of 12 is passed as 11.
        dialog.getDatePicker().updateDate(year, month - 1, day);
        // Pressing positive hands the date to the activity's listener, and idle runs any update
        // that listener posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** payMark with the orders from 2026-11-10 to the end date loaded; its requests and the orders' are made as on a device. */
    private static RecyclerView orders(int endMonth, int endDay) throws Exception {
        payMark activity = StandIns.onDeviceNetwork(Robolectric.buildActivity(payMark.class).setup().get());
        pickDate(activity, R.id.startDateButton, 2026, 11, 10);
        pickDate(activity, R.id.endDateButton, 2026, endMonth, endDay);
        // Submits only after both dates are set, so the query uses the chosen range.
        activity.findViewById(R.id.submitButton).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StandIns.waitFor(() -> list.getAdapter() != null);
        // The adapter holds its own client field for the mark requests its dialogs send; it only
        // exists once the orders have loaded, so it is wrapped at this point.
        StandIns.onDeviceNetwork(list.getAdapter());
        return list;
    }

    /** The stand-in's order, read through its payMark mission. */
    private static JSONObject storedOrder(String orderNo) throws Exception {
        // Asks for a range wide enough to cover every seeded order, then scans the data array for
        // a matching order_no; an absent order fails the test instead of returning null.
        JSONArray all = StandIns.post(new JSONObject().put("mission", "payMark")
                .put("startDate", "2000-01-01").put("endDate", "2099-12-31")).getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("order_no").equals(orderNo)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no order " + orderNo);
    }

    /** Opens the order's dialog and picks a delivery state. */
    @SuppressWarnings("unchecked")
    private static AlertDialog markDialog(View card, String status) {
        card.performClick();
        AlertDialog dialog = latestAlert();
        Spinner spinner = dialog.findViewById(R.id.deliveryStatusSpinner);
        // The state is chosen by its text through the adapter's getPosition, not by index, so the
        // position of the states in the spinner list doesn't matter to these tests.
        spinner.setSelection(((ArrayAdapter<CharSequence>) spinner.getAdapter()).getPosition(status));
        // Lets the selection listener run; the tests expect it to show or hide the deliverer
        // inputs.
        idle();
        return dialog;
    }

    @Test
    public void emptySearchAsksForAQuery() {
        // Not wrapped with onDeviceNetwork, because an empty query is expected to send no request.
        CountManage activity = Robolectric.buildActivity(CountManage.class).setup().get();
        ((EditText) activity.findViewById(R.id.searchEditText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // No alert at all means no result dialog was shown for the empty query.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void searchWithoutMatchShowsTheNotice() throws Exception {
        search("nobody-here");
        // The no-match notice only appears after the background reply, so the test polls for the
        // alert before reading its message.
        StandIns.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("未查询到商户信息，请核对输入的信息是否正确！", shadowOf(latestAlert()).getMessage().toString());
    }

    @Test
    public void searchListsTheMatchingUsersAsCards() throws Exception {
        // Registers a second user directly on the server so that the email-domain query matches
        // two accounts: the seeded admin and this new one.
        StandIns.post(new JSONObject().put("mission", "register").put("realname", "张三").put("username", "zhangsan")
                .put("phone", "13912345678").put("email", "zhangsan@example.com")
                .put("password", "zhang123456").put("confirm_password", "zhang123456"));
        RecyclerView list = merchants("@example.com");
        // The cards follow the server's order: the seeded admin first, then the new user, who gets
        // merchant code SN0002.
        assertEquals(2, list.getAdapter().getItemCount());
        View admin = card(list, 0);
        assertEquals("商户名称：管理员", text(admin, R.id.userName));
        assertEquals("商户登录名：admin01", text(admin, R.id.userLoginName));
        assertEquals("商户电话号码：13800000000", text(admin, R.id.userPhoneNumber));
        assertEquals("商户属性：administrator", text(admin, R.id.userProperty));
        View zhang = card(list, 1);
        assertEquals("商户登录名：zhangsan", text(zhang, R.id.userLoginName));
        assertEquals("商户编码：SN0002", text(zhang, R.id.userNumberId));
        assertEquals("商户属性：user", text(zhang, R.id.userProperty));
    }

    @Test
    public void tappingACardEditsTheMerchant() throws Exception {
        RecyclerView list = merchants("13800000000");
        // The edit request is sent from the card's dialog through the adapter's client, so that
        // client is wrapped as well.
        StandIns.onDeviceNetwork(list.getAdapter());
        card(list, 0).performClick();
        AlertDialog dialog = latestAlert();
        EditText password = dialog.findViewById(R.id.editTextPassword);
        Spinner property = dialog.findViewById(R.id.spinnerProperty);
        EditText address = dialog.findViewById(R.id.editTextAddress);
        EditText phone = dialog.findViewById(R.id.editTextPhoneNumber);
        EditText email = dialog.findViewById(R.id.editTextEmail);
        assertEquals("admin123456", password.getText().toString());
        assertEquals("administrator", property.getSelectedItem().toString());
        assertEquals("样例市中心路1号", address.getText().toString());
        assertEquals("13800000000", phone.getText().toString());
        assertEquals("admin@example.com", email.getText().toString());

        password.setText("newpass2026");
        // Index 1 of the property spinner is expected to be merchant, as both the card check and
        // the login check below assert.
        property.setSelection(1);
        address.setText("样例市新路9号");
        phone.setText("13800000009");
        email.setText("boss@example.com");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        StandIns.awaitToast("商户信息修改成功！请再次查询查看");
        // The card is read again after the success toast without a new search, so the row is
        // expected to be updated in place.
        View card = card(list, 0);
        assertEquals("商户密码：newpass2026", text(card, R.id.userPasswd));
        assertEquals("商户属性：merchant", text(card, R.id.userProperty));
        assertEquals("商户地址：样例市新路9号", text(card, R.id.localAddress));
        assertEquals("商户电话号码：13800000009", text(card, R.id.userPhoneNumber));
        assertEquals("商户Email：boss@example.com", text(card, R.id.userEmail));

        // Logging in with the new password shows that the server stored the edit, not just the
        // card.
        JSONObject login = StandIns.post(new JSONObject().put("mission", "login")
                .put("username", "admin01").put("password", "newpass2026"));
        assertEquals("登陆成功!", login.getString("msg"));
        assertEquals("merchant", login.getString("user_property"));
        assertEquals("样例市新路9号", login.getString("localaddress"));
        assertEquals("13800000009", login.getString("user_phone_number"));
        assertEquals("boss@example.com", login.getString("user_email"));
    }

    @Test
    public void ordersInTheChosenRangeAreListedPaidOnesHighlighted() throws Exception {
        // This end date gives a range holding exactly two orders: an unpaid one first and a paid
        // one second.
        RecyclerView list = orders(12, 5);
        assertEquals("查询日期：2026-11-10 至 2026-12-05", text(list.getRootView(), R.id.selectedDateTextView));
        assertEquals(2, list.getAdapter().getItemCount());
        View unpaid = card(list, 0);
        assertEquals("订单号: ORD20261115002", text(unpaid, R.id.orderNoTextView));
        assertEquals("状态: 待支付", text(unpaid, R.id.orderStatusTextView));
        // The card background is expected to be a ColorDrawable; any other drawable type makes
        // this cast throw.
        assertEquals(list.getContext().getColor(R.color.white), ((ColorDrawable) unpaid.getBackground()).getColor());
        View paid = card(list, 1);
        assertEquals("订单号: ORD20261201003", text(paid, R.id.orderNoTextView));
        assertEquals("状态: 支付成功", text(paid, R.id.orderStatusTextView));
        assertEquals(list.getContext().getColor(R.color.light_gray), ((ColorDrawable) paid.getBackground()).getColor());
    }

    @Test
    public void rangeWithoutOrdersSaysSo() throws Exception {
        // This shorter range holds no orders, so the list stays empty and only the toast reports
        // it.
        RecyclerView list = orders(11, 14);
        assertEquals("未查询到订单信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The first order's dialog, set to 正在配送 by 刘师傅. */
    private static AlertDialog deliveryByLiu(RecyclerView list) {
        AlertDialog dialog = markDialog(card(list, 0), "正在配送");
        // Selecting the delivering state has to reveal the deliverer inputs before they can be
        // filled in.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.delivererNameInput).getVisibility());
        ((EditText) dialog.findViewById(R.id.delivererNameInput)).setText("刘师傅");
        ((EditText) dialog.findViewById(R.id.delivererPhoneInput)).setText("13700000009");
        return dialog;
    }

    @Test
    public void markingDeliveryStoresTheStateAndDeliverer() throws Exception {
        RecyclerView list = orders(12, 5);
        press(deliveryByLiu(list), DialogInterface.BUTTON_POSITIVE);
        StandIns.awaitToast("订单状态修改成功！请再次查询查看");
        View card = card(list, 0);
        assertEquals("配送状态: 正在配送", text(card, R.id.distributionStatusTextView));
        assertEquals("配送人姓名: 刘师傅", text(card, R.id.distributedNameTextView));
        // The record is also checked on the server, including the deliverer phone, which the card
        // does not show.
        JSONObject stored = storedOrder("ORD20261115002");
        assertEquals("正在配送", stored.getString("distribution_status"));
        assertEquals("刘师傅", stored.getString("distributed_name"));
        assertEquals("13700000009", stored.getString("distributed_phone"));
    }

    @Test
    public void deliveryTheServerDidNotTakeIsReportedAndNotShown() throws Exception {
        RecyclerView list = orders(12, 5);
        AlertDialog dialog = deliveryByLiu(list);
        // Stopping the server after the dialog is filled but before the press makes the mark
        // request fail.
        StandIns.stop(server);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        StandIns.awaitToast("服务器连接失败，请稍后重试！");
        // The card keeps its earlier state and an empty deliverer, so the row is expected to
        // change only after the server accepts the mark.
        assertEquals("配送状态: 备货打包完成", text(card(list, 0), R.id.distributionStatusTextView));
        assertEquals("配送人姓名: ", text(card(list, 0), R.id.distributedNameTextView));
    }

    @Test
    public void deliveryWithoutDelivererIsRefused() throws Exception {
        RecyclerView list = orders(12, 5);
        // Leaves both deliverer inputs empty while choosing the delivering state.
        AlertDialog dialog = markDialog(card(list, 0), "正在配送");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The refusal toast is read straight away without waitFor, and the server record below
        // stays at its earlier state with an empty deliverer.
        assertEquals("送货员姓名和联系电话不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("配送状态: 备货打包完成", text(card(list, 0), R.id.distributionStatusTextView));
        JSONObject stored = storedOrder("ORD20261115002");
        assertEquals("备货打包完成", stored.getString("distribution_status"));
        assertEquals("", stored.getString("distributed_name"));
    }

    @Test
    public void labellingHidesTheDelivererInputsAndClearsThem() throws Exception {
        RecyclerView list = orders(12, 5);
        // Uses the second card; choosing the labelling state is expected to hide both deliverer
        // inputs.
        AlertDialog dialog = markDialog(card(list, 1), "正在贴标");
        assertEquals(View.GONE, dialog.findViewById(R.id.delivererNameInput).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.delivererPhoneInput).getVisibility());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        StandIns.awaitToast("订单状态修改成功！请再次查询查看");
        assertEquals("配送状态: 正在贴标", text(card(list, 1), R.id.distributionStatusTextView));
        JSONObject stored = storedOrder("ORD20261201003");
        assertEquals("正在贴标", stored.getString("distribution_status"));
        // After labelling, the stored deliverer name and phone are both empty strings.
        assertEquals("", stored.getString("distributed_name"));
        assertEquals("", stored.getString("distributed_phone"));
    }
}

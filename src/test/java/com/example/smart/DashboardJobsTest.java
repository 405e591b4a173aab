/*
 * Runs ContronlView under Robolectric with a stored admin01 login seeded in the "Flag"
 * preferences, and checks what it shows and sends over MQTT. The checks cover device cells, LED
 * commands, refresh, reconnecting, the settings popup's account and agreement entries, logout, and
 * which controls each property shows. A Paho client subscribed to the user's email topic records
 * every payload in seen, so tests can assert on commands the app publishes as well as on device
 * replies. Each test starts only the broker, devices or HTTP server it needs, and stopAll shuts
 * down the activity, then the opened clients, then both processes.
 */
package com.example.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.example.smart.stubs.DeviceStandIn;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The device dashboard, device commands, account popup, logout and roles through ContronlView against mosquitto, the device stand-ins and the cgiServer stand-in
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    /**
     * The topic is the account's email, stored as userEmail by open, so the app, the observer and
     * the devices all meet on it.
     */
    private static final String TOPIC = "admin@example.com";
    private static final String LIVING = "客厅传感器";
    private static final String BEDROOM = "卧室传感器";

    private Process broker;
    private Process server;
    private ActivityController<ContronlView> controller;
    /**
     * Everything a test opens is added here and closed in stopAll in the order added: the observer
     * first, then the devices.
     */
    private final List<AutoCloseable> closing = new ArrayList<>();
    /**
     * A copy-on-write list, because the Paho callback adds from its own thread while the test
     * thread reads and copies the list.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @After
    public void stopAll() throws Exception {
        // controller stays null in tests that never call open.
        if (controller != null) {
            controller.destroy();
        }
        for (AutoCloseable c : closing) {
            c.close();
        }
        StandIns.stop(broker);
        StandIns.stop(server);
    }

    /** ContronlView for the stored login of admin01 with the given property. */
    private ContronlView open(String property) {
        // commit writes synchronously, so setup finds the stored login. The property argument
        // alone chooses which role the activity shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("Flag", Context.MODE_PRIVATE).edit()
                .putString("firstlogin", "permission_Allow").putString("userEmail", TOPIC).putString("username", "admin01")
                .putString("userpass", "admin123456").putString("property", property).commit();
        // Calling open again in the same test destroys the earlier activity, so only one runs at a
        // time and stopAll has just one to destroy.
        if (controller != null) {
            controller.destroy();
        }
        controller = Robolectric.buildActivity(ContronlView.class).setup();
        return controller.get();
    }

    /** Broker, a test observer on the topic, two devices, and the dashboard once it shows both. */
    private GridView dashboardWithTwoDevices() throws Exception {
        // The broker must be up first, because MqttClient.connect throws when nothing accepts the
        // connection.
        broker = StandIns.broker();
        // A random client id keeps this client from clashing with the app's or the devices'
        // connections, since a broker drops an existing session whose client id is reused.
        MqttClient observer = new MqttClient(System.getProperty("smart.mqtt"), "Observer" + UUID.randomUUID().toString().replace("-", ""), new MemoryPersistence());
        observer.connect();
        observer.subscribe(TOPIC, 1, (topic, message) -> seen.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        closing.add(() -> { observer.disconnect(); observer.close(); });
        // The two devices share the topic but have distinct names and MAC addresses, so their
        // cells can be told apart.
        closing.add(new DeviceStandIn(System.getProperty("smart.mqtt"), TOPIC, LIVING, "AA:BB:CC:00:00:01"));
        closing.add(new DeviceStandIn(System.getProperty("smart.mqtt"), TOPIC, BEDROOM, "AA:BB:CC:00:00:02"));
        GridView grid = open("user").findViewById(R.id.gridView);
        // The grid counts as ready only when both devices have a cell. The count is polled because
        // their replies arrive on MQTT threads.
        StandIns.waitFor(() -> grid.getAdapter().getCount() == 2);
        return grid;
    }

    private static String cell(GridView grid, int position, int id) {
        // A fresh view is built from the adapter rather than reading an on-screen child, so the
        // text reflects the adapter's current data even before layout.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    private static int indexOf(GridView grid, String name) {
        // The adapter's items are device names, so a cell's position is found by name; the arrival
        // order of the devices is not fixed.
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /** Opens the settings popup and returns its content. */
    private static View popup(Activity activity, int entry) throws Exception {
        // Clicking the settings view opens the popup; popupContent finds the shown popup by the
        // given id, which is also the entry the caller clicks next.
        activity.findViewById(R.id.intent_03_setting).performClick();
        return StandIns.popupContent(entry);
    }

    /**
     * A depth-first search that returns the first TextView whose text matches exactly, or null. It
     * is used where views are found by their text rather than by an id.
     */
    private static TextView textView(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dashboardSubscribesAndShowsEachDeviceOnTheUsersTopic() throws Exception {
        GridView grid = dashboardWithTwoDevices();
        assertTrue(seen.contains("OnStartPayLoadMessage"));
        assertTrue(ShadowToast.showedToast("成功连接到服务器"));
        assertEquals(Set.of(LIVING, BEDROOM), new HashSet<>(List.of(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1))));
        // The bedroom cell is looked up by name because cell order is not fixed; the MAC address
        // follows a newline inside the text.
        assertTrue(cell(grid, indexOf(grid, BEDROOM), R.id.textView2).contains("MAC地址：\nAA:BB:CC:00:00:02"));
        // Position 0 works for the LED check because both devices start with their LED off.
        assertEquals("关闭", cell(grid, 0, R.id.ledStatus));
        assertEquals("我的在线设备数：2", ((TextView) controller.get().findViewById(R.id.intent_03_TitleName)).getText().toString());
    }

    @Test
    public void readingsShowWhereTheLocaleWritesDecimalCommas() throws Exception {
        // The default locale is switched to one whose default number formatting writes a decimal
        // comma, and the reading must still show a point. The locale is restored in finally so
        // later tests are not affected.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            GridView grid = dashboardWithTwoDevices();
            // Only the prefix up to the point is checked, so any decimals after it pass.
            assertTrue(cell(grid, 0, R.id.textView2).contains("温度:22."));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void tappingACellSwitchesThatDevicesLed() throws Exception {
        GridView grid = dashboardWithTwoDevices();
        int living = indexOf(grid, LIVING);
        // The position is passed as both position and id to the click.
        grid.performItemClick(grid.getChildAt(living), living, living);
        StandIns.waitFor(() -> "打开".equals(cell(grid, living, R.id.ledStatus)));
        // The first tap publishes the turnOnLed command for the living-room device only, and the
        // second tap on the same cell publishes turnOffLed, so a tap toggles that device's LED.
        assertTrue(seen.contains("{\"deviceNameClient\":\"" + LIVING + "\",\"devicePermissionClient\":\"turnOnLed\"}"));
        // The other device's cell keeps its state, and the tap adds no cell.
        assertEquals("关闭", cell(grid, indexOf(grid, BEDROOM), R.id.ledStatus));
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(living), living, living);
        StandIns.waitFor(() -> "关闭".equals(cell(grid, living, R.id.ledStatus)));
        assertTrue(seen.contains("{\"deviceNameClient\":\"" + LIVING + "\",\"devicePermissionClient\":\"turnOffLed\"}"));
    }

    @Test
    public void refreshAsksTheDevicesAndUpdatesTheirCells() throws Exception {
        GridView grid = dashboardWithTwoDevices();
        // seen is cleared so that only messages after the refresh are counted.
        seen.clear();
        popup(controller.get(), R.id.intent_03_getSensorData).findViewById(R.id.intent_03_getSensorData).performClick();
        StandIns.waitFor(() -> {
            // seen is copied because it can grow during the check. The check passes once exactly
            // two "online" replies, one per device, follow the getSensorData request.
            List<String> now = new ArrayList<>(seen);
            return now.indexOf("getSensorData") >= 0
                    && now.subList(now.indexOf("getSensorData"), now.size()).stream().filter(m -> m.contains("\"status\":\"online\"")).count() == 2;
        });
        // second reading of each device: its cell is updated in place, no cell is added
        StandIns.waitFor(() -> cell(grid, 0, R.id.textView2).contains("可用空间:  199968")
                && cell(grid, 1, R.id.textView2).contains("可用空间:  199968"));
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void dashboardKeepsReconnectingUntilTheBrokerIsUp() throws Exception {
        // No broker is running: the grid shows only its initial placeholder item and the reconnect
        // toast appears.
        GridView grid = open("user").findViewById(R.id.gridView);
        assertEquals("数据初始化", grid.getAdapter().getItem(0));
        StandIns.waitFor(() -> ShadowToast.showedToast("服务器连接失败，系统正在重连"));
        // Tapping while disconnected gives the send-failure toast at once, with no waiting.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("设备控制指令发送失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        // The broker is started later at the address in smart.mqtt. The dashboard reconnects by
        // itself and the placeholder is replaced by the single device, leaving a count of 1.
        broker = StandIns.broker();
        closing.add(new DeviceStandIn(System.getProperty("smart.mqtt"), TOPIC, LIVING, "AA:BB:CC:00:00:01"));
        StandIns.waitFor(() -> LIVING.equals(grid.getAdapter().getItem(0)));
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(ShadowToast.showedToast("成功连接到服务器"));
    }

    @Test
    public void aBrokerThatDoesNotAnswerGetsOneConnectAttemptAtATime() throws Exception {
        // A plain ServerSocket on the broker's port accepts the TCP connection but never answers
        // the MQTT handshake, so the app's first attempt stays pending. Try-with-resources closes
        // the socket at the end.
        try (ServerSocket silent = new ServerSocket(URI.create(System.getProperty("smart.mqtt")).getPort())) {
            open("user");
            // 2 s, while the first attempt still waits up to 10 s for the broker's answer
            for (int i = 0; i < 100; i++) {
                // Idling the main looper each round lets any scheduled reconnect or toast run, and
                // none may appear while the first attempt is still pending.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertFalse(ShadowToast.showedToast("服务器连接失败，系统正在重连"));
        }
    }

    @Test
    public void accountDetailsShowTheStoredAccountAndItsLinkRequestsDeletion() throws Exception {
        // The HTTP server is needed because the deletion link sends a request to it.
        server = StandIns.cgiServer();
        ContronlView activity = open("user");
        popup(activity, R.id.intent_03_count_details).findViewById(R.id.intent_03_count_details).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        // The text shows the login name, password and email that open stored in the preferences.
        assertTrue(textView(content, "我的账户登录名：admin01\n账户密码(明文)：admin123456\n账户注册邮箱：admin@example.com\n(请在您的所有设备设置界面填入此邮箱)") != null);
        // Tapping the link sends the deletion request, and the success toast arrives later, so it
        // is waited for.
        textView(content, "我想永久注销账号").performClick();
        StandIns.waitFor(() -> ShadowToast.showedToast("账号删除邮件已下发成功，请登录您的邮箱进行确认！"));
    }

    @Test
    public void userProtocolEntryShowsTheServersAgreement() throws Exception {
        server = StandIns.cgiServer();
        ContronlView activity = open("user");
        popup(activity, R.id.intent_03_user_protocal).findViewById(R.id.intent_03_user_protocal).performClick();
        Dialog links = ShadowDialog.getLatestDialog();
        // The links dialog's entry is found by its label. Clicking it opens another dialog whose
        // message must equal the file the server serves.
        textView(links.getWindow().getDecorView(), "《用户协议》").performClick();
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != links);
        assertEquals(StandIns.get("/user_protacal.txt"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void quitClearsTheStoredLoginAndFinishes() throws Exception {
        ContronlView activity = open("user");
        popup(activity, R.id.intent_03_setting_quit).findViewById(R.id.intent_03_setting_quit).performClick();
        // Logout stores an empty string in firstlogin rather than removing it, which is why the
        // null default is not returned; the activity then finishes.
        assertEquals("", activity.getSharedPreferences("Flag", Context.MODE_PRIVATE).getString("firstlogin", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void propertyDecidesProductButtonsAndAdminEntries() throws Exception {
        // Each row gives a property, the expected visibility of the two product buttons, and that
        // of the two admin popup entries. A merchant sees only the product buttons, and a user
        // sees neither group.
        Object[][] roles = {{"administrator", View.VISIBLE, View.VISIBLE}, {"merchant", View.VISIBLE, View.GONE}, {"user", View.GONE, View.GONE}};
        for (Object[] role : roles) {
            ContronlView activity = open((String) role[0]);
            // The property is used as the assertion message, so a failure names the role it failed
            // for.
            assertEquals((String) role[0], role[1], activity.findViewById(R.id.productSubmit).getVisibility());
            assertEquals((String) role[0], role[1], activity.findViewById(R.id.productCheck).getVisibility());
            // The popup is found by the payMark entry's id even when that entry is GONE, because a
            // GONE view stays in the layout.
            View popup = popup(activity, R.id.intent_03_payMark);
            assertEquals((String) role[0], role[2], popup.findViewById(R.id.intent_03_payMark).getVisibility());
            assertEquals((String) role[0], role[2], popup.findViewById(R.id.intent_03_countadmin).getVisibility());
        }
    }

    @Test
    public void administratorEntriesStartTheirActivities() throws Exception {
        ContronlView activity = open("administrator");
        View popup = popup(activity, R.id.intent_03_payMark);
        popup.findViewById(R.id.intent_03_payMark).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion sees the intent
        // from the click just before it.
        assertEquals(payMark.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        popup.findViewById(R.id.intent_03_countadmin).performClick();
        assertEquals(CountManage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.productSubmit).performClick();
        assertEquals(ProductSubmit.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.productCheck).performClick();
        assertEquals(ProductCheck.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

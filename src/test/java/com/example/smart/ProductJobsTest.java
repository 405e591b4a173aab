/*
 * Exercises product entry in ProductSubmit, and the records list with CSV export in ProductCheck,
 * under Robolectric against a freshly started server process for each test. Before each test, the
 * user is written into the Flag shared preferences so that both activities find a logged-in
 * account. A scan is simulated by reading the private callback out of the BarcodeView by
 * reflection and passing it a QR Result. Submissions then go through an OkHttp client wrapped by
 * onDeviceNetwork. Outcomes are checked through toasts, dialogs and restarted intents, and by
 * querying the server directly with StandIns.post.
 */
package com.example.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Product entry by QR scan, product records and CSV export through ProductSubmit and ProductCheck against the cgiServer stand-in; the camera hands its decoded QR text to the scanner's callback
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * The expected first line of every export; its columns follow the same order as the fields
     * written for each row.
     */
    private static final String HEADER = "真实姓名,登录名,产品型号,产品串码,录入时间,手机号码,邮箱,其他";
    private Process server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startServerAndStoreTheUser() throws Exception {
        server = StandIns.cgiServer();
        // the user as MainActivity's login stores it
        RuntimeEnvironment.getApplication().getSharedPreferences("Flag", Context.MODE_PRIVATE).edit()
                .putString("username", "admin01").putString("realName", "管理员").putString("userEmail", "admin@example.com")
                .putString("phoneNumber", "13800000000").putString("property", "administrator").commit();
    }

    @After
    public void stopServer() throws Exception {
        StandIns.stop(server);
    }

    /** ProductSubmit with the camera allowed; its requests are made as on a device. */
    private static ProductSubmit openSubmit() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Grants CAMERA before the activity is built, so the activity finds the permission already
        // held when it starts its scanner.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        // Builds with an explicit Intent, which assertRestarted later compares against the intent
        // of the restart.
        return StandIns.onDeviceNetwork(Robolectric.buildActivity(ProductSubmit.class, new Intent(application, ProductSubmit.class)).setup().get());
    }

    /** The camera decodes a QR code: its text goes to the callback the activity registered with decodeContinuous. */
    private static void scan(ProductSubmit activity, String text) throws Exception {
        BarcodeView barcodeView = ((DecoratedBarcodeView) activity.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // decodeContinuous stores the callback in BarcodeView's private field named callback; the
        // helper reads it by reflection and calls it as the decoder would. The Result carries only
        // the text and the QR format, while raw bytes, result points and the preview image are
        // null.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(barcodeView)).barcodeResult(
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ProductSubmit scanAndSubmit(String sn, String type) throws Exception {
        ProductSubmit activity = openSubmit();
        // The QR text is a JSON object holding the serial under SN and the model under 产品型号.
        scan(activity, new JSONObject().put("SN", sn).put("产品型号", type).toString());
        activity.findViewById(R.id.productSubmitButton).performClick();
        return activity;
    }

    private static void assertRestarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // filterEquals compares action, data, type, class and categories but ignores extras, so
        // the restart only needs to target the same activity.
        assertTrue(next.filterEquals(activity.getIntent()));
        assertTrue(activity.isFinishing());
    }

    private static void submitThroughServer(String username, String sn) throws Exception {
        // Enters a record directly on the server with a fixed submit time and ? as the type; the
        // tests expect the server to store its own model for each serial, for example QH-ESP32-A
        // for SN1001 and QH-ESP32-C for SN1003.
        StandIns.post(new JSONObject().put("mission", "productSub").put("username", username).put("realname", "管理员")
                .put("email", "admin@example.com").put("phone", "13800000000").put("property", "administrator")
                .put("submitTime", "2026-12-01 10:00:00").put("productSn", sn).put("productType", "?"));
    }

    /** The user's records as the stand-in holds them. */
    private static int storedRecords() throws Exception {
        // The number of admin01 records the server returns; tests use it to show that a refused
        // submission stored nothing.
        return StandIns.post(new JSONObject().put("mission", "productCheck").put("username", "admin01")
                .put("realname", "管理员").put("email", "admin@example.com")).getJSONArray("data").length();
    }

    /** ProductCheck, its requests made as on a device, once the user's records (there are some) are loaded. */
    private static ProductCheck openCheck() throws Exception {
        ActivityController<ProductCheck> controller = Robolectric.buildActivity(ProductCheck.class);
        // The client is wrapped on the built but not yet created activity, so the load request
        // fired during setup already goes through the wrapper.
        ProductCheck check = StandIns.onDeviceNetwork(controller.get());
        controller.setup();
        // Waits for a non-empty list, so opening the screen with no records would time out; that
        // is why callers submit at least one record first.
        StandIns.waitFor(() -> !check.list.isEmpty());
        return check;
    }

    @Test
    public void scanFillsTheProductAndSubmitEntersIt() throws Exception {
        ProductSubmit activity = openSubmit();
        assertEquals("admin01", text(activity, R.id.userName));
        assertEquals("管理员", text(activity, R.id.userRealName));
        assertEquals("admin@example.com", text(activity, R.id.userEmail));
        assertEquals("13800000000", text(activity, R.id.userPhone));
        assertEquals("administrator", text(activity, R.id.userType));

        scan(activity, "{\"SN\":\"SN1001\",\"产品型号\":\"QH-ESP32-A\"}");
        assertEquals("QH-ESP32-A", text(activity, R.id.productType));
        assertEquals("SN1001", text(activity, R.id.productSn));
        activity.findViewById(R.id.productSubmitButton).performClick();
        StandIns.awaitToast("录入成功！");
        assertRestarted(activity);

        ProductCheck check = openCheck();
        assertEquals(1, check.list.size());
        assertEquals("SN1001", check.list.get(0).getProductSn());
        assertEquals("QH-ESP32-A", check.list.get(0).getProductType());
        assertEquals("管理员", check.list.get(0).getRealName());
    }

    @Test
    public void submittingTheSameSnAgainShowsTheDuplicateDialog() throws Exception {
        scanAndSubmit("SN1001", "QH-ESP32-A");
        StandIns.awaitToast("录入成功！");
        ProductSubmit again = scanAndSubmit("SN1001", "QH-ESP32-A");
        AlertDialog dialog = AccountJobsTest.awaitDialog(null);
        assertEquals("该产品已被录入，请不要重复录入！", AccountJobsTest.message(dialog));
        AccountJobsTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Confirming the duplicate dialog restarts the submit screen, just as a successful entry
        // does.
        assertRestarted(again);
    }

    @Test
    public void anSnOutsideTheCatalogueShowsTheUnknownSnDialog() throws Exception {
        // SN9999 is outside the server's catalogue, and storedRecords returning 0 shows that
        // nothing was stored.
        ProductSubmit activity = scanAndSubmit("SN9999", "QH-ESP32-A");
        AlertDialog dialog = AccountJobsTest.awaitDialog(null);
        assertEquals("该串码不是样例实业集团产品串码，请联联系样例集团核实串码问题！", AccountJobsTest.message(dialog));
        AccountJobsTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertRestarted(activity);
        assertEquals(0, storedRecords());
    }

    @Test
    public void aQrThatIsNotJsonIsRefused() throws Exception {
        ProductSubmit activity = openSubmit();
        // A URL is not JSON, so the refusal toast appears at once and the serial field stays
        // empty.
        scan(activity, "https://example.com/not-a-product");
        assertEquals("不是样例集团官方串码！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.productSn));
    }

    @Test
    public void submitBeforeAnyScanAsksForAScan() throws Exception {
        ProductSubmit activity = openSubmit();
        activity.findViewById(R.id.productSubmitButton).performClick();
        assertEquals("您未扫描二维码，请扫描二维码获得串码之后再试！", ShadowToast.getTextOfLatestToast());
        // Even without a scan, pressing submit shows the toast and then restarts the screen.
        assertRestarted(activity);
        assertEquals(0, storedRecords());
    }

    @Test
    public void recordsListOnlyThisUsersSubmissionsAndFreshDataReloads() throws Exception {
        submitThroughServer("admin01", "SN1001");
        // A record under another login name checks that the list is filtered to admin01.
        submitThroughServer("someoneelse", "SN1002");
        ProductCheck check = openCheck();
        assertEquals(1, check.list.size());
        ProductCheck.User row = check.list.get(0);
        assertEquals("管理员", row.getRealName());
        assertEquals("admin01", row.getLoginName());
        assertEquals("QH-ESP32-A", row.getProductType());
        assertEquals("SN1001", row.getProductSn());
        assertEquals("2026-12-01 10:00:00", row.getSubmitTime());
        assertEquals("13800000000", row.getPhone());
        assertEquals("admin@example.com", row.getEmail());

        check.findViewById(R.id.freshData).performClick();
        // freshData reloads by starting ProductCheck again and finishing the current instance.
        assertEquals(ProductCheck.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());

        submitThroughServer("admin01", "SN1003");
        List<ProductCheck.User> rows = openCheck().list;
        assertEquals(2, rows.size());
        assertEquals("SN1003", rows.get(1).getProductSn());
        // Rows follow submission order, so the newly entered SN1003 comes second.
        assertEquals("QH-ESP32-C", rows.get(1).getProductType());
    }

    private static Intent exportRequest(ProductCheck check) {
        check.findViewById(R.id.exportList).performClick();
        // Export asks for a document with ACTION_CREATE_DOCUMENT and text/csv; the test captures
        // that request so it can answer it with a file Uri.
        Intent request = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("text/csv", request.getType());
        return request;
    }

    @Test
    public void exportWritesTheRecordsToTheChosenFile() throws Exception {
        submitThroughServer("admin01", "SN1001");
        submitThroughServer("admin01", "SN1002");
        ProductCheck check = openCheck();
        Intent request = exportRequest(check);
        File file = folder.newFile("records.csv");
        Uri uri = Uri.fromFile(file);
        // Robolectric's resolver opens a file:// Uri as a ParcelFileDescriptor stream whose close needs java.io opened to
        // reflection on this JDK; the chosen document is handed over as a plain FileOutputStream instead
        shadowOf(check.getContentResolver()).registerOutputStream(uri, new FileOutputStream(file));
        // Returning RESULT_OK with the Uri makes the activity write to the stream registered
        // above.
        shadowOf(check).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));

        // Each row holds, comma-separated in UTF-8, the real name, login name, model, serial,
        // submit time, phone, email and the server's message.
        assertEquals(List.of(HEADER,
                "管理员,admin01,QH-ESP32-A,SN1001,2026-12-01 10:00:00,13800000000,admin@example.com,查询记录成功",
                "管理员,admin01,QH-ESP32-B,SN1002,2026-12-01 10:00:00,13800000000,admin@example.com,查询记录成功"),
                Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        // The closing dialog reports the path of the written file.
        assertEquals("数据已导出到: " + file.getPath(), AccountJobsTest.message(AccountJobsTest.awaitDialog(null)));
    }

    @Test
    public void exportThatCannotOpenTheFileSaysSo() throws Exception {
        // Not wrapped and not waiting for records, since this test is only about a file that
        // cannot be opened.
        ProductCheck check = Robolectric.buildActivity(ProductCheck.class).setup().get();
        Intent request = exportRequest(check);
        // The parent directory does not exist, so opening the output fails; the test expects a
        // failure toast and no file created.
        File missing = new File(folder.getRoot(), "no-such-dir/records.csv");
        shadowOf(check).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertEquals("导出数据失败", ShadowToast.getTextOfLatestToast());
        assertFalse(missing.exists());
    }

    @Test
    public void exportCancelledWritesNothing() throws Exception {
        ProductCheck check = Robolectric.buildActivity(ProductCheck.class).setup().get();
        Intent request = exportRequest(check);
        // A cancelled result carries no data, and the activity is expected to show neither a toast
        // nor a dialog.
        shadowOf(check).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

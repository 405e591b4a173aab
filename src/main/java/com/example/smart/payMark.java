/*
 * Lets the user pick a start and an end date, then posts both as a payMark request to the
 * cgiServer path and lists the returned orders through OrderAdapter. pickDate writes the two date
 * fields and queryOrders reads them, so the only link between the two is those fields. The query
 * runs on a worker thread, and its results or a failure toast are handed back with runOnUiThread.
 * A date that was never picked is sent as an empty string.
 */
package com.example.smart;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//订单查询：按起止日期查询订单，并交给OrderAdapter显示和标记配送状态
public class payMark extends AppCompatActivity {

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Both dates stay "" until picked, and queryOrders sends them as they are.
     */
    private String startDate = "";
    private String endDate = "";
    private TextView selectedDateTextView;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mark);

        selectedDateTextView = findViewById(R.id.selectedDateTextView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.startDateButton).setOnClickListener(v -> pickDate(true));
        findViewById(R.id.endDateButton).setOnClickListener(v -> pickDate(false));
        findViewById(R.id.submitButton).setOnClickListener(v -> queryOrders());
    }

    // 选择开始或结束日期，并显示所选的日期范围
    private void pickDate(boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // DatePickerDialog gives a zero-based month, hence month + 1; for example, month 2 and
            // day 5 become "-03-05". Locale.ROOT keeps the digits ASCII whatever the device locale
            // is.
            String date = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            if (isStart) {
                startDate = date;
            } else {
                endDate = date;
            }
            // Both ends are redrawn on every pick, so an end not yet chosen shows as blank.
            selectedDateTextView.setText("查询日期：" + startDate + " 至 " + endDate);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    // mission 是payMark，按日期范围查询订单；同步网络请求不能在主线程执行
    private void queryOrders() {
        new Thread(() -> {
            try {
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("mission", "payMark");
                jsonBody.put("startDate", startDate);
                jsonBody.put("endDate", endDate);

                // The body is the JSON text sent as application/json, so the server receives
                // mission, startDate and endDate as string fields.
                RequestBody requestBody = RequestBody.create(jsonBody.toString(), MediaType.get("application/json; charset=utf-8"));
                Request request = new Request.Builder()
                        .url(MainActivity.url + "/server/cgiServer")
                        .post(requestBody)
                        .build();
                // Try-with-resources closes the response. A non-2xx status is turned into an
                // IOException, so it reaches the same catch as a network error and shows the same
                // toast.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    JSONObject jsonResponse = new JSONObject(response.body().string());
                    // getJSONArray and getString throw JSONException when "data" or any of the
                    // thirteen keys is missing. One incomplete order therefore drops the whole
                    // list and shows the failure toast instead.
                    JSONArray dataArray = jsonResponse.getJSONArray("data");
                    List<Order> orderList = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject o = dataArray.getJSONObject(i);
                        // The values are passed in Order's constructor order, not in the JSON key
                        // order, so any change to Order's parameters must be matched here.
                        orderList.add(new Order(o.getString("title"), o.getString("count_number"), o.getString("payment_type"),
                                o.getString("order_status"), o.getString("distribution_status"), o.getString("electronic_signature"),
                                o.getString("distributed_name"), o.getString("distributed_phone"), o.getString("create_time"),
                                o.getString("user_name"), o.getString("user_phone_number"), o.getString("localaddress"), o.getString("order_no")));
                    }
                    // msg is read on the worker thread, before switching threads, and is shown
                    // only when no orders came back; a missing "msg" key also ends in the catch.
                    String msg = jsonResponse.getString("msg");
                    runOnUiThread(() -> {
                        if (orderList.isEmpty()) {
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        }
                        // A new adapter is set on every query, so an empty result clears the rows
                        // of the previous query.
                        recyclerView.setAdapter(new OrderAdapter(orderList, this));
                    });
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // Toast must be shown from the UI thread, so the error is posted back even though
                // the failure happened on the worker.
                runOnUiThread(() -> Toast.makeText(this, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}

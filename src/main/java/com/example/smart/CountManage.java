/*
 * Searches merchant accounts and lists the matches. The search icon, the keyboard search action or
 * the Enter key trigger a search. A trimmed, non-empty query is posted as JSON to the server on a
 * background thread. The reply's msg selects between a "not found" dialog, building
 * CountMagageOrder records from the data array and showing them through CountMagageAdapter, or
 * only logging. Every UI change is posted back with runOnUiThread, and each successful search
 * installs a new adapter over a new list.
 */
package com.example.smart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountManage extends AppCompatActivity {

    private EditText searchEditText;
    private ImageView searchIcon;
    /**
     * One client for the activity, reused by every search request.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_manage);

        searchEditText = findViewById(R.id.searchEditText);
        searchIcon = findViewById(R.id.searchIcon);

        // 设置搜索图标的点击事件
        searchIcon.setOnClickListener(v -> performSearch());

        // 设置键盘的搜索按钮点击事件
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // The soft keyboard sends IME_ACTION_SEARCH, while a hardware Enter arrives as key
            // events; accepting only ACTION_DOWN keeps one Enter press from running two searches
            // (down and up).
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                performSearch();
                return true;
            }
            // Returning false leaves other editor actions to default handling.
            return false;
        });
    }

    private void performSearch() {
        // Trimming makes a query of only spaces count as empty, so no request is sent for it.
        String query = searchEditText.getText().toString().trim();

        if (TextUtils.isEmpty(query)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
        } else {

            // 同步网络请求不能在主线程执行
            new Thread(() -> {
            try {
                // 创建JSON对象
                JSONObject jsonBody = new JSONObject();
                // mission 是userMagage
                jsonBody.put("mission","userMagage");
                jsonBody.put("query",query);

                String json = jsonBody.toString();
                // 打印 JSON 字符串
                System.out.println(json);

                RequestBody requestBody = RequestBody.create(json,MediaType.get("application/json; charset=utf-8"));
                Request request = new Request.Builder()
                        .url(System.getProperty("smart.server", "http://203.0.113.10") + "/server/cgiServer")
                        .post(requestBody)
                        .build();
                Response response = client.newCall(request).execute();
                //判断请求是否成功
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code "+response);
                }
                // 获取响应正文
                String responseBody = response.body().string();
                // 解析返回的JSON数据
                JSONObject jsonResponse = new JSONObject(responseBody);

                // 提取所需的数据
                String msg = jsonResponse.getString("msg");
                // A reply without msg throws JSONException before this point and is reported like
                // a network failure.
                System.out.println("Message: "+msg);
                // 商户使用判断msg字段是：未查询到商户数据！,并提示商户核对输入的信息是否正确！,
                // 可以查询到，并将查到的所有商户信息展示到查询页上。
                switch (msg) {
                    case "未查询到商户数据！":
                        runOnUiThread(() -> showMessageBox("温馨提醒","未查询到商户信息，请核对输入的信息是否正确！"));
                        break;
                    case "已查询到商户信息！":
                        JSONArray dataArray = jsonResponse.getJSONArray("data");
                        // 创建订单列表
                        List<CountMagageOrder> orderList = new ArrayList<>();

                        // Every element must carry all ten keys; getString throws on a missing
                        // one, which abandons the whole result and shows the failure toast. With
                        // three elements, three records are added in array order.
                        for (int i = 0; i < dataArray.length();i++) {
                            JSONObject orderObject = dataArray.getJSONObject(i);
                            String id = orderObject.getString("id");
                            String user_name = orderObject.getString("user_name");
                            String user_number_id = orderObject.getString("user_number_id");
                            String user_login_name = orderObject.getString("user_login_name");
                            String user_passwd = orderObject.getString("user_passwd");
                            String user_email = orderObject.getString("user_email");
                            String user_phone_number = orderObject.getString("user_phone_number");
                            String localAddress = orderObject.getString("localaddress");
                            String userProperty = orderObject.getString("user_property");
                            String createdDate = orderObject.getString("created_date");
                            // 创建 Order 对象并添加到列表
                            CountMagageOrder order = new CountMagageOrder(id,user_name,user_number_id,user_login_name,user_passwd,user_email,user_phone_number,localAddress,userProperty,createdDate);
                            orderList.add(order);
                        }
                        // 设置 RecyclerView 和 Adapter
                        runOnUiThread(() -> setupRecyclerView(orderList));
                        break;
                    // An unknown msg is only logged; the list on screen is left unchanged.
                    default:
                        System.out.println("查询出错！");
                        break;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(CountManage.this, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show());
            }
            }).start();
        }
    }

    /**
     * Shows a one-button dialog; OK just closes it.
     */
    private void showMessageBox(String title , String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 用户点击OK后，关闭消息框
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Replaces the layout manager and adapter on every successful search, dropping the previous
     * results. Passing this gives the adapter the Activity its update path casts to.
     */
    private void setupRecyclerView(List<CountMagageOrder> orderList) {
        RecyclerView recyclerView = findViewById(R.id.recyclerViewCountMagage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CountMagageAdapter adapter = new CountMagageAdapter(orderList,this);
        recyclerView.setAdapter(adapter);
    }

}

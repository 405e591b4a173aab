/*
 * Screen that fetches the signed-in user's product-entry records from the server and shows them in
 * a SmartTable, with refresh and CSV export. onCreate reads username, realName and userEmail from
 * the Flag preferences, posts them as a productCheck request on a background thread, and appends
 * the returned rows to list, which the table already holds. Refresh restarts the activity to run
 * that fetch again. Export opens a document picker, and onActivityResult writes dataList, each
 * field escaped by csvField, to the chosen document.
 */
package com.example.smart;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.TableData;

import java.io.FileOutputStream;
import java.io.FileWriter;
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

public class ProductCheck extends AppCompatActivity {

    // 定义导出CSV文件的请求代码
    private static final int REQUEST_CODE_EXPORT_CSV = 101;
    /**
     * Request code passed with the WRITE_EXTERNAL_STORAGE prompt in onCreate.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Rows written by the export; this stays empty until the export button assigns list to it, so
     * the file holds the rows present at that click.
     */
    private List<User> dataList = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient();

    //列表项
    List<User> list = new ArrayList<>();

    /**
     * The fetch thread starts before the table is bound, but its rows are added through
     * runOnUiThread, which cannot run until this method returns on the main thread, so
     * setTableData always comes before list.addAll.
     */
    @SuppressLint({"SetTextI18n", "ObsoleteSdkInt"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_product_check);
        //状态栏颜色
        Window window = getWindow();
        // 确保窗口被允许绘制DecorView背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏颜色
        window.setStatusBarColor(Color.parseColor("#FFEAEAEA"));
        // 检查并请求存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 如果没有权限，则请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        }

        // Missing keys default to empty strings, and those are sent as they are.
        SharedPreferences sharedPreferences = getSharedPreferences("Flag", MODE_PRIVATE);
        String username = sharedPreferences.getString("username", "");
        String realname = sharedPreferences.getString("realName", "");
        String email = sharedPreferences.getString("userEmail", "");

        // 构建用户信息 JSON 对象并访问服务器
        JSONObject json = new JSONObject();
        try {
            json.put("mission", "productCheck");
            json.put("username", username);
            json.put("realname", realname);
            json.put("email", email);
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked; with non-null keys and string values,
            // put does not throw.
            throw new RuntimeException(e);
        }
        String jsonstring = json.toString();
        System.out.println(jsonstring);

        // 同步网络请求不能在主线程执行：在后台读取记录，再回到UI线程加入表格
        new Thread(() -> {
        // Rows are collected in this local list off the main thread and merged into list only on
        // the UI thread, so the table never sees list change while it is drawing.
        List<User> rows = new ArrayList<>();
        try {

            // 发送请求到服务器
            RequestBody body = RequestBody.create(jsonstring,
                    MediaType.get("application/json; charset=utf-8"));

            Request request = new Request.Builder()
                    .url(System.getProperty("smart.server", "http://203.0.113.8") + "/server/cgiServer")
                    .post(body)
                    .build();

            // try-with-resources closes the response on every path, including the IOException
            // thrown for a bad status.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                JSONObject responseJson = new JSONObject(response.body().string());
                // The result is discarded, but getString throws JSONException when msg is absent,
                // which sends the reply to the error toast.
                responseJson.getString("msg");
                System.out.println("Message: " + responseJson);

                // data must be an array; an empty array gives no rows and leaves the table empty.
                JSONArray dataArray = responseJson.getJSONArray("data");

                // 遍历 data 数组中的每个对象
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);

                    // 获取每个对象中的字段
                    String submit_username = dataObject.getString("submit_username");
                    String submit_realname = dataObject.getString("submit_realname");
                    String submit_useremail = dataObject.getString("submit_useremail");
                    String submit_phone = dataObject.getString("submit_phone");
                    String submit_time = dataObject.getString("submit_time");
                    String product_type = dataObject.getString("product_type");
                    String product_sn = dataObject.getString("product_sn");

                    // 将每个数据项加入到列表中
                    rows.add(new User(submit_realname, submit_username, product_type, product_sn, submit_time, submit_phone, submit_useremail, "查询记录成功"));


                }
            }
            // notifyDataChanged makes the table re-read list after the append.
            runOnUiThread(() -> {
                list.addAll(rows);
                ((SmartTable<?>) findViewById(R.id.table)).notifyDataChanged();
            });
        } catch (IOException | JSONException e) {
            System.out.println("抛出异常！");
            e.printStackTrace(); // 打印异常堆栈信息
            // Network, non-2xx and parse errors all show this toast, and list keeps whatever it
            // held before.
            runOnUiThread(() -> Toast.makeText(ProductCheck.this, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show());
        }
        }).start();


        // The second argument names the User field each column reads, so renaming a User field
        // means changing these strings too.
        final Column<String> COLUMN1 = new Column<>("真实姓名", "zName");
        final Column<String> COLUMN2 = new Column<>("登录名", "lName");
        final Column<String> COLUMN3 = new Column<>("产品型号", "pType");
        final Column<String> COLUMN4 = new Column<>("产品串码", "pSn");

        final Column<String> COLUMN5 = new Column<>("录入时间", "subTime");

        final Column<String> COLUMN6 = new Column<>("手机号码", "zPhone");

        final Column<String> COLUMN7 = new Column<>("邮箱", "zemail");

        final Column<String> COLUMN8 = new Column<>("其他", "other");

        // Columns 4, 5 and 8 (serial, time, other) are not merged, so each record keeps its own
        // cells there.
        COLUMN1.setAutoMerge(true); // 激活自动合并……

        COLUMN2.setAutoMerge(true); // 激活自动合并……

        COLUMN3.setAutoMerge(true); // 激活自动合并……

        COLUMN6.setAutoMerge(true); // 激活自动合并……

        COLUMN7.setAutoMerge(true); // 激活自动合并……

        // The table keeps this same list object, so later appends show up once notifyDataChanged
        // is called.
        TableData<User> tableData = new TableData<>("商户录入清单", list, COLUMN1, COLUMN2, COLUMN3, COLUMN4, COLUMN5, COLUMN6, COLUMN7, COLUMN8);
        SmartTable table = findViewById(R.id.table);
        table.setTableData(tableData);
        LineStyle lineStyle = new LineStyle();
        lineStyle.setColor(Color.BLACK); // 设置表格线的颜色
        lineStyle.setWidth(1f);
        table.getConfig().setTableTitleStyle(new FontStyle(80, Color.BLACK)); // 设置表格标题样式
        table.getConfig().setShowTableTitle(true);
        table.getConfig().setContentGridStyle(lineStyle);
        table.getConfig().setColumnTitleGridStyle(lineStyle);
        table.getConfig().setShowXSequence(false);
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextColor(Color.BLACK);
        fontStyle.setTextSize(30);
        table.getConfig().setXSequenceStyle(fontStyle);
        table.getConfig().setSequenceGridStyle(lineStyle);
        table.getConfig().setColumnTitleStyle(new FontStyle(40, Color.BLACK));
        table.getConfig().setContentStyle(new FontStyle(30, Color.BLACK));

        // 获取 ImageView（将其变量名保持为 freshData）
        ImageView freshData = findViewById(R.id.freshData);

        // 设置 ImageView 的点击监听器
        freshData.setOnClickListener(v -> {
            // 点击事件：重启当前 Activity 刷新数据
            restartActivity();

        });

        // 点击按钮导出数据
        findViewById(R.id.exportList).setOnClickListener(v -> {
            // The picker result arrives later in onActivityResult, which reads the field dataList,
            // so this assignment after launching still happens before the write.
            exportDataToCSV(list); // 导出数据
            this.dataList = list;
        });
    }


    // 导出数据到CSV文件
    private void exportDataToCSV(List<User> dataList) {
        // 启动文件选择器，允许用户选择保存路径
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/csv");
        intent.putExtra(Intent.EXTRA_TITLE, "商户录入数据.csv");
        // Only launches the picker; the writing happens in onActivityResult under
        // REQUEST_CODE_EXPORT_CSV.
        startActivityForResult(intent, REQUEST_CODE_EXPORT_CSV);
    }

    // 处理文件选择器结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns RESULT_CANCELED, and nothing is written.
        if (requestCode == REQUEST_CODE_EXPORT_CSV && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // 使用文件描述符的 FileWriter 输出数据，出错时也关闭写入器和输出流
                try (FileOutputStream fos = (FileOutputStream) getContentResolver().openOutputStream(uri);
                     FileWriter writer = new FileWriter(fos.getFD())) {
                    // The header order matches the table columns and the field order of each row
                    // below.
                    writer.append("真实姓名,登录名,产品型号,产品串码,录入时间,手机号码,邮箱,其他\n");
                    for (User user : dataList) {
                        writer.append(csvField(user.getRealName())).append(",");
                        writer.append(csvField(user.getLoginName())).append(",");
                        writer.append(csvField(user.getProductType())).append(",");
                        writer.append(csvField(user.getProductSn())).append(",");
                        writer.append(csvField(user.getSubmitTime())).append(",");
                        writer.append(csvField(user.getPhone())).append(",");
                        writer.append(csvField(user.getEmail())).append(",");
                        writer.append(csvField(user.getOther())).append("\n");
                    }
                    writer.flush();
                    writer.close();

                    // 提供存储路径反馈
                    String path = uri.getPath();
                    // 创建 AlertDialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提醒");
                    builder.setMessage("数据已导出到: " + path);
                    builder.setCancelable(false); // 禁止点击外部关闭对话框

                    // 设置 OK 按钮点击事件
                    builder.setPositiveButton("确定", (dialog, which) -> dialog.dismiss());

                    // 显示对话框
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } catch (IOException e) {
                    e.printStackTrace();
                    // Any write failure ends here; the success dialog is skipped.
                    Toast.makeText(this, "导出数据失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    // CSV字段含逗号、引号或换行时加引号，字段内的引号加倍
    private static String csvField(String value) {
        // String.valueOf turns null into the text null, so a missing value is written as null.
        // (?s) lets the dot cross line breaks, so fields with embedded newlines match. Example:
        // a"b,c holds a quote and a comma and becomes "a""b,c"; abc is returned unchanged.
        String text = String.valueOf(value);
        return text.matches("(?s).*[\",\r\n].*") ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
    }

    //刷新界面
    private void restartActivity() {
        // Reuses the launching intent so the new instance gets the same extras; its onCreate then
        // runs the server fetch again.
        Intent intent = getIntent();
        finish();  // 结束当前 Activity
        startActivity(intent);  // 重新启动 Activity
    }

    ///User
    public class User {
        /**
         * Field names must match the column field strings in onCreate, because the table reads
         * these fields by name while the export reads them through the getters.
         */
        private String zName;
        private String lName;
        private String pType;
        private String pSn;

        private String subTime;
        private String zPhone;
        private String zemail;
        private String other;

        // Constructor for the User class
        public User(String zName, String lName, String pType, String pSn, String subTime, String zPhone, String zemail, String other) {
            this.zName = zName;
            this.lName = lName;
            this.pType = pType;
            this.pSn = pSn;
            this.subTime = subTime;
            this.zPhone = zPhone;
            this.zemail = zemail;
            this.other = other;
        }

        // Getter methods for each field, used when exporting data

        public String getRealName() {
            return zName;

        }

        public String getLoginName() {
            return lName;

        }

        public String getProductType() {
            return pType;

        }

        public String getProductSn() {
            return pSn;

        }

        public String getSubmitTime() {
            return subTime;

        }

        public String getPhone() {
            return zPhone;

        }


        public String getEmail() {
            return zemail;

        }

        public String getOther() {
            // Holds the fixed status text set during the fetch; it is written as the last CSV
            // column.
            return other;

        }
    }
}

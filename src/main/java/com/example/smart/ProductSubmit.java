/*
 * Shows the saved profile of the signed-in user, scans a code with the camera, and posts the
 * scanned product together with that profile to a server. onCreate fills the profile fields from
 * the "Flag" preferences and starts continuous decoding once camera permission is held or granted.
 * A decoded text must parse as JSON with "SN" and "产品型号" keys. It then fills the product fields,
 * turns the layout's text black, stops the camera and replaces the submit button's listener with
 * one that sends the request on a background thread. Server replies are matched against fixed
 * message strings on the UI thread, and each of the three recognised replies ends by reloading the
 * activity through restartActivity.
 */
package com.example.smart;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSubmit extends AppCompatActivity {

    /**
     * Shared by startBarcodeScanner and the lifecycle hooks; onResume and onPause call it
     * directly, so it must be assigned in onCreate, which always runs before them.
     */
    private DecoratedBarcodeView barcodeView;//zxing扫码控件：
    /**
     * Matched in onRequestPermissionsResult; any value works as long as the request and that check
     * use the same one.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;// 定义一个整数常量，用于Android权限请求
    // 创建一个OkHttpClient实例，用于发送HTTP请求
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Order matters here: setContentView must run before any findViewById, and the permission
     * check decides whether scanning starts now or only after the user answers the system prompt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_product_submit);
        // 获取当前活动的窗口对象
        Window window = this.getWindow();
        // 添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS标志，表示应用可以绘制系统栏的背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 将状态栏颜色设置为自定义的颜色（浅灰色）
        window.setStatusBarColor(Color.parseColor("#FFEAEAEA"));

        //==========================================================================
        //加载界面后，触发用户数据的加载显示
        SharedPreferences preferences = getSharedPreferences("Flag", MODE_PRIVATE);
        // Each read defaults to an empty string, so a key that was never saved leaves its TextView
        // blank instead of failing.
        String userloginName = preferences.getString("username","");
        String realName = preferences.getString("realName","");
        String userEmail = preferences.getString("userEmail","");
        String userPhone = preferences.getString("phoneNumber","");
        String userProperty = preferences.getString("property","");

        TextView txt_username = findViewById(R.id.userName);
        TextView txt_realName = findViewById(R.id.userRealName);
        TextView txt_userEmail = findViewById(R.id.userEmail);
        TextView txt_userPhone = findViewById(R.id.userPhone);
        TextView txt_userProperty = findViewById(R.id.userType);

        txt_username.setText(userloginName);
        txt_realName.setText(realName);
        txt_userEmail.setText(userEmail);
        txt_userPhone.setText(userPhone);
        txt_userProperty.setText(userProperty);
        //==========================================================================
        //使用zxing相机扫码框：
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        // 检查是否已经授予相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予相机权限，则请求相机权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            // 如果已经授予相机权限，则开始条形码扫描
            startBarcodeScanner();
        }
        //==========================================================================
        // 绑定访问服务器执行提交任务的按钮并点击触发：（注意这里的Submit得清理上次使用过的所有TextView，或者重置View）
        View Submit = findViewById(R.id.productSubmitButton);
        // Before any scan this listener only reloads the screen and asks the user to scan first. A
        // successful decode replaces it, because a view keeps just one click listener.
        Submit.setOnClickListener(view -> {
            // 清理上次使用过的所有TextView或者重置View
            restartActivity();
            Toast.makeText(this, "您未扫描二维码，请扫描二维码获得串码之后再试！", Toast.LENGTH_SHORT).show();
        });
    }
    //==========================================================================
    private void startBarcodeScanner(){
        // 显示相机屏幕
        barcodeView.setVisibility(View.VISIBLE);
        // 开始条形码解码
        barcodeView.decodeContinuous(new BarcodeCallback() {
            // 当有条形码解码结果时，此方法会被调用

            @Override
            public void barcodeResult(BarcodeResult result) {
                // 如果结果不为空
                if (result != null) {
                    // 处理解码结果
                    //分解数据：
                    try {
                        //定义JSON对象
                        JSONObject jsonObject = new JSONObject(result.getText());
                        // getString throws JSONException when a key is missing, so text that is
                        // valid JSON but lacks "SN" or "产品型号" ends in the same catch as text that
                        // is not JSON at all.
                        String productSN = jsonObject.getString("SN");
                        String productType = jsonObject.getString("产品型号");
                        //将SN赋元给上述两个TextView
                        TextView txt_productType = findViewById(R.id.productType);
                        TextView txt_productSN = findViewById(R.id.productSn);
                        txt_productType.setText(productType);
                        txt_productSN.setText(productSN);

                        // Every TextView under this layout is recoloured, at any depth, through
                        // the recursive helper.
                        LinearLayout linearLayout = findViewById(R.id.productSumitLayout);
                        // 递归地改变所有TextView的颜色
                        changeAllTextViewsTextColor(linearLayout, Color.BLACK);

                        // The camera is hidden and decoding stopped only after a successful parse,
                        // so later frames cannot overwrite the captured values through further
                        // callbacks.
                        barcodeView.setVisibility(View.GONE); // 设置SurfaceView不可见
                        barcodeView.pause(); // 暂停相机预览
                        barcodeView.getBarcodeView().stopDecoding(); // 停止解码
                        barcodeView.getBarcodeView().pauseAndWait(); // 停止相机预览

                        //======================================================================
                        // 绑定访问服务器执行提交任务的按钮并点击触发
                        View Submit = findViewById(R.id.productSubmitButton);
                        // The new listener captures productSN and productType from the scan that
                        // created it. Those values stay fixed until restartActivity builds a fresh
                        // screen.
                        Submit.setOnClickListener(view -> {
                            //======================================================================
                            //读取保存的用户数据
                            SharedPreferences preferences = getSharedPreferences("Flag", MODE_PRIVATE);
                            // Profile values are read again at click time instead of reusing those
                            // from onCreate, so the payload reflects the preferences as stored
                            // when the user submits.
                            String userloginName = preferences.getString("username","");
                            String realName = preferences.getString("realName","");
                            String userEmail = preferences.getString("userEmail","");
                            String userPhone = preferences.getString("phoneNumber","");
                            String userProperty = preferences.getString("property","");

                            JSONObject submitData = new JSONObject();
                            try {
                                // The payload has a fixed mission tag, the five profile fields
                                // under the server's key names (realName becomes "realname",
                                // phoneNumber becomes "phone", property keeps its name), the
                                // submit time and both scanned values.
                                submitData.put("mission", "productSub");
                                submitData.put("username", userloginName);
                                submitData.put("realname", realName);
                                submitData.put("email", userEmail);
                                submitData.put("phone", userPhone);
                                submitData.put("property", userProperty);
                                //获取当前日期的字符串格式
                                String date = getCurrentTime();
                                // getCurrentTime uses the pattern yyyy-MM-dd HH:mm:ss with the
                                // default locale and time zone, so it returns a 19-character
                                // string on a 24-hour clock, where 3:05:09 pm becomes 15:05:09.
                                submitData.put("submitTime", date);
                                submitData.put("productSn", productSN);
                                submitData.put("productType", productType);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }

                            String jsonInput = submitData.toString();
                            System.out.println(jsonInput);
                            // 同步网络请求不能在主线程执行
                            new Thread(() -> {
                            // 创建一个MediaType对象，用于指定请求体的类型
                            try{
                                // The base address comes from the smart.server system property
                                // when set, otherwise from the built-in default, and the fixed
                                // path /server/cgiServer is appended to it.
                                RequestBody body = RequestBody.create(jsonInput, MediaType.get("application/json; charset=utf-8"));
                                // 创建一个Request对象，用于发送HTTP POST请求
                                Request request = new Request.Builder()
                                        .url(System.getProperty("smart.server", "http://203.0.113.10") + "/server/cgiServer")
                                        .post(body)
                                        .build();
                                // 发送请求并获取响应
                                try (Response response = client.newCall(request).execute()) {
                                    // 判断响应是否成功
                                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                                    // 获取响应体字符串
                                    String responseData = response.body().string();
                                    // 将响应体字符串解析为JSON数据
                                    JSONObject jsonData = new JSONObject(responseData);

                                    // A non-2xx status was already turned into an IOException, and
                                    // a body that is not JSON or has no "msg" key raises
                                    // JSONException. Both end in the catch below.
                                    String retrievedMessage = jsonData.getString("msg");//获取以msg为键的消息内容
                                    System.out.println(retrievedMessage);
                                    // Views may only be touched on the main thread, so every
                                    // dialog, toast and restart from this worker thread is posted
                                    // back through runOnUiThread.
                                    runOnUiThread(() -> {
                                    // Replies are compared by exact string equality, so any other
                                    // message falls through all three branches and shows nothing.
                                    if (retrievedMessage.equals("产品录入成功！")){
                                        Toast.makeText(ProductSubmit.this, "录入成功！", Toast.LENGTH_SHORT).show();
                                        // 清理上次使用过的所有TextView或者重置View：
                                        restartActivity();
                                    } else if (retrievedMessage.equals("该产品已被录入，请不要重复录入！")) {
                                        // The dialog cannot be cancelled, so the user can only
                                        // leave it through the button, which reloads the activity
                                        // and so clears the scanned values.
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(ProductSubmit.this);
                                        dialog.setTitle("温馨提醒");
                                        dialog.setMessage("该产品已被录入，请不要重复录入！");
                                        dialog.setCancelable(false);
                                        dialog.setPositiveButton("确定", (dialog1, which) -> {
                                            // 清理上次使用过的所有TextView或者重置View：
                                            restartActivity();
                                            // 用户点击确定按钮后的操作
                                            dialog1.dismiss();
                                        });
                                        // 显示对话框
                                        dialog.create().show();
                                    } else if (retrievedMessage.equals("未查询到数据，请联系供应商核实串码问题！")){
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(ProductSubmit.this);
                                        dialog.setTitle("温馨提醒");
                                        // The text shown to the user differs from the server's
                                        // reply. The reload that follows is the same as in the
                                        // duplicate case.
                                        dialog.setMessage("该串码不是样例实业集团产品串码，请联联系样例集团核实串码问题！");
                                        dialog.setCancelable(false);
                                        dialog.setPositiveButton("确定", (dialog1, which) -> {
                                            // 清理上次使用过的所有TextView或者重置View：
                                            restartActivity();
                                            // 用户点击确定按钮后的操作
                                            dialog1.dismiss();
                                        });
                                        // 显示对话框
                                        dialog.create().show();
                                    }
                                    });
                                }
                            } catch (IOException | JSONException e){
                                // Network errors, HTTP failures and malformed replies all end
                                // here. The screen is not reloaded, so the listener and its
                                // captured scan remain and the user can press submit again.
                                System.out.println("抛出异常！");
                                e.printStackTrace();
                                runOnUiThread(() -> Toast.makeText(ProductSubmit.this, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show());
                            }
                            }).start();
                        });

                    } catch (JSONException e) {
                        // The camera is stopped only after a successful parse, so decoding keeps
                        // running here and another code can be scanned.
                        Toast.makeText(ProductSubmit.this, "不是样例集团官方串码！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    //======================================================================
                }
            }
            // 当有可能的识别点时，此方法会被调用
            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }
    //==========================================================================
    // 定义一个方法来递归地改变所有TextView的颜色：自定义方法：
    private void changeAllTextViewsTextColor(ViewGroup root, int color) {
        // 遍历根ViewGroup的所有子视图
        for (int i = 0; i < root.getChildCount(); i++) {
            // 获取第i个子视图
            View view = root.getChildAt(i);
            // 如果子视图是TextView实例
            if (view instanceof TextView) {
                // 将TextView的文本颜色设置为指定颜色
                ((TextView) view).setTextColor(color);
            // 如果子视图是ViewGroup实例（例如LinearLayout、FrameLayout等），则递归调用此方法
            } else if (view instanceof ViewGroup) {
                // TextView subclasses such as Button are recoloured by the first branch, so their
                // children, if any, are not visited.
                changeAllTextViewsTextColor((ViewGroup) view, color);
            }
        }
    }

    //==========================================================================
    //下面这段代码的作用是：在Activity的生命周期中，当Activity恢复时启动条码扫描功能，当Activity暂停时停止条码扫描功能，从而节省系统资源。
    @Override
    protected void onResume() {
        // 调用父类的onResume方法，确保活动正常恢复
        super.onResume();
        // 恢复条码视图的预览
        barcodeView.resume();
    }

    /**
     * Together with onResume, this keeps the camera in use only while the activity is in the
     * foreground.
     */
    @Override
    protected void onPause() {
        // 调用父类的onPause方法，确保活动正常暂停
        super.onPause();
        // 暂停条码视图的预览
        barcodeView.pause();
    }

    //==========================================================================
    // 这个方法是回调方法，当用户处理了请求权限操作后，系统会调用这个方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 调用父类的onRequestPermissionsResult方法，确保基本的权限处理逻辑被执行
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 检查请求码是否与之前定义的CAMERA_PERMISSION_REQUEST_CODE相匹配
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // 如果权限被授予（grantResults的第一个元素为PERMISSION_GRANTED），这里可以开始条码扫描
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 这里可以开始条码扫描的逻辑
                startBarcodeScanner();
            }
        }
    }
    // 定义一个名为showMessage的方法，接受上下文、消息标题和消息内容作为参数
    private void showMessage(Context context, String title, String message) {
        // 创建一个AlertDialog.Builder实例，并传入上下文参数
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 设置对话框的标题和消息
        builder.setTitle(title).setMessage(message);
        // 设置对话框的正面按钮（确定按钮）
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // 当用户点击确定按钮时执行的操作
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 关闭对话框
                dialogInterface.dismiss();
            }
        });
        // 显示对话框
        builder.create().show();
    }
    ////======================================================================
    private String getCurrentTime(){
        // 定义日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // 格式化当前日期
        return sdf.format(new Date());
    }
    //==========================================================================
    // 重置View的方法
    private void restartActivity() {
        // Reusing the launching intent keeps any extras. finish followed by startActivity gives a
        // fresh instance with empty product fields, the pre-scan listener and a new permission
        // check and scan.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
    //==========================================================================
}

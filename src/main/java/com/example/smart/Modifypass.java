/*
 * Runs a two-step password reset over HTTP. The activity first requires a checkbox flag from its
 * intent. On tap it posts the trimmed login name and email to the server and, if the reply carries
 * the exact "found" message, keeps the returned idIdentify value. A confirmation dialog then opens
 * a popup where the new password is typed twice, checked locally, and posted together with
 * idIdentify; a matching success reply sends the user to MainActivity. Each network call runs on
 * its own new thread and hands UI work back through runOnUiThread, while both password fields
 * share the two icons and the isPasswordVisible flag.
 */
package com.example.smart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *密码修改或重置功能的主类
 */

public class Modifypass extends AppCompatActivity {
    /**
     * One client serves the verify request and every password submit request in this activity, so
     * they share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * visibilityOnIcon holds the ic_visibility_off drawable and visibilityOffIcon holds
     * ic_visibility_on. Both stay null until the popup is built, and setVisibilityIcon passing
     * null clears the right-hand drawable.
     */
    private Drawable visibilityOnIcon;
    private Drawable visibilityOffIcon;
    /**
     * Shared by both password fields. togglePasswordVisibility recomputes it from the tapped
     * field's own input type, so a value left by the other field never decides the next state.
     * Because it starts true, the first setVisibilityIcon calls show visibilityOnIcon.
     */
    private boolean isPasswordVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypass);

        // 设置应用窗口，使其可以控制系统 bar 和屏幕绘图
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window has
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 状态栏颜色设置为黑色
        window.setStatusBarColor(Color.BLACK);
        // 获取用户名和电子邮箱输入框的引用
        EditText editTextLoginName = findViewById(R.id.editTextLoginName);
        EditText editTextEmail = findViewById(R.id.editTextEmail);
        // 检查是否有复选框状态的Intent Extra，处理逻辑
        boolean isChecked = getIntent().getBooleanExtra("CHECKBOX_STATE", false);
        // A missing extra reads as false, so opening this screen without CHECKBOX_STATE set to
        // true shows the agreement toast and finishes the activity.
        if (!isChecked) {
            Toast.makeText(this, "您必须勾选用户使用协议！", Toast.LENGTH_SHORT).show();
            finish();
        }
        // 为修改密码按钮设置点击监听器
        View modifyPassEntrance = findViewById(R.id.modifyPassword);
        // Both fields are tested after trim(), so input made only of spaces counts as empty and
        // falls through to the "fill in login name and email" toast without any request.
        modifyPassEntrance.setOnClickListener(v -> {
            // 检查用户名和电子邮箱输入框是否为空
            if (!editTextLoginName.getText().toString().trim().isEmpty() &&
                !editTextEmail.getText().toString().trim().isEmpty()) {
                    // The trimmed values are what the server receives; leading or trailing spaces
                    // are never sent.
                    String loginName = editTextLoginName.getText().toString().trim();
                    String email = editTextEmail.getText().toString().trim();
                    // 构建验证请求的JSON对象并转换为字符串
                    JSONObject jsonVerify = new JSONObject();
                    // A JSONException while building the body is rethrown as RuntimeException,
                    // which the network error handling further down does not catch.
                    try {
                        jsonVerify.put("mission", "modifyPass");
                        jsonVerify.put("username", loginName);
                        jsonVerify.put("email", email);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // The body string is built on the UI thread, so the worker thread below only
                    // reads a finished String.
                    String jsonVerifyString = jsonVerify.toString();
                    // 输出JSON对象以供调试
                    System.out.println(jsonVerifyString);
                    // 将JSON字符串发送到服务器，并获取响应（同步网络请求不能在主线程执行）
                    new Thread(() -> {
                    // Runs on a new worker thread. IOException and JSONException from the request
                    // or the reply are caught at the end and shown as a "server connection failed"
                    // toast on the UI thread.
                    try {
                        RequestBody verifyUserRequestBody = RequestBody.create(jsonVerifyString, MediaType.get("application/json; charset=utf-8"));
                        // The base address comes from the smart.server system property with a
                        // built-in fallback. Both requests here append the same /server/cgiServer
                        // path and differ only in the mission field of the body.
                        Request verifyUserRequest = new Request.Builder()
                                .url(System.getProperty("smart.server", "http://203.0.113.8") + "/server/cgiServer")
                                .post(verifyUserRequestBody)
                                .build();
                        // try-with-resources closes the response and its body on every path. A
                        // non-2xx status becomes an IOException, so it takes the same toast path
                        // as a network failure.
                        try (Response verifyUserResponse = client.newCall(verifyUserRequest).execute()) {
                            // 检查服务器是否成功处理请求
                            if (!verifyUserResponse.isSuccessful()) {
                                throw new IOException("Unexpected code " + verifyUserResponse);
                            }else{
                                // 处理成功的响应，提取所需信息
                                JSONObject verifyMsgJson = new JSONObject(verifyUserResponse.body().string());
                                // getString throws JSONException when msg is missing, and the
                                // outer catch reports that as a connection failure.
                                String verifyUserMsg = verifyMsgJson.getString("msg");
                                // 检查服务器响应消息是否为特定值
                                if(verifyUserMsg.equals("已查询到登录名和邮箱！")){
                                    // These three keys are read only on the exact-match message; a
                                    // missing one again ends in the connection-failure toast.
                                    // extractIdIdentify is captured by the submit handler and sent
                                    // back unchanged with the new password.
                                    String extractUser = verifyMsgJson.getString("username");
                                    String extractEmail = verifyMsgJson.getString("email");
                                    String extractIdIdentify = verifyMsgJson.getString("idIdentify");
                                    // The dialog and popup must be created on the main thread,
                                    // hence the hand-off from the worker thread.
                                    runOnUiThread(() -> {
                                    // 构建通知对话框，显示用户信息和确认按钮
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Modifypass.this);
                                    builder.setTitle("密码修改提醒");
                                    // Name and email are joined with a colon and an HTML line
                                    // break, wrapped in a red font tag and parsed by
                                    // Html.fromHtml. Any markup characters in the server values
                                    // are therefore treated as HTML.
                                    String alertsMsg = extractUser + ":" + extractEmail + "<br>现在您可以进行密码修改";
                                    builder.setMessage(Html.fromHtml("<font color='#FF0000'>" + alertsMsg + "</font>"));
                                    // The popup is built only when this button is pressed; closing
                                    // the dialog any other way opens nothing.
                                    builder.setPositiveButton("确定", (dialog,which) ->{
                                        dialog.dismiss();
                                        // 获取屏幕尺寸，以设置弹窗大小
                                        DisplayMetrics displayMetrics = new DisplayMetrics();
                                        // The popup takes 80% of the display width and 50% of its
                                        // height, truncated to int. A 1080 x 2340 display gives
                                        // 864 x 1170 pixels.
                                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                        int screenWidth = displayMetrics.widthPixels;
                                        int screenHeight = displayMetrics.heightPixels;
                                        // 创建并显示弹窗以修改密码
                                        PopupWindow modifyPassWindow = new PopupWindow(getApplicationContext());
                                        LayoutInflater inflaterWindow = LayoutInflater.from(getApplicationContext());
                                        View modifyPassView = inflaterWindow.inflate(R.layout.modify_password,null);
                                        // 设置弹窗视图及尺寸
                                        modifyPassWindow.setContentView(modifyPassView);
                                        modifyPassWindow.setWidth((int) (screenWidth * 0.8));
                                        modifyPassWindow.setHeight((int) (screenHeight * 0.5));
                                        // 设置弹窗获得焦点及外部可点击以关闭
                                        modifyPassWindow.setFocusable(true);
                                        modifyPassWindow.setOutsideTouchable(true);
                                        // 设置弹窗背景颜色
                                        Drawable backgroundModifyPass = new ColorDrawable(Color.parseColor("#D3D3D3"));
                                        modifyPassWindow.setBackgroundDrawable(backgroundModifyPass);
                                        // 显示弹窗在活动中心
                                        modifyPassWindow.showAtLocation(v, Gravity.CENTER,0,0);
                                        // 设置弹窗关闭时的监听器
                                        modifyPassWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                            }
                                        });
                                        // The icons are reloaded each time a popup opens and
                                        // overwrite the shared fields, so setVisibilityIcon has
                                        // real drawables from here on.
                                        visibilityOnIcon = ContextCompat.getDrawable(this, R.drawable.ic_visibility_off);
                                        visibilityOffIcon = ContextCompat.getDrawable(this, R.drawable.ic_visibility_on);
                                        // 获取新密码和密码确认输入框的引用
                                        EditText modifyPassEditText = modifyPassView.findViewById(R.id.modifyPasswordInput);
                                        EditText modifyPassConfirmEditText = modifyPassView.findViewById(R.id.modifyPasswordConfirm);

                                        // Sets each field's right-hand icon from the current
                                        // isPasswordVisible value without changing the field's
                                        // input type.
                                        setVisibilityIcon(modifyPassEditText);
                                        setVisibilityIcon(modifyPassConfirmEditText);

                                        // compoundDrawables[2] is the right-hand icon placed by
                                        // setVisibilityIcon. A touch that lifts within the icon's
                                        // width of the field's right edge toggles visibility and
                                        // consumes the event. For a 600-pixel field with a
                                        // 48-pixel icon, ACTION_UP at x >= 552 toggles; anything
                                        // else returns false, so the EditText still handles focus
                                        // and cursor placement.
                                        modifyPassEditText.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                                    Drawable[] compoundDrawables = modifyPassEditText.getCompoundDrawables();
                                                    if (event.getX() >= (modifyPassEditText.getWidth() - compoundDrawables[2].getBounds().width())) {
                                                        // 切换密码可见性
                                                        togglePasswordVisibility(modifyPassEditText);
                                                        return true;
                                                    }
                                                }
                                                return false;
                                            }
                                        });

                                        // Same right-edge hit test for the confirmation field;
                                        // each field toggles on its own.
                                        modifyPassConfirmEditText.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                                    Drawable[] compoundDrawables = modifyPassConfirmEditText.getCompoundDrawables();
                                                    if (event.getX() >= (modifyPassConfirmEditText.getWidth() - compoundDrawables[2].getBounds().width())) {
                                                        // 切换确认密码可见性
                                                        togglePasswordVisibility(modifyPassConfirmEditText);
                                                        return true;
                                                    }
                                                }
                                                return false;
                                            }
                                        });
                                        // 获取其他弹窗内的部件引用
                                        TextView showNotice = modifyPassView.findViewById(R.id.showNotice);
                                        // The notice line starts hidden and is shown only when
                                        // local validation fails.
                                        showNotice.setVisibility(View.GONE);
                                        View modifyPassSubmit = modifyPassView.findViewById(R.id.modifyPasswordSubmit);
                                        // 设置确认按钮的点击监听器
                                        modifyPassSubmit.setOnClickListener(new View.OnClickListener(){
                                            @Override
                                            public void onClick(View v) {
                                                // Raw text without trim(), so spaces are part of the
                                                // password and count towards its length.
                                                String modifyPassTmp = modifyPassEditText.getText().toString();
                                                String modifyPassConfirmTmp = modifyPassConfirmEditText.getText().toString();
                                                // Length is counted in UTF-8 bytes, not characters.
                                                // Ten ASCII characters give 10 bytes and pass, and
                                                // four Chinese characters at 3 bytes each give 12
                                                // bytes and also pass. Both fields must reach 10
                                                // bytes before equality is checked; otherwise the
                                                // "at least 10" notice appears.
                                                try {
                                                    // 验证密码长度和匹配
                                                    if(modifyPassEditText.getText().toString().getBytes("UTF-8").length >= 10 &&
                                                            modifyPassConfirmEditText.getText().toString().getBytes("UTF-8").length >= 10 ){
                                                        // 检查两次输入的密码是否匹配且不为空
                                                        if(!modifyPassTmp.equals(modifyPassConfirmTmp) || modifyPassTmp.isEmpty() || modifyPassConfirmTmp.isEmpty()){
                                                            // Reached when the two entries differ, since the
                                                            // byte-length test above already rules out empty
                                                            // strings.
                                                            showNotice.setVisibility(View.VISIBLE);
                                                            showNotice.setText("两次密码输入不一致或有输入有空字符");
                                                            showNotice.setTextColor(Color.RED);

                                                        }else{
                                                            showNotice.setVisibility(View.GONE);
                                                            // Only the confirmation text is sent, and here it
                                                            // equals the first entry. The body carries the
                                                            // idIdentify value from the verify reply and no
                                                            // login name or email.
                                                            JSONObject jsonSubmit = new JSONObject();
                                                            jsonSubmit.put("mission", "passSub");
                                                            jsonSubmit.put("password", modifyPassConfirmTmp);
                                                            jsonSubmit.put("idIdentify", extractIdIdentify);
                                                            String jsonSubmitString = jsonSubmit.toString();
                                                            System.out.println(jsonSubmitString);
                                                            // 发送密码修改请求并处理响应（同步网络请求不能在主线程执行）
                                                            new Thread(() -> {
                                                            // Runs on another new worker thread with the same
                                                            // URL, client and error handling as the verify
                                                            // request. Every submit press that passes validation
                                                            // starts a new request.
                                                            try {
                                                                RequestBody passSubRequestBody = RequestBody.create(jsonSubmitString, MediaType.get("application/json; charset=utf-8"));
                                                                Request passSubRequest = new Request.Builder()
                                                                        .url(System.getProperty("smart.server", "http://203.0.113.8") + "/server/cgiServer")
                                                                        .post(passSubRequestBody)
                                                                        .build();
                                                                try (Response passSubResponse = client.newCall(passSubRequest).execute()) {
                                                                    if (!passSubResponse.isSuccessful()) {
                                                                        throw new IOException("Unexpected code " + passSubResponse);
                                                                    }else{
                                                                        JSONObject passSubMsgJson = new JSONObject(passSubResponse.body().string());
                                                                        String passSubMsg = passSubMsgJson.getString("msg");
                                                                        runOnUiThread(() -> {
                                                                        // Only this exact reply text counts as success. The
                                                                        // popup is dismissed, MainActivity is started and
                                                                        // this activity finishes, so it is removed from the
                                                                        // back stack.
                                                                        if(passSubMsg.equals("密码已修改成功！")){
                                                                            Toast.makeText(Modifypass.this, "密码已修改成功，请使用新密码进行登录！", Toast.LENGTH_SHORT).show();
                                                                            modifyPassWindow.dismiss();
                                                                            Intent loginPage = new Intent(Modifypass.this, MainActivity.class);
                                                                            startActivity(loginPage);
                                                                            finish();
                                                                        }else{
                                                                            // Any other msg shows this toast and leaves the
                                                                            // popup open for another attempt.
                                                                            Toast.makeText(Modifypass.this, "您输入的登录名和密码有误！", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                        });
                                                                    }
                                                                }
                                                            } catch (IOException | JSONException e) {
                                                                // Network errors, a non-2xx status and malformed
                                                                // JSON all end here, and the popup stays open.
                                                                e.printStackTrace();
                                                                runOnUiThread(() -> Toast.makeText(Modifypass.this, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show());
                                                            }
                                                            }).start();
                                                        }
                                                    }else{
                                                        showNotice.setVisibility(View.VISIBLE);
                                                        showNotice.setText("请设置不少于10位的密码");
                                                        showNotice.setTextColor(Color.RED);
                                                    }
                                                } catch (UnsupportedEncodingException e) {
                                                    // UTF-8 is a charset every Java platform must
                                                    // support, so getBytes("UTF-8") never throws here in
                                                    // practice. A JSONException from put is rethrown the
                                                    // same way.
                                                    throw new RuntimeException(e);
                                                } catch (JSONException e) {
                                                    throw new RuntimeException(e);
                                                }
                                            }
                                        });
                                    });
                                    AlertDialog alerts = builder.create();
                                    alerts.show();
                                    });
                                }else{
                                    // When the verify reply parses but msg is anything else, that
                                    // text is shown as-is in red in a dialog, and no popup
                                    // follows.
                                    runOnUiThread(() -> {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Modifypass.this);
                                    builder.setTitle("密码修改提醒");
                                    builder.setMessage(Html.fromHtml("<font color='#FF0000'>" + verifyUserMsg + "</font>"));
                                    builder.setPositiveButton("确定", (dialog,which) ->{
                                        dialog.dismiss();
                                    });
                                    AlertDialog alerts = builder.create();
                                    alerts.show();
                                    });
                                }
                            }
                        }
                    } catch (IOException | JSONException e) {
                        // A non-2xx status also lands here because that branch throws IOException.
                        // The toast goes through runOnUiThread because this is the worker thread.
                        e.printStackTrace(); // 异常处理
                        runOnUiThread(() -> Toast.makeText(Modifypass.this, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show());
                    }
                    }).start();
            } else {
                // Empty-field case: no request is built or sent.
                Toast.makeText(Modifypass.this, "请填写登录名和邮箱！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Flips one field between shown and masked text and updates its icon. If the field's type is
     * exactly TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, isPasswordVisible becomes
     * false and the field is masked. Any other type, including one taken from the layout, becomes
     * visible.
     */
    private void togglePasswordVisibility(EditText editText) {
        // 以该输入框当前的输入类型为准，先得出切换后的可见状态，再设置输入类型和图标
        isPasswordVisible = editText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Each branch sets the type before the icon, because setVisibilityIcon reads the value
        // just computed. setInputType replaces the whole input type, so other flags the field had
        // are dropped.
        if (!isPasswordVisible) {
            // 切换为隐藏密码
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setVisibilityIcon(editText);
        } else {
            // 切换为可见密码
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            setVisibilityIcon(editText);
        }
    }

    /**
     * Puts the icon in the right-hand compound slot, which the touch listeners read back as index
     * 2. Intrinsic bounds give the drawable the width that the hit test subtracts from the field
     * width.
     */
    private void setVisibilityIcon(EditText editText) {
        Drawable icon = isPasswordVisible ? visibilityOnIcon : visibilityOffIcon;
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

}

/*
 * Runs the app's entry screen: it either skips straight to ContronlView for a user who has already
 * logged in, or shows a login form and a registration form that share one layout and swap
 * visibility. On a first visit it downloads the personal-information agreement and shows it in a
 * dialog whose buttons set the agreement checkbox, and that checkbox gates both login and the move
 * to registration. Login and registration each build a JSON body with a "mission" key and POST it
 * to the same server path on a background thread, then hop back to the UI thread to show results.
 * A successful login stores the profile fields returned by the server in the "Flag" preferences,
 * and the next launch reads those preferences to decide whether to skip this screen.
 */
package com.example.smart;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Base address for every request in this class; a "smart.server" system property overrides it,
     * and each path such as "/server/cgiServer" is appended directly, so the value must not end
     * with a slash.
     */
    static final String url = System.getProperty("smart.server", "http://203.0.113.10");
    /**
     * Shared by the login and registration threads; fetchFileContent builds its own client instead
     * of using this one.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Same preferences file that the login success path writes, so the "firstlogin" value set
        // there decides this branch on the next launch.
        SharedPreferences Sharedpreference = getSharedPreferences("Flag", MODE_PRIVATE);
        // Defaults to an empty string when the key is absent, so a fresh install always takes the
        // default branch of the switch below.
        String first_login = Sharedpreference.getString("firstlogin", "");

        switch (first_login) {
            case ("permission_Allow"): {
                Intent intent = new Intent(MainActivity.this, ContronlView.class);
                startActivity(intent);
                // finish() does not return from onCreate, so the layout and listener setup after
                // the switch still runs before the activity closes.
                finish();
                break;
            }
            default: {
                // 用户使用协议设置点击事件
                findViewById(R.id.user_Protocol).setOnClickListener(v -> {
                    String fileUrl = url + "/user_protacal.txt";
                    fetchFileContent(fileUrl);
                });
                // 用户个人信息协议设置点击事件
                findViewById(R.id.user_personal_Protocol).setOnClickListener(v -> {
                    String fileUrl = url + "/user_personal_protacal.txt";
                    fetchFileContent(fileUrl);
                });
                // On first open, the personal-information agreement is fetched and shown without a
                // click, so its dialog can tick the checkbox before the user tries to log in.
                String fileUrl = url + "/user_personal_protacal.txt";
                fetchFileContent(fileUrl);
                break;
            }
        }
        // Starts on the login form; the registration, back and logo handlers below flip these two
        // layouts between VISIBLE and GONE.
        findViewById(R.id.login_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.register_layout).setVisibility(View.GONE);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#FFEAEAEA"));

        // 使用协议勾选和后面的登录按钮
        CheckBox protacal_check = findViewById(R.id.check_protacal);
        findViewById(R.id.intent_01_login_submit).setOnClickListener(v -> {
            // Login is refused until the agreement checkbox is ticked, either by hand or through
            // the agreement dialog's agree button.
            if (!protacal_check.isChecked()) {
                Toast.makeText(MainActivity.this, "请阅读并勾选用户使用条款，然后进行登录！", Toast.LENGTH_SHORT).show();
            } else {
                EditText userLoginName = findViewById(R.id.intent_01_userLoginName);
                EditText userPassword = findViewById(R.id.intent_01_login_password);

                // Both fields are trimmed for this check, so whitespace-only input counts as
                // empty.
                if (userLoginName.getText().toString().trim().isEmpty() || userPassword.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MainActivity.this, "请填写登录名和密码！", Toast.LENGTH_SHORT).show();
                } else {
                    // 这里是发送登录到服务器的函数
                    String UserLoginName = userLoginName.getText().toString().trim();
                    // Unlike the login name, the password is sent untrimmed, so surrounding spaces
                    // become part of it.
                    String Password = userPassword.getText().toString();

                    try {
                        JSONObject loginJson = new JSONObject();
                        loginJson.put("mission", "login");
                        loginJson.put("username", UserLoginName);
                        loginJson.put("password", Password);

                        String json = loginJson.toString();

                        // 同步网络请求不能在主线程执行
                        new Thread(() -> {
                        try {
                            RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
                            Request request = new Request.Builder()
                                    .url(url + "/server/cgiServer")
                                    .post(body)
                                    .build();

                            try (Response response = client.newCall(request).execute()) {
                                // A non-2xx status is turned into an IOException so it reaches the
                                // same catch and toast as a network failure.
                                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                                String res = response.body().string();
                                JSONObject resObject = new JSONObject(res);
                                // getString throws JSONException when "msg" or any later key is
                                // missing, which also ends in the connection-failed toast.
                                String msg = resObject.getString("msg");
                                // Success is recognised only by this exact server message; any
                                // other text, including a differently punctuated one, is treated
                                // as wrong credentials.
                                if (msg.equals("登陆成功!")) {
                                    String user_loginName = resObject.getString("user_login_name");
                                    String user_Password = resObject.getString("user_passwd");
                                    String user_Email = resObject.getString("user_email");
                                    String ID = resObject.getString("id");
                                    String address = resObject.getString("localaddress");
                                    String user_Phone_Number = resObject.getString("user_phone_number");
                                    String user_Name = resObject.getString("user_name");
                                    String user_property = resObject.getString("user_property");
                                    // Every profile field is read before anything is written, so a
                                    // reply missing one field stores nothing and leaves
                                    // "firstlogin" unset.
                                    SharedPreferences sharedPreferences = getSharedPreferences("Flag", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // This value makes the next onCreate jump straight to
                                    // ContronlView.
                                    editor.putString("firstlogin", "permission_Allow");
                                    editor.putString("username", user_loginName);
                                    editor.putString("userpass", user_Password);
                                    editor.putString("userEmail", user_Email);
                                    editor.putString("idIdentify", ID);
                                    editor.putString("localAddress", address);
                                    editor.putString("phoneNumber", user_Phone_Number);
                                    editor.putString("realName", user_Name);
                                    editor.putString("property", user_property);
                                    // apply() writes asynchronously; the values are already
                                    // visible to getSharedPreferences readers in this process, so
                                    // ContronlView started next can read them.
                                    editor.apply();

                                    runOnUiThread(() -> {
                                    Intent intent = new Intent(MainActivity.this, ContronlView.class);
                                    startActivity(intent);
                                    finish();
                                    });
                                } else {
                                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "您输入的登录名和密码有误！", Toast.LENGTH_SHORT).show());
                                }
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> Toast.makeText(MainActivity.this, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show());
                        }
                        }).start();

                    } catch (JSONException e) {
                        // The checked exception that put declares is rethrown unchecked on the UI
                        // thread.
                        throw new RuntimeException(e);
                    }
                }
            }
        });

        /*  下面是对用户注册时文本输入框的情况*/
        EditText u_name = findViewById(R.id.editTextName);
        // Looked up once here and captured by the registration, watcher and submit handlers below.
        EditText u_LoginName = findViewById(R.id.editTextLoginName);
        EditText u_PhoneNumber = findViewById(R.id.editTextContactPhone);
        EditText u_Email = findViewById(R.id.editTextEmail);
        EditText u_Password = findViewById(R.id.editTextPassword);
        EditText u_SconfirmPassword = findViewById(R.id.editTextConfirmPassword);
        /*  上面是对用户注册时文本输入框的情况*/

        // 用户注册页面设置
        findViewById(R.id.user_register).setOnClickListener(v -> {
            if (!protacal_check.isChecked()) {
                Toast.makeText(MainActivity.this, "请阅读用户使用条款并勾选，然后进行注册！", Toast.LENGTH_SHORT).show();
            } else {
                // Switching to registration clears every field, so leftovers from an earlier
                // attempt never reach the validation below.
                findViewById(R.id.login_layout).setVisibility(View.GONE);
                findViewById(R.id.register_layout).setVisibility(View.VISIBLE);

                u_name.setText("");
                u_LoginName.setText("");
                u_PhoneNumber.setText("");
                u_Email.setText("");
                u_Password.setText("");
                u_SconfirmPassword.setText("");
            }
        });

        // 下面是设置“返回登录”按键的点击事件
        findViewById(R.id.intent_01_backToLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.login_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.register_layout).setVisibility(View.GONE);
            }
        });
        // 上面是设置“返回登录”按键的点击事件

        // 下面的这段程序是设置用户点击LOGO动作事件，当用户点击LOGO，要保证返回登录页面
        findViewById(R.id.logo_intent_01).setOnClickListener(v -> {
            findViewById(R.id.login_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.register_layout).setVisibility(View.GONE);
        });

        findViewById(R.id.forget_password_button).setOnClickListener(v -> {
            // The current checkbox state is passed along, so Modifypass receives whether the
            // agreement was accepted on this screen.
            boolean isChecked = protacal_check.isChecked();
            Intent intent = new Intent(MainActivity.this, Modifypass.class);
            intent.putExtra("CHECKBOX_STATE", isChecked);
            startActivity(intent);
        });

        // Only the confirm field is watched, so editing the first password afterwards leaves the
        // tip as it was until the confirm field changes again.
        u_SconfirmPassword.addTextChangedListener(new TextWatcher() {
            // Initialised when the watcher is created, after setContentView, so the lookup finds
            // the view.
            TextView tipsTextView = findViewById(R.id.tipsTextView);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在这里处理输入框内容变化后的逻辑
                String textentry = u_Password.getText().toString().trim();
                // Both sides are trimmed, so "abc " and "abc" count as matching for the tip even
                // though the untrimmed values are what gets sent.
                if (textentry.equals(s.toString().trim())) {
                    tipsTextView.setVisibility(View.GONE);
                } else {
                    tipsTextView.setVisibility(View.VISIBLE);
                    tipsTextView.setTextColor(Color.RED);
                    // 设置提示的文字颜色为红色
                }
            }
        });

        TextView textView_notice = findViewById(R.id.intent_01_textView_notice);
        // Checks run in order and stop at the first failure, with its message shown in red in
        // textView_notice.
        findViewById(R.id.buttonRegister).setOnClickListener(v -> {
            try {
                // The name is measured in UTF-16 chars, so a two-character Chinese name passes.
                if (u_name.getText().toString().length() < 2) {
                    textView_notice.setVisibility(View.VISIBLE);
                    textView_notice.setTextColor(Color.RED);
                    textView_notice.setText("真实姓名不少于两个字符");
                } else {
                    // Lengths from here on are UTF-8 byte counts, so a Chinese character counts as
                    // three. For example, a login name of two Chinese characters is 6 bytes and
                    // passes, while "abc12" is 5 bytes and fails.
                    byte[] bytes_loginName = u_LoginName.getText().toString().getBytes("UTF-8");
                    if (bytes_loginName.length < 6) {
                        textView_notice.setVisibility(View.VISIBLE);
                        textView_notice.setTextColor(Color.RED);
                        textView_notice.setText("登录名不能少于六个字符(即英文和数字的组合不少于6个)");
                    } else {
                        byte[] bytes_phoneNumber = u_PhoneNumber.getText().toString().getBytes("UTF-8");
                        // Only the lower bound of 8 bytes is enforced here; a longer number is
                        // accepted.
                        if (bytes_phoneNumber.length < 8) {
                            textView_notice.setVisibility(View.VISIBLE);
                            textView_notice.setTextColor(Color.RED);
                            textView_notice.setText("联系电话不能少于8位，不能多于11位");
                        } else {
                            byte[] bytes_Email = u_Email.getText().toString().getBytes("UTF-8");
                            if (bytes_Email.length < 6) {
                                textView_notice.setVisibility(View.VISIBLE);
                                textView_notice.setTextColor(Color.RED);
                                textView_notice.setText("请填写正确的qq、139、163邮箱，不得少于6位");
                            } else {
                                byte[] bytes_Password = u_Password.getText().toString().getBytes("UTF-8");
                                if (bytes_Password.length < 10) {
                                    textView_notice.setVisibility(View.VISIBLE);
                                    textView_notice.setTextColor(Color.RED);
                                    textView_notice.setText("请设置不少于10位的密码");
                                } else {
                                    byte[] bytes_Sconfirm_password = u_SconfirmPassword.getText().toString().getBytes("UTF-8");
                                    // Each password is only checked to be at least 10 bytes long;
                                    // this handler does not compare them, and both are sent as
                                    // "password" and "confirm_password".
                                    if (bytes_Sconfirm_password.length < 10) {
                                        textView_notice.setVisibility(View.VISIBLE);
                                        textView_notice.setTextColor(Color.RED);
                                        textView_notice.setText("请设置不少于10位的密码");
                                    } else {
                                        // The notice is hidden again once every check passes,
                                        // clearing any message left by an earlier failed attempt.
                                        textView_notice.setVisibility(View.GONE);
                                        String name = u_name.getText().toString();
                                        String loginName = u_LoginName.getText().toString();
                                        String phoneNumber = u_PhoneNumber.getText().toString();
                                        String emailNumber = u_Email.getText().toString();
                                        String Password = u_Password.getText().toString();
                                        String s_confirmPassword = u_SconfirmPassword.getText().toString();

                                        try {
                                            JSONObject registerInformation = new JSONObject();
                                            registerInformation.put("realname", name);
                                            registerInformation.put("username", loginName);
                                            registerInformation.put("phone", phoneNumber);
                                            registerInformation.put("email", emailNumber);
                                            registerInformation.put("password", Password);
                                            registerInformation.put("confirm_password", s_confirmPassword);
                                            registerInformation.put("mission", "register");

                                            String json = registerInformation.toString();

                                            // Nothing is sent until the user confirms this
                                            // summary; closing the dialog any other way abandons
                                            // the registration with the fields kept.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                            builder.setTitle("账户信息");
                                            builder.setMessage("您的姓名是：" + name + "\n" + "您的登录名是：" + loginName + "\n" + "您的联系电话是：" + phoneNumber
                                                    + "\n" + "您的邮箱是" + emailNumber + "请再次确认您的使用邮箱，这将在激活账户和修改密码时用到，请不要随意填写！" + "\n" + "您的密码为：" +
                                                    s_confirmPassword);
                                            builder.setPositiveButton("我已确认无误并提交注册", (dialog, which) -> {
                                                // The request body was serialised into json before
                                                // the dialog opened, so edits made while it is
                                                // showing are not sent.
                                                new Thread(() -> {
                                                try {
                                                    RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
                                                    Request request = new Request.Builder()
                                                            .url(url + "/server/cgiServer")
                                                            .post(body)
                                                            .build();

                                                    try (Response response = client.newCall(request).execute()) {
                                                        if (!response.isSuccessful())
                                                            throw new IOException("Unexpected code " + response);

                                                        String responseData = response.body().string();
                                                        // The raw body goes to processMessage on the UI
                                                        // thread because processMessage builds dialogs; a
                                                        // body that is not valid JSON is only logged there.
                                                        runOnUiThread(() -> processMessage(responseData));
                                                    }
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show());
                                                }
                                                }).start();
                                                // Runs right after the thread starts, so the dialog
                                                // closes without waiting for the server.
                                                dialog.dismiss();
                                            });

                                            AlertDialog dialog = builder.create();
                                            dialog.show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Shows the server's "msg" in red in a dialog. Only the exact registration-success text also
     * returns the screen to the login form when OK is pressed; any other message leaves the
     * registration form open so the user can correct it.
     */
    public void processMessage(String incomingMessage) {
        try {
            JSONObject incoming_jsonObject = new JSONObject(incomingMessage);
            String msg = incoming_jsonObject.getString("msg");

            switch (msg) {
                case "您已注册成功!":
                    AlertDialog.Builder builder_01 = new AlertDialog.Builder(MainActivity.this);
                    builder_01.setTitle("账号注册提醒");
                    // msg is inserted into HTML unescaped, so any markup the server puts in it is
                    // rendered as HTML.
                    builder_01.setMessage(Html.fromHtml("<font color='#FF0000'>" + msg + "</font>"));
                    builder_01.setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        findViewById(R.id.login_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.register_layout).setVisibility(View.GONE);
                    });
                    AlertDialog dialog_01 = builder_01.create();
                    dialog_01.show();
                    break;
                default:
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("账号注册提醒");
                    builder.setMessage(Html.fromHtml("<font color='#FF0000'>" + msg + "</font>"));
                    builder.setPositiveButton("确定", (dialog, which) -> dialog.dismiss());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a text file asynchronously and shows it through showDialog; failures show a toast
     * instead.
     */
    private void fetchFileContent(String fileUrl) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        // enqueue runs these callbacks on an OkHttp worker thread, so each UI action is posted
        // with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 在UI线程中显示错误消息
                runOnUiThread(() -> Toast.makeText(MainActivity.this, "请求失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    // string() reads the whole body and closes it, so this branch needs no
                    // separate close.
                    String fileContent = response.body().string();
                    // 在UI线程中显示对话框
                    runOnUiThread(() -> showDialog(fileContent));
                } else {
                    // This branch never reads the body, so the response is closed here explicitly.
                    response.close();
                    // 在UI线程中显示错误消息
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "无法读取文件内容", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    /**
     * Binds the agreement checkbox to the user's choice: "agree" ticks it and "disagree" clears
     * it, which in turn decides whether login and registration are allowed.
     */
    private void showDialog(String content) {
        CheckBox checkBox = findViewById(R.id.check_protacal);
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(content)
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ticking here has the same effect on the login and registration checks as
                        // ticking the box by hand.
                        checkBox.setChecked(true);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining clears the box even if it had been ticked earlier, so the user
                        // must accept again before logging in.
                        checkBox.setChecked(false);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

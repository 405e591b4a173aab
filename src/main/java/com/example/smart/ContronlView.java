/*
 * Runs a device control screen: it connects to an MQTT broker, subscribes to a topic taken from
 * the stored user email, and shows one grid card per device MAC address reported in incoming JSON
 * status messages. The MQTT callback thread passes each payload to a main-thread Handler as
 * what=1. A single-thread scheduler retries connect() every 500 ms while disconnected and reports
 * what=2 (connected, so subscribe and announce) or what=3 (failed). Parallel lists, indexed by the
 * device's position in MAC, hold the latest readings, and tapping a card publishes a JSON command
 * on the same topic. init() must build the client before startReconnect() runs, and the Handler
 * must exist before the first connect attempt reports back.
 */
package com.example.smart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity owns the MQTT client, its reconnect thread and the per-device state lists, and
 * tears the first two down in onDestroy.
 */
public class ContronlView extends AppCompatActivity {
    /**
     * Built once in init() and reused unchanged by every connect attempt from the scheduler
     * thread.
     */
    private MqttConnectOptions options;
    /**
     * Receives what codes 1, 2 and 3 from the MQTT callback and from connect(); it is assigned in
     * onCreate before startReconnect(), so the first connect report always finds it.
     */
    private Handler handler;
    /**
     * Created once in init() with a random client ID. It is used from the scheduler thread
     * (connect), the main thread (subscribe and publish) and onDestroy (disconnect).
     */
    private MqttClient client;
    /**
     * Runs the connect loop started by startReconnect(); onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Shared client for the account-deletion request in performAction(); fetchFileContent() builds
     * its own client per call.
     */
    private final OkHttpClient clientOK = new OkHttpClient();

    // MQTT连接参数常量
    private String host = System.getProperty("smart.mqtt", "tcp://203.0.113.8:1883");
    /**
     * Copied into the connect options in init(); the password is turned into a char array there.
     */
    private String userName = "YOUR_MQTT_USERNAME";
    private String passWord = "YOUR_MQTT_PASSWORD";
    /**
     * onCreate overwrites this from the "userEmail" preference, and every subscribe and publish in
     * the class uses it.
     */
    private String myTopic = "do";//topic以用户邮箱设定,用于区分不用的用户终端，将从登陆活动取得
    /**
     * generateClientId() appends 50 random characters to this prefix.
     */
    private static final String BASE_CLIENT_ID = "AndroidClient";
    private static final int COMPLETED = 0x009;

    /**
     * Key list for the device state: index i in every list below belongs to the device whose MAC
     * is MAC.get(i). New devices are appended to all lists together, so the lists always have
     * equal sizes.
     */
    List<String> MAC = new ArrayList<>();
    List<String> statusSensor = new ArrayList<>();
    List<String> usersTypeNameSensor = new ArrayList<>();
    List<String> clientIdSensor = new ArrayList<>();
    List<String> LocalIPAddress = new ArrayList<>();
    List<String> ledStatus = new ArrayList<>();
    List<Integer> rssiSensor = new ArrayList<>();
    List<Integer> FreeHeapSizeSensor = new ArrayList<>();
    List<Integer> LargestFreeBlockSizeSensor = new ArrayList<>();
    List<Double> temperature1Sensor = new ArrayList<>();
    List<Double> hydren1Sensor = new ArrayList<>();
    List<Double> temperature2Sensor = new ArrayList<>();
    List<Double> pressureSensor = new ArrayList<>();
    List<Double> altitudeSensor = new ArrayList<>();
    /**
     * Holds the command chosen by a card tap until it is published, then resets to "" after a
     * successful publish.
     */
    String signalLedStatus ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contronl_view);

        // May be null; the card click listener checks for null before vibrating.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        SharedPreferences sharedPreferences = getSharedPreferences("Flag", MODE_PRIVATE);
        // Falls back to an empty string when the preference is missing; this value becomes the
        // MQTT topic.
        myTopic = sharedPreferences.getString("userEmail", "");//获取上个活动传递的flag;
        // Chooses the role branch in the switch at the end of onCreate.
        String property = sharedPreferences.getString("property", "");
        System.out.println("账号属性:"+property);
        // Both buttons are shown only for the "administrator" and "merchant" roles.
        Button productSubmit = findViewById(R.id.productSubmit);
        Button productCheck = findViewById(R.id.productCheck);

        TextView intent_03_TitleName = findViewById(R.id.intent_03_TitleName);
        intent_03_TitleName.setTextColor(Color.BLACK);
        intent_03_TitleName.setTypeface(null, Typeface.BOLD);

//部分按键管理
        View setting_popuwindow = LayoutInflater.from(getApplicationContext()).inflate(R.layout.set_popuwindow,null);
        // The popup content view is inflated once, outside this listener. Each tap builds a new
        // PopupWindow around that same view and reattaches its item listeners, so the listeners
        // always dismiss the popup that is currently shown.
        findViewById(R.id.intent_03_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow popupWindow = new PopupWindow(getApplicationContext());
                //点击设置按钮弹出popuwindow
                popupWindow.setContentView(setting_popuwindow);
                popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // Anchors the popup just below the settings button.
                popupWindow.showAsDropDown(findViewById(R.id.intent_03_setting));
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
                //账号信息弹窗
                setting_popuwindow.findViewById(R.id.intent_03_count_details).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the preferences again at click time, so the dialog shows the
                        // values stored now rather than those read in onCreate.
                        SharedPreferences sharedPreferences = getSharedPreferences("Flag", MODE_PRIVATE);
                        String username = sharedPreferences.getString("username", "");
                        String userpass = sharedPreferences.getString("userpass", "");
                        String userEmail = sharedPreferences.getString("userEmail", "");
                        // showMessage() places an account-deletion notice and a link that triggers
                        // performAction() below this text.
                        showMessage(ContronlView.this, "我的账户信息", "我的账户登录名：" + username + "\n" + "账户密码(明文)：" + userpass + "\n" + "账户注册邮箱：" + userEmail+"\n(请在您的所有设备设置界面填入此邮箱)");
                        popupWindow.dismiss();
                    }
                });
                //退出登录
                setting_popuwindow.findViewById(R.id.intent_03_setting_quit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing "firstlogin" marks the account as logged out. commit() writes
                        // synchronously, so the value is stored before finish() runs and onDestroy
                        // stops the MQTT work.
                        SharedPreferences.Editor editor = getSharedPreferences("Flag", MODE_PRIVATE).edit();
                        editor.putString("firstlogin", "");  //账户登陆确认,空的
                        editor.commit();
                        finish();
                    }
                });
                //获取服务器订阅信息
                setting_popuwindow.findViewById(R.id.intent_03_getSensorData).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sent as a plain string with QoS 1 on the user topic; any device replies
                        // arrive through messageArrived like ordinary status messages.
                        publishMessage("getSensorData");
                        popupWindow.dismiss();
                    }
                });
                //租赁
                setting_popuwindow.findViewById(R.id.intent_03_payMark).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reachable only when the administrator branch of the role switch makes
                        // this entry visible.
                        Intent intent = new Intent(ContronlView.this, payMark.class);
                        startActivity(intent);
                    }
                });
                //管理端
                setting_popuwindow.findViewById(R.id.intent_03_countadmin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ContronlView.this, CountManage.class);
                        startActivity(intent);
                    }
                });
                //用户协议
                setting_popuwindow.findViewById(R.id.intent_03_user_protocal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the agreement dialog, whose two links load text over HTTP through
                        // fetchFileContent().
                        showMessageUserProtocal(ContronlView.this, "用户协议与隐私政策");
                    }
                });
            }
        });

        //设置系统系统栏颜色
        Window window = ContronlView.this.getWindow();
        // setStatusBarColor only takes effect when this window flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#FFEAEAEA"));

        //存储画面尺寸
        LinearLayout linearLayout = findViewById(R.id.intent_03_gridview_layout);
        // Stores the container height in "LayoutSet" on the first layout pass, and the listener
        // removes itself so it runs once. The value is read during the next onCreate, so a first
        // launch reads 0.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onGlobalLayout() {
                int gridHeighteach = linearLayout.getHeight();
                linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                SharedPreferences getViewGridSet = getSharedPreferences("LayoutSet",MODE_PRIVATE);
                SharedPreferences.Editor editor = getViewGridSet.edit();
                editor.putInt("gridHeighteach", gridHeighteach);
                editor.commit();
            }
        });
        //通过监听布局完成事件的方式实现GridView的总高度调整
        GridView gridView = findViewById(R.id.gridView);
        // Stores the grid's row count as ceil(items / columns); for example, 5 items in 2 columns
        // give ceil(2.5) = 3. The adapter is set later in onCreate, before layout runs, so
        // getAdapter() is non-null here.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取列数
                int numColumns = gridView.getNumColumns();
                // 获取行数
                int gridHnumRows = (int) Math.ceil((double) gridView.getAdapter().getCount() / numColumns);
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 保存总行数
                SharedPreferences getViewGridSet = getSharedPreferences("LayoutSet",MODE_PRIVATE);
                SharedPreferences.Editor editor2 = getViewGridSet.edit();
                editor2.putInt("gridHnumRows", gridHnumRows);
                editor2.commit();
            }
        });

        //调整GridView的item个数和高度
        //specify the number of rows
        SharedPreferences getViewGridSet = getSharedPreferences("LayoutSet",MODE_PRIVATE);
        // 给定行数
        int rows = 3;
        // Get the total height of the GridView
        int totalHeight = getViewGridSet.getInt("gridHeighteach", 0);
        // Calculate the height for each item
        int itemHeight = totalHeight / rows;



        // Set the height for each item
        gridView.post(() -> {
            // itemHeight is the saved container height divided by 3 rows; for example, 900 px
            // gives 300 px per item. Only children that exist when this posted runnable runs are
            // resized.
            if (itemHeight == 0) return; // 首次启动时尚未保存布局高度，保持item原有高度
            for (int i = 0; i < gridView.getChildCount(); i++) {
                View view = gridView.getChildAt(i);
                ViewGroup.LayoutParams params1 = view.getLayoutParams();
                params1.height = itemHeight;
                view.setLayoutParams(params1);
            }
        });

        // 通过写死数据 并使用gridviewadpter的方式加载界面
        gridViewAdapter adapter;
        // 创建自定义适配器对象
        List<String> deviceNames = new ArrayList<>();
        // These lists are captured by both the click listener and the Handler and are rewritten in
        // place, so a tap always reads the cards currently shown. They start with one placeholder
        // card whose action label is "关闭".
        List<String> deviceInfos = new ArrayList<>();
        List<String> deviceActions = new ArrayList<>();
        deviceNames.clear();
        deviceInfos.clear();
        deviceActions.clear();
        deviceNames.add("数据初始化");
        deviceInfos.add("请稍候设备正在同步数据中，数据将在15秒内完成更新！");
        deviceActions.add("关闭");

        // Built with the application context.
        adapter = new gridViewAdapter(ContronlView.this.getApplicationContext(), deviceNames, deviceInfos, deviceActions);
        gridView.setAdapter(adapter);
        //监听下按键并设置回调来吗，根据不同位置的设备设置实现设备权限控制
        gridView.setOnItemClickListener((parent, view, position, id) -> {
                    // The action label drives a toggle: a card showing "关闭" sends turnOnLed, and
                    // any other label sends turnOffLed. The 15 ms and 10 ms vibrations tell the
                    // two apart.
                    String name = deviceActions.get(position);
                    if (name.equals("关闭")){
                        this.signalLedStatus = "turnOnLed";
                        if (vibrator != null) {
                            vibrator.vibrate(15);
                        }
                    }
                    else{
                        this.signalLedStatus = "turnOffLed";
                        if (vibrator != null) {
                            vibrator.vibrate(10);
                        }
                    }
                    // The card's display name identifies the target device, so tapping the
                    // placeholder card sends its placeholder name.
                    String devicename = deviceNames.get(position);
                    System.out.println(devicename+":"+name);
                    try {
                        // The payload looks like {"deviceNameClient":"<card
                        // name>","devicePermissionClient":"turnOnLed"}. It is sent with QoS 0,
                        // unlike publishMessage(), which uses QoS 1.
                        JSONObject devicePermissionMessage = new JSONObject();
                        devicePermissionMessage.put("deviceNameClient",devicename);
                        devicePermissionMessage.put("devicePermissionClient",this.signalLedStatus);
                        String payload = devicePermissionMessage.toString();
                        MqttMessage message = new MqttMessage(payload.getBytes());
                        message.setQos(0);
                        // Paho raises MqttException when the publish cannot be made, for example
                        // while disconnected. The catch below shows a toast, and signalLedStatus
                        // keeps its value until the next tap overwrites it.
                        client.publish(myTopic, message);
                        this.signalLedStatus ="";
                    } catch (MqttException | JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ContronlView.this, "设备控制指令发送失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
        });

        // Builds the client and callback before the Handler exists. This order is fine because no
        // message can arrive until startReconnect() connects, and that call comes after the
        // Handler is assigned.
        init();


        // The no-argument Handler binds to the looper of the current thread, which is the main
        // thread here, so UI updates below are legal.
        handler = new Handler() {
            @SuppressLint("SetTextI18n")
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what=1 carries a raw MQTT payload string.
                if (msg.what == 1) {
                    // 接受消息指令并解析出来,根据sensor的MAC进行区分ui显示不同的内容,在改变ui前记得清理所有的缓存再实现新建activity更新活动, 先解析，后处理，所有单项设备可以通过循环实现
                    try {
                        // Every key read below is required. A missing key or wrong type throws
                        // JSONException, which the catch prints, leaving the message dropped and
                        // the lists and grid unchanged.
                        JSONObject jsonObject = new JSONObject((String)msg.obj);
                        String status = jsonObject.getString("status");
                        String usersTypeName = jsonObject.getString("usersTypeName");
                        String localIPAddress = jsonObject.getString("LocalIPAddress");
                        String client_id = jsonObject.getString("client_id");
                        String LedStatus = jsonObject.getString("LedStatus");
                        int rssi = jsonObject.getInt("rssi");
                        String MAC_ADDRESS = jsonObject.getString("MAC_ADDRESS");
                        int FreeHeapSize = jsonObject.getInt("FreeHeapSize");
                        int LargestFreeBlockSize = jsonObject.getInt("LargestFreeBlockSize");
                        JSONObject sensor1 = jsonObject.getJSONObject("sensor1");
                        double temperature1 = sensor1.getDouble("temperature");
                        double hydren1 = sensor1.getDouble("hydren");
                        JSONObject sensor2 = jsonObject.getJSONObject("sensor2");
                        double temperature2 = sensor2.getDouble("temperature");
                        double pressure = sensor2.getDouble("pressure");
                        double altitude = sensor2.getDouble("altitude");

                        // 记录初始化已获取的mac地址记得使用清理函数
                        // 根据相应的mac地址更新ui界面，初始化ui界面
                        int size = MAC.size();
                        // Does a linear search for a known MAC. On a match, it overwrites that
                        // device's slot with the new readings, rebuilds every card from all slots,
                        // and returns.
                        for (int ii = 0; ii < size; ii++) {
                            if (MAC.get(ii).equals(MAC_ADDRESS)) {

                                //更新在线人数总数
                                intent_03_TitleName.setText("我的在线设备数：" + MAC.size());

                                //更新list历史记录数值
                                deviceNames.clear();
                                deviceInfos.clear();
                                deviceActions.clear();
                                //初始化ui界面
                                statusSensor.set(ii,status);
                                usersTypeNameSensor.set(ii,usersTypeName);
                                clientIdSensor.set(ii,client_id);
                                rssiSensor.set(ii,rssi);
                                LocalIPAddress.set(ii,localIPAddress);
                                ledStatus.set(ii,LedStatus);
                                FreeHeapSizeSensor.set(ii,FreeHeapSize);
                                LargestFreeBlockSizeSensor.set(ii,LargestFreeBlockSize);
                                temperature1Sensor.set(ii,temperature1);
                                hydren1Sensor.set(ii,hydren1);
                                temperature2Sensor.set(ii,temperature2);
                                pressureSensor.set(ii,pressure);
                                altitudeSensor.set(ii,altitude);

                                // vector可以动态去数所有已经获取的地址，初始化ui界面即可，更换item要替换更新整体adpater数据.同时更新item界面长宽注意更新总界面高度
                                for (int iii = 0; iii < size; iii++) {
                                    // 获取item列表的长度，执行与第一次相同的ui初始化布局
                                    // 修改消息后可根据组传感器个数建立相应数量组的传感器列表,根据协议返回局域网内的mac地址数据，实现动态更新传感器的状态数据:

                                    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                                    // Rounds to at most two decimals using Locale.ROOT, so the
                                    // separator is always '.' and Double.parseDouble can read it
                                    // back. For example, 23.456 becomes "23.46" and then 23.46,
                                    // while 20.0 becomes "20" and prints as 20.0.
                                    double formattemperature1Sensor = Double.parseDouble(df.format(temperature1Sensor.get(iii)));
                                    double formathydren1Sensor = Double.parseDouble(df.format(hydren1Sensor.get(iii)));
                                    double formattemperature2Sensor = Double.parseDouble(df.format(temperature2Sensor.get(iii)));
                                    double formatpressureSensor = Double.parseDouble(df.format(pressureSensor.get(iii)));
                                    double formataltitudeSensor = Double.parseDouble(df.format(altitudeSensor.get(iii)));

                                    deviceNames.add(usersTypeNameSensor.get(iii));
                                    // Pressure is divided by 1000 and shown with no decimals, so
                                    // 101325 gives 101.325 and prints "101" kPa. Altitude is
                                    // divided by 1000 with two decimals, so 45.3 gives "0.05" km.
                                    deviceInfos.add("局域网地址：\n" + LocalIPAddress.get(iii) + "\nMAC地址：\n" + MAC.get(iii) + "\n设备ID:" + clientIdSensor.get(iii) + "\n设备信号:  " + String.valueOf(rssiSensor.get(iii))
                                            + "\n可用空间:  " + String.valueOf(FreeHeapSizeSensor.get(iii)) + "\n设备可用存储块:\n" + String.valueOf(LargestFreeBlockSizeSensor.get(iii)) + "\n传感器数据采集：\n" + "🌡️ 温度:"
                                            + formattemperature1Sensor + "℃\n" + "💧 湿度:" + formathydren1Sensor + "%\n" + "🌬️ 气压:" + String.format("%.0f", formatpressureSensor / 1000) + " kPa\n" + "🏔️ 海拔:" + String.format("%.2f", formataltitudeSensor / 1000) + " km");
                                    // Only the exact string "true" gives the "打开" label; anything
                                    // else gives "关闭". That label decides which command the next
                                    // tap on this card sends.
                                    if (ledStatus.get(iii).equals("true"))
                                        deviceActions.add("打开");
                                    else
                                        deviceActions.add("关闭");
                                }
                                // 通知适配器数据已更改
                                adapter.updateData(deviceNames, deviceInfos, deviceActions);
                                adapter.notifyDataSetChanged();
                                // Returning skips the new-device path below, which would otherwise
                                // append a duplicate entry for this MAC.
                                return;
                            }
                        }
                        //没有存储过的MAC地址，记录新地址，初始化ui界面

                        MAC.add(MAC_ADDRESS);
                        statusSensor.add(status);
                        usersTypeNameSensor.add(usersTypeName);
                        clientIdSensor.add(client_id);
                        ledStatus.add(LedStatus);
                        rssiSensor.add(rssi);
                        LocalIPAddress.add(localIPAddress);
                        FreeHeapSizeSensor.add(FreeHeapSize);
                        LargestFreeBlockSizeSensor.add(LargestFreeBlockSize);
                        temperature1Sensor.add(temperature1);
                        hydren1Sensor.add(hydren1);
                        temperature2Sensor.add(temperature2);
                        pressureSensor.add(pressure);
                        altitudeSensor.add(altitude);

                        System.out.println("添加新的MAC地址:" + MAC_ADDRESS);

                        // The new MAC was just appended and was absent before, so the match is
                        // found at the last index, MAC.size() - 1.
                        for (int ii = 0; ii < MAC.size(); ii++) {
                            if (MAC.get(ii).equals(MAC_ADDRESS)) {
                                System.out.println("已存储" + MAC.size() + "个地址，这是第" + ii + "个地址:" + MAC.get(ii) + "\n");

                                //更新在线人数总数
                                intent_03_TitleName.setText("我的在线设备数：" + MAC.size());

                                //更新list历史记录数值
                                deviceNames.clear();
                                deviceInfos.clear();
                                deviceActions.clear();
                                // size must be refreshed because it was taken before the append;
                                // the old value would leave the new device out of the rebuild.
                                size = MAC.size();
                                //初始化ui界面
                                statusSensor.set(ii,status);
                                usersTypeNameSensor.set(ii,usersTypeName);
                                clientIdSensor.set(ii,client_id);
                                rssiSensor.set(ii,rssi);
                                ledStatus.set(ii,LedStatus);
                                LocalIPAddress.set(ii,localIPAddress);
                                FreeHeapSizeSensor.set(ii,FreeHeapSize);
                                LargestFreeBlockSizeSensor.set(ii,LargestFreeBlockSize);
                                temperature1Sensor.set(ii,temperature1);
                                hydren1Sensor.set(ii,hydren1);
                                temperature2Sensor.set(ii,temperature2);
                                pressureSensor.set(ii,pressure);
                                altitudeSensor.set(ii,altitude);

                                // vector可以动态去数所有已经获取的地址，初始化ui界面即可，更换item要替换更新整体adpater数据.同时更新item界面长宽注意更新总界面高度
                                for (int iii = 0; iii < size; iii++) {
                                    // 获取item列表的长度，执行与第一次相同的ui初始化布局
                                    // 修改消息后可根据组传感器个数建立相应数量组的传感器列表,根据协议返回局域网内的mac地址数据，实现动态更新传感器的状态数据:

                                    DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                                    double formattemperature1Sensor = Double.parseDouble(df.format(temperature1Sensor.get(iii)));
                                    double formathydren1Sensor = Double.parseDouble(df.format(hydren1Sensor.get(iii)));
                                    double formattemperature2Sensor = Double.parseDouble(df.format(temperature2Sensor.get(iii)));
                                    double formatpressureSensor = Double.parseDouble(df.format(pressureSensor.get(iii)));
                                    double formataltitudeSensor = Double.parseDouble(df.format(altitudeSensor.get(iii)));

                                    deviceNames.add(usersTypeNameSensor.get(iii));
                                    deviceInfos.add("局域网地址：\n" + LocalIPAddress.get(iii) + "\nMAC地址：\n" + MAC.get(iii) + "\n设备ID:" + clientIdSensor.get(iii) + "\n设备信号:  " + String.valueOf(rssiSensor.get(iii))
                                            + "\n可用空间:  " + String.valueOf(FreeHeapSizeSensor.get(iii)) + "\n设备可用存储块:\n" + String.valueOf(LargestFreeBlockSizeSensor.get(iii)) + "\n传感器数据采集：\n" + "🌡️ 温度:"
                                            + formattemperature1Sensor + "℃\n" + "💧 湿度:" + formathydren1Sensor + "%\n" + "🌬️ 气压:" + String.format("%.0f", formatpressureSensor / 1000) + " kPa\n" + "🏔️ 海拔:" + String.format("%.2f", formataltitudeSensor / 1000) + " km");
                                    if (ledStatus.get(iii).equals("true"))
                                        deviceActions.add("打开");
                                    else
                                        deviceActions.add("关闭");

                                }

                                adapter.updateData(deviceNames, deviceInfos, deviceActions);

                                adapter.notifyDataSetChanged();
                                // Setting the adapter again makes the grid lay out the changed
                                // number of cards.
                                gridView.setAdapter(adapter);
                                break;
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 2) {
                    System.out.println("成功连接到服务器");
                    Toast.makeText(ContronlView.this, "成功连接到服务器", Toast.LENGTH_SHORT).show();
                    try {
                        client.subscribe(myTopic, 1);
                        publishMessage("OnStartPayLoadMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 3) {
                    // what=3 is posted for each failed attempt, so this toast repeats about every
                    // 500 ms plus the connect timeout until a connect succeeds.
                    Toast.makeText(ContronlView.this, "服务器连接失败，系统正在重连", Toast.LENGTH_SHORT).show();
                    System.out.println("连接失败，系统正在重连");
                }else if (msg.what == COMPLETED){
                }
            }
        };

        //开启定时重连并保活任务（连接线程通过handler回报结果，需在handler创建之后开启）
        startReconnect();

        // findViewById called on the button with its own id returns the button itself. Each
        // product button starts its screen and finishes this one, which triggers onDestroy.
        productSubmit.findViewById(R.id.productSubmit).setOnClickListener(v -> {
            Intent intent = new Intent(ContronlView.this, ProductSubmit.class);
            startActivity(intent);
            finish();
        });
        productCheck.findViewById(R.id.productCheck).setOnClickListener(v -> {
            Intent intent = new Intent(ContronlView.this, ProductCheck.class);
            startActivity(intent);
            finish();
        });
        // Visibility is changed on the shared popup view, so it holds for every popup shown later.
        // Any property other than "administrator" or "merchant", including the empty default,
        // falls through to the default branch and hides all four entries.
        switch (property) {
            case "administrator":
                productSubmit.setVisibility(View.VISIBLE);
                productCheck.setVisibility(View.VISIBLE);
                TextView intent_03_payMark = setting_popuwindow.findViewById(R.id.intent_03_payMark);
                TextView intent_03_countadmin = setting_popuwindow.findViewById(R.id.intent_03_countadmin);
                intent_03_payMark.setVisibility(View.VISIBLE);
                intent_03_countadmin.setVisibility(View.VISIBLE);
                //管理员权限
                break;
            case "merchant":
                productSubmit.setVisibility(View.VISIBLE);
                productCheck.setVisibility(View.VISIBLE);
                TextView intent_03_payMark2 = setting_popuwindow.findViewById(R.id.intent_03_payMark);
                TextView intent_03_countadmin2 = setting_popuwindow.findViewById(R.id.intent_03_countadmin);
                intent_03_payMark2.setVisibility(View.GONE);
                intent_03_countadmin2.setVisibility(View.GONE);
                //市场商家权限
                break;
            default:
                productSubmit.setVisibility(View.GONE);
                productCheck.setVisibility(View.GONE);
                TextView intent_03_payMark3 = setting_popuwindow.findViewById(R.id.intent_03_payMark);
                TextView intent_03_countadmin3 = setting_popuwindow.findViewById(R.id.intent_03_countadmin);
                intent_03_payMark3.setVisibility(View.GONE);
                intent_03_countadmin3.setVisibility(View.GONE);
                //普通用户权限
        }
    }

    /**
     * 发布消息
     *
     */
    private void publishMessage(String publishMessage) {
        try {
            // Sends the string's bytes with QoS 1 on the user topic. A failure is only logged,
            // with no toast, unlike the card tap path.
            MqttMessage message = new MqttMessage(publishMessage.getBytes());
            message.setQos(1);
            client.publish(myTopic, message);
            Log.d("FadeMove","Message published: " + publishMessage);
        } catch (MqttException e) {
            Log.e("FadeMove", "Failed to publish message", e);
        }
    }
    /**
     * 生成唯一的客户端ID
     * @return 唯一的客户端ID
     */
    private static String generateClientId() {
        // The result is the prefix plus 50 characters drawn from the 62-character set, so a new ID
        // is made each time init() runs.
        StringBuilder sb = new StringBuilder(BASE_CLIENT_ID);
        final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 50; i++) {
            sb.append(CHARS.charAt((int) (Math.random() * CHARS.length())));
        }
        return sb.toString();
    }
    /**
     * 开启定时重连任务
     */

    private void startReconnect() {
        // scheduleWithFixedDelay measures the 500 ms from the end of each run, so a blocking
        // connect() never overlaps the next attempt. The first check runs immediately, and a
        // connected client is left alone on each tick.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(() -> {
            if (!client.isConnected()) {
                connect();
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }


    /**
     * 初始化
     */
    private void init() {
        // Sets up a clean session with a 10 s connect timeout and a 20 s keep-alive.
        // MemoryPersistence keeps in-flight QoS state only for the life of this process. Any
        // exception is printed and leaves the client unassigned.
        try {
            //服务器地址 、客户端ID、数据持久方式
            client = new MqttClient(host,generateClientId(), new MemoryPersistence());
            //设置MQTT的连接设置
            options = new MqttConnectOptions();
            //连接会话是否为清除会话
            options.setCleanSession(true);
            //设置MQTT用户名
            options.setUserName(userName);
            //设置MQTT密码
            options.setPassword(passWord.toCharArray());
            // 设置连接的超时时间
            options.setConnectionTimeout(10);
            // 设置会话心跳时间
            options.setKeepAliveInterval(20);
            // Paho calls these methods on its own thread, so nothing here touches views directly.
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    // 失去连接
                    System.out.println("connectionLost----------");
                }

                @SuppressLint("UseValueOf")
                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    // 发布消息成功
                    System.out.println("MQTT发送完成：" + token.isComplete());
                }

                @SuppressLint("UseValueOf")
                @Override
                public void messageArrived(String topicName, MqttMessage message) {
                    // message.toString() gives the payload as text. It is passed to the main
                    // thread as what=1, whatever the topic.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = message.toString();
                    handler.sendMessage(msg);
                }


            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 连接
     */
    private void connect() {
        // 在定时任务的线程中同步连接，上一次连接结束前不会发起新的连接
        try {
            // Blocks the scheduler thread for up to the 10 s connection timeout. Success posts
            // what=2; any exception posts what=3, and the next tick retries.
            client.connect(options);
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);


        }
    }
    //注销
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // shutdown() stops future ticks but lets an attempt already running finish. A
            // disconnect failure is printed and not rethrown.
            scheduler.shutdown();
            client.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the account dialog in code: the given message, a fixed deletion notice, and a
     * clickable line that starts performAction().
     */
    private void showMessage(Context context,String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);

        // 创建一个LinearLayout作为对话框内容
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER); // 设置子 View 居中
        layout.setPadding(50, 50, 50, 50); // 设置内边距


        // 创建一个TextView来显示消息内容
        TextView messageTextView = new TextView(context);
        messageTextView.setText(message);
        layout.addView(messageTextView);

        // 创建一个TextView来显示提示内容
        TextView messageTextView_protect = new TextView(context);
        // Explains the two-step deletion: the link requests a confirmation email, and the account
        // is removed only after confirming from the mailbox.
        messageTextView_protect.setText("如果您不想使用青禾电子有限公司提供的产品及客户端服务，并且想永久性注销账号，请按照如下步骤操作：" +
                "第一步：点击“我想永久注销账号”，我们会向您的邮箱发送一个确认连接。" +
                "第二步：进入邮箱按照邮箱中所提示内容点击注销并确认操作，至此您的账号完全注销。" +
                "如果您想继续使用我公司服务，请重新注册账号即可。");
        layout.addView(messageTextView_protect);

        // 创建一个TextView来显示链接
        TextView linkTextView = new TextView(context);
        linkTextView.setText("我想永久注销账号");
        linkTextView.setPadding(50, 100, 50, 50); // 设置内边距
        linkTextView.setTextColor(Color.BLUE);
        linkTextView.setGravity(Gravity.CENTER); // 设置文本居中
        linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在这里执行链接的操作
                performAction();
            }
        });
        layout.addView(linkTextView);

        // 将LinearLayout设置为对话框内容
        builder.setView(layout);

        builder.setPositiveButton("我已知晓", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 点击确定按钮时的操作
                dialog.dismiss(); // 关闭对话框
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
    //显示用户服务协议
    private void showMessageUserProtocal(Context context,String title) {
        // Shows the agreement summary with two clickable lines that load the full texts from the
        // server.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);

        // 创建一个LinearLayout作为对话框内容
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER); // 设置子 View 居中
        layout.setPadding(50, 50, 50, 50); // 设置内边距

        // 创建一个TextView来显示消息内容
        TextView messageTextView = new TextView(context);
        messageTextView.setText("欢迎申请使用青禾电子有限公司智慧客户端（下列简称为“青禾智控”）提供的服务。请您（以下称为“客户”）仔细阅读以下全部内容。如客户不同意本用户协议任意内容，请勿注册或使用青禾电子提供的服务。" +
                "如客户通过进入客户端并勾选“同意青禾智控用户协议/服务条款”，即表示客户与青禾电子有限公司已达成协议，并同意接受本协议各项协议的约束。\n" +
                "本协议内容同时包括《青禾智控用户隐私政策》，且您在使用青禾智控某一特定服务时，该服务可能会另有单独的协议、相关业务规则等（以下统称为“单独协议”）。上述内容一经正式发布，即为本协议不可分割的组成部分，您同样应当遵守。您对前述任何单独协议的接受，即视为您对本协议全部的接受。您对本协议的接受，即视为您对《青禾智控用户隐私政策》的接受。如果您因年龄、智力等因素而不具有完全民事行为能力，请在法定监护人（以下简称\"监护人\"）的陪同下阅读和判断是否同意本协议。");
        layout.addView(messageTextView);

        // 创建一个TextView来显示提示内容
        TextView messageTextView_protect = new TextView(context);
        messageTextView_protect.setText("《用户协议》");
        messageTextView_protect.setPadding(50, 20, 50, 50); // 设置内边距
        messageTextView_protect.setTextColor(Color.BLUE);
        messageTextView_protect.setGravity(Gravity.CENTER); // 设置文本居中
        messageTextView_protect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base URL comes from the "smart.server" system property, with a built-in
                // default, so this fetch and performAction() can be pointed at another host.
                fetchFileContent(System.getProperty("smart.server", "http://203.0.113.8") + "/user_protacal.txt");
            }
        });
        layout.addView(messageTextView_protect);

        // 创建一个TextView来显示链接
        TextView linkTextView = new TextView(context);
        linkTextView.setText("《隐私政策》");
        linkTextView.setPadding(50, 20, 50, 50); // 设置内边距
        linkTextView.setTextColor(Color.BLUE);
        linkTextView.setGravity(Gravity.CENTER); // 设置文本居中
        linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在这里执行链接的操作
                fetchFileContent(System.getProperty("smart.server", "http://203.0.113.8") + "/user_personal_protacal.txt");
            }
        });
        layout.addView(linkTextView);

        // 将LinearLayout设置为对话框内容
        builder.setView(layout);

        builder.setPositiveButton("我已知晓", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 点击确定按钮时的操作
                dialog.dismiss(); // 关闭对话框
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Reads the stored username and email on the main thread, then sends them as a deleteUsers
     * JSON request from a worker thread.
     */
    private void performAction() {
        SharedPreferences sharedPreferences = getSharedPreferences("Flag", MODE_PRIVATE);
        String username = sharedPreferences.getString("username", "");
        String email = sharedPreferences.getString("userEmail", "");

        // 同步网络请求不能在主线程执行
        new Thread(() -> {
            // OkHttp's execute() is synchronous, which is why this block runs on its own thread
            // rather than the main thread.
            try {
                JSONObject deleteUsers = new JSONObject();
                deleteUsers.put("mission","deleteUsers");
                deleteUsers.put("username",username);
                deleteUsers.put("email",email);
                String myjson = deleteUsers.toString();
                System.out.println(myjson);

                okhttp3.MediaType JSON = okhttp3.MediaType.get("application/json; charset=utf-8");
                okhttp3.RequestBody body = okhttp3.RequestBody.create(myjson, JSON);
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(System.getProperty("smart.server", "http://203.0.113.8") + "/server/cgiServer")
                        .post(body)
                        .build();
                // The request body looks like
                // {"mission":"deleteUsers","username":"...","email":"..."}, posted to
                // /server/cgiServer.
                Response response = clientOK.newCall(request).execute();
                if (response.isSuccessful()) {
                    JSONObject jsonObject =new JSONObject( response.body().string());
                    System.out.println("Message: "+jsonObject);
                    String msg = jsonObject.getString("msg");
                    System.out.println("Msg: "+msg);
                    // Success is recognised only when the reply's "msg" matches this exact text;
                    // any other reply is just printed.
                    if (msg.equals("账号删除邮件已下发成功，请登录您的邮箱进行确认！")){
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "账号删除邮件已下发成功，请登录您的邮箱进行确认！", Toast.LENGTH_SHORT).show());
                    }else {
                        System.out.println("服务出错！");
                    }

                } else {
                    // A non-2xx status closes the response and throws an IOException, which the
                    // catch below prints, so the user sees no message.
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }).start();
    }
    /**
     * Downloads a text resource asynchronously and shows it in a dialog, or shows a toast if the
     * request or response fails.
     */
    private void fetchFileContent(String resource) {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(resource)
                .build();

        // enqueue() runs the request and both callbacks on an OkHttp thread, so every UI action is
        // routed through runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败
                runOnUiThread(() -> Toast.makeText(ContronlView.this, "请求失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    // string() reads the whole body into memory and closes it.
                    String fileContent = response.body().string();
                    // 在 UI 线程弹出 Dialog 显示文件内容
                    runOnUiThread(() -> showDialog(fileContent));
                } else {
                    response.close();
                    // 响应失败
                    runOnUiThread(() -> Toast.makeText(ContronlView.this, "无法读取文件内容", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    private void showDialog(String fileContent) {
        // Uses the activity as context so the dialog can attach to this window; the application
        // context used elsewhere cannot host a dialog.
        new AlertDialog.Builder(this)
                .setMessage(fileContent)
                .setPositiveButton("我已知晓", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击确定按钮时的操作
                        dialog.dismiss(); // 关闭对话框
                    }
                })
                .show();
    }
}

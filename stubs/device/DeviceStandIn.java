/*
 * Stand-in for one sensor board (a device, which this machine has not got). It connects to the
 * MQTT broker, listens on the user's topic (the account's email) and, as the boards do for
 * ContronlView, answers "OnStartPayLoadMessage" and "getSensorData" with its status, and switches
 * its LED on {"deviceNameClient": its name, "devicePermissionClient": "turnOnLed"/"turnOffLed"}.
 *
 * Start: java -cp <org.eclipse.paho.client.mqttv3-1.2.5.jar> stubs/device/DeviceStandIn.java BROKER TOPIC NAME MAC
 * e.g.   ... tcp://127.0.0.1:11883 admin@example.com 客厅传感器 AA:BB:CC:00:00:01
 */
package com.example.smart.stubs;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class DeviceStandIn implements MqttCallback, AutoCloseable {
    private static final Pattern NAME = Pattern.compile("\"deviceNameClient\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern PERMISSION = Pattern.compile("\"devicePermissionClient\"\\s*:\\s*\"([^\"]*)\"");

    private final MqttClient client;
    private final ExecutorService publisher = Executors.newSingleThreadExecutor();
    private final String topic;
    private final String name;
    private final String mac;
    private volatile boolean ledOn;
    private int readings;

    public DeviceStandIn(String broker, String topic, String name, String mac) throws MqttException {
        this.topic = topic;
        this.name = name;
        this.mac = mac;
        client = new MqttClient(broker, "Device" + mac.replace(":", ""), new MemoryPersistence());
        client.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        client.connect(options);
        client.subscribe(topic, 1);
    }

    @Override
    public void messageArrived(String topicName, MqttMessage message) {
        String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
        if (payload.equals("OnStartPayLoadMessage") || payload.equals("getSensorData")) {
            publisher.execute(this::publishStatus);
            return;
        }
        Matcher nameMatch = NAME.matcher(payload);
        Matcher permission = PERMISSION.matcher(payload);
        if (nameMatch.find() && permission.find() && nameMatch.group(1).equals(name)) {
            if (permission.group(1).equals("turnOnLed")) {
                ledOn = true;
            } else if (permission.group(1).equals("turnOffLed")) {
                ledOn = false;
            } else {
                return;
            }
            publisher.execute(this::publishStatus);
        }
    }

    // 状态报文：ContronlView 读取的每个字段
    private void publishStatus() {
        readings++;
        // Every value here is made up rather than measured. The address ends in 100 plus the MAC
        // hash masked to 0–127, so 100–227. RSSI runs from -40 down to -59 as the counter cycles.
        // The heap figures drop by 16 and 8 per status, e.g. 199984 and 109992 on the first.
        String status = String.format(Locale.ROOT, "{\"status\":\"online\",\"usersTypeName\":\"%s\",\"LocalIPAddress\":\"192.168.1.%d\","
                        + "\"client_id\":\"%s\",\"LedStatus\":\"%s\",\"rssi\":%d,\"MAC_ADDRESS\":\"%s\",\"FreeHeapSize\":%d,"
                        + "\"LargestFreeBlockSize\":%d,\"sensor1\":{\"temperature\":%.2f,\"hydren\":%.2f},"
                        + "\"sensor2\":{\"temperature\":%.2f,\"pressure\":%.1f,\"altitude\":%.1f}}",
                name, 100 + (mac.hashCode() & 0x7f), client.getClientId(), ledOn, -40 - readings % 20, mac,
                200000 - readings * 16, 110000 - readings * 8, 22.5 + readings % 5 * 0.1, 45.0 + readings % 7,
                22.8 + readings % 5 * 0.1, 101325.0 - readings % 10, 35000.0 + readings % 10);
        try {
            client.publish(topic, status.getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void close() throws MqttException {
        publisher.shutdownNow();
        client.disconnect();
        client.close();
    }

    public static void main(String[] args) throws MqttException {
        new DeviceStandIn(args[0], args[1], args[2], args[3]);
    }
}

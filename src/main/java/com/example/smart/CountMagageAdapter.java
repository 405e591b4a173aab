/*
 * Shows merchant account records as cards and lets the user edit one record's password, property,
 * address, phone number and email through a dialog. Tapping a card opens the dialog prefilled from
 * that record. Confirming posts the new values as JSON to the server on a background thread. Only
 * when the reply's msg reports success are the values written into the same record object and the
 * card redrawn, on the UI thread. The list is held by reference, so its elements are changed in
 * place, and the context must be an Activity because the update path casts it to post results back
 * to the main thread.
 */
package com.example.smart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CountMagageAdapter extends RecyclerView.Adapter<CountMagageAdapter.CountMagageViewHolder> {

    /**
     * Read by index for binding and counting; a successful update mutates the element object
     * rather than replacing it in the list.
     */
    private List<CountMagageOrder> orderList;
    /**
     * Used for resources, inflation and dialogs, and cast to Activity in submitOrderUpdate, so
     * callers must pass an Activity.
     */
    private Context context;
    /**
     * One client per adapter, reused by every update request from its dialogs.
     */
    private final OkHttpClient client = new OkHttpClient();

    public CountMagageAdapter(List<CountMagageOrder> orderList,Context context) {
        this.orderList = orderList;
        this.context = context;
    }

    @NonNull
    @Override
    public CountMagageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.count_manage_order_list, parent, false);
        return new CountMagageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountMagageViewHolder holder, int position) {
        // Each label is a fixed prefix joined with the getter's value by string concatenation, so
        // a null field shows as the text "null".
        CountMagageOrder order = orderList.get(position);
        holder.tvUserName.setText("商户名称："+order.getUserName());
        holder.tvUserNumberId.setText("商户编码："+order.getUserNumberId());
        holder.tvUserLoginName.setText("商户登录名："+order.getUserLoginName());
        holder.tvUserPasswd.setText("商户密码："+order.getUserPasswd());
        holder.tvUserEmail.setText("商户Email："+order.getUserEmail());
        holder.tvUserPhoneNumber.setText("商户电话号码："+order.getUserPhoneNumber());
        holder.tvLocalAddress.setText("商户地址："+order.getLocalAddress());
        holder.tvUserProperty.setText("商户属性："+order.getUserProperty());
        holder.tvCreatedDate.setText("账号创建时间："+order.getCreatedDate());
        // 从资源获取颜色
        @ColorInt int backgroundColor = context.getResources().getColor(R.color.light_gray);
        holder.itemView.setBackgroundColor(backgroundColor);
        // 设置卡片点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderId = order.getId();
                // The position is read at click time rather than bind time, so the later
                // notifyItemChanged redraws the card's current slot.
                showUpdateDialog(order,holder.getAdapterPosition(),orderId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public static class CountMagageViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName,tvUserNumberId, tvUserLoginName,tvUserPasswd,tvUserEmail,tvUserPhoneNumber,tvLocalAddress,tvUserProperty,tvCreatedDate;

        public CountMagageViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.userName);
            tvUserNumberId = itemView.findViewById(R.id.userNumberId);
            tvUserLoginName = itemView.findViewById(R.id.userLoginName);
            tvUserPasswd = itemView.findViewById(R.id.userPasswd);
            tvUserEmail = itemView.findViewById(R.id.userEmail);
            tvUserPhoneNumber = itemView.findViewById(R.id.userPhoneNumber);
            tvLocalAddress = itemView.findViewById(R.id.localAddress);
            tvUserProperty = itemView.findViewById(R.id.userProperty);
            tvCreatedDate = itemView.findViewById(R.id.createdDate);
        }
    }

    /**
     * The id is sent to the server to identify the record. The position is only used by the
     * success callback to redraw the card; order is the object that callback mutates.
     */
    private void showUpdateDialog(CountMagageOrder order,int position,String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("修改商户信息");

        // 使用自定义布局
        View view = LayoutInflater.from(context).inflate(R.layout.countmanage_dialog_update, null);
        EditText editTextPassword = view.findViewById(R.id.editTextPassword);
        Spinner spinnerProperty = view.findViewById(R.id.spinnerProperty);
        EditText editTextAddress = view.findViewById(R.id.editTextAddress);
        EditText editTextPhoneNumber = view.findViewById(R.id.editTextPhoneNumber);
        EditText editTextEmail = view.findViewById(R.id.editTextEmail);
        // 设置初始值
        editTextPassword.setText(order.getUserPasswd());
        // 设置Spinner选项初始值
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.user_property_options, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProperty.setAdapter(adapter);
        // 这里假设order.getUserProperty()返回的是"user"、"merchant"或"administrator"
        String userProperty = order.getUserProperty();
        // A property other than these three leaves the spinner on its initial item, so confirming
        // without touching it submits that item's text.
        if (userProperty.equals("user")) {
            spinnerProperty.setSelection(0);
        } else if (userProperty.equals("merchant")) {
            spinnerProperty.setSelection(1);
        } else if (userProperty.equals("administrator")) {
            spinnerProperty.setSelection(2);
        }
        editTextAddress.setText(order.getLocalAddress());
        editTextPhoneNumber.setText(order.getUserPhoneNumber());
        editTextEmail.setText(order.getUserEmail());

        builder.setView(view);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 获取用户输入
                String password = editTextPassword.getText().toString();
                // The selected entry's text is sent as the new property, so the server receives
                // exactly the label stored in the array resource.
                String property = spinnerProperty.getSelectedItem().toString();
                String address = editTextAddress.getText().toString();
                String phoneNumber = editTextPhoneNumber.getText().toString();
                String email = editTextEmail.getText().toString();

                // 提交更新逻辑，服务器确认修改成功后再更新本地对象和UI
                submitOrderUpdate(id,password, property, address, phoneNumber, email, () -> {
                // 更新本地对象
                order.setUserPasswd(password);
                order.setUserProperty(property);
                order.setLocalAddress(address);
                order.setUserPhoneNumber(phoneNumber);
                order.setUserEmail(email);
                // 更新UI
                notifyItemChanged(position); // 通知adapter该项数据已经改变
                });
                // The dialog closes at once, before the server replies; the outcome is shown later
                // by a toast.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Sends one update and reports the outcome by toast. onUpdated is invoked on the UI thread,
     * and only when msg matches the success text exactly.
     */
    private void submitOrderUpdate(String orderId, String password, String property, String address, String phoneNumber, String email, Runnable onUpdated) {
        Activity activity = (Activity) context;
        // 提交更新到服务器
        System.out.println("新商户属性: "+property);
        System.out.println("新地址: "+address);
        System.out.println("新电话号码: "+phoneNumber);
        System.out.println("新电子邮件: "+email);

        // 同步网络请求不能在主线程执行
        new Thread(() -> {
        try {

            JSONObject jsonBody = new JSONObject();
            //        mission 是updateMerch，keyPermition为undergranted，idModifyCount有值
            jsonBody.put("mission","updateMerch");
            jsonBody.put("keyPermition","undergranted");
            jsonBody.put("idModifyCount",orderId);
            jsonBody.put("newPassword",password);
            jsonBody.put("newProperty",property);
            jsonBody.put("newAddress",address);
            jsonBody.put("newPhoneNumber",phoneNumber);
            jsonBody.put("newEmail",email);

            String json = jsonBody.toString();
            // The base URL is read from the smart.server system property, falling back to a
            // built-in default, with a fixed path appended.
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
            //获取返回数据
            String responseBody = response.body().string();
            // 解析返回的JSON数据
            JSONObject jsonResponse = new JSONObject(responseBody);
            System.out.println("Message: "+jsonResponse);

            // 提取所需的数据
            String msg = jsonResponse.getString("msg");
            System.out.println("Msg: "+msg);

            // 商户使用判断msg字段是：商户信息修改成功！，
            if (msg.equals("商户信息修改成功！")) {
                // Both the toast and onUpdated touch views or adapter state, so they are posted to
                // the main thread.
                activity.runOnUiThread(() -> {
                Toast.makeText(context, "商户信息修改成功！请再次查询查看", Toast.LENGTH_SHORT).show();
                onUpdated.run();
                });
            }else if (msg.equals("商户信息修改失败！")){
                // Failure only shows a toast; nothing local changes.
                activity.runOnUiThread(() -> Toast.makeText(context, "商户信息修改失败！请检查输入内容。", Toast.LENGTH_SHORT).show());
            }else {
                // Any other msg is only logged, and the user sees no feedback.
                System.out.println("查询出错！");
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> Toast.makeText(context, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show());
        }
        }).start();
    }
}

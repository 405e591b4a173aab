/*
 * Shows a list of orders as cards and lets the user change an order's delivery status and
 * deliverer through a dialog. onBindViewHolder fills each card from an Order and opens
 * showMessageBox when the card is tapped. The dialog's submit button checks the inputs and hands
 * them to submitOrderUpdate, which posts JSON to the server on a background thread. Only when the
 * server's reply reports success does a callback, run on the UI thread, copy the new values into
 * that same Order object and refresh its row, so the adapter and its caller share the Order
 * instances.
 */
package com.example.smart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    /**
     * Held by reference: getItemCount and binding read this list directly, so a caller that
     * changes it must notify the adapter.
     */
    private List<Order> orderList;
    /**
     * Used to inflate the dialog, read resources and show toasts; submitOrderUpdate casts it to
     * Activity, so the caller must pass an Activity or the cast throws ClassCastException.
     */
    private Context context;


    /**
     * One client per adapter, reused by every submit so the calls share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    public OrderAdapter(List<Order> orderList, Context context) {
        this.orderList = orderList;
        this.context = context;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        Order order = orderList.get(position);

        // Set the order details to the TextViews
        holder.titleTextView.setText(order.getTitle());
        // Each label is a fixed prefix plus the raw getter value, so a null string value is shown
        // as the text null.
        holder.paymentTypeTextView.setText("类型: " + order.getPaymentType());
        holder.orderStatusTextView.setText("状态: " + order.getOrderStatus());
        holder.countNumberTextView.setText("数量: " + order.getCountNumber());
        holder.distributionStatusTextView.setText("配送状态: " + order.getDistributionStatus());
        holder.electronicSignatureTextView.setText("电子签名: " + order.getElectronicSignature());
        holder.distributedNameTextView.setText("配送人姓名: " + order.getDistributedName());
        holder.distributedPhoneTextView.setText("配送人联系电话: " + order.getDistributedPhone());
        holder.createTimeTextView.setText("下单时间: " + order.getCreateTime());
        holder.userNameTextView.setText("商户名称: " + order.getUserName());
        holder.userPhoneNumberTextView.setText("商户电话: " + order.getUserPhoneNumber());
        holder.localAddressTextView.setText("商户地址: " + order.getLocalAddress());
        holder.orderNoTextView.setText("订单号: " + order.getOrderNo());

        // Highlight orders with status "支付成功"
        if (order.getOrderStatus().equals("支付成功")) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_gray)); // Set a highlight color
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white)); // Default color
        }

        // Set click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time rather than capturing position, so the
                // index matches where the row sits now if items have moved since it was bound.
                showMessageBox("订单详情", order , holder.getAdapterPosition());
            }
        });
    }

    /**
     * Builds a dialog prefilled from the order; position is the row to refresh once the server
     * accepts the change.
     */
    private void showMessageBox(String title, Order order, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);  // Set the title passed as an argument

        // Inflate the custom layout for the dialog
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_order_details, null);
        builder.setView(dialogView);

        // Set up the Spinner and the deliverer inputs
        final Spinner deliveryStatusSpinner = dialogView.findViewById(R.id.deliveryStatusSpinner);
        final EditText delivererNameInput = dialogView.findViewById(R.id.delivererNameInput);
        final EditText delivererPhoneInput = dialogView.findViewById(R.id.delivererPhoneInput);

        // Define the Spinner options
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.delivery_status_options, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        deliveryStatusSpinner.setAdapter(adapter);
        // Preselects the entry whose text equals the current status, so submitting without
        // touching the spinner sends that same status back.
        deliveryStatusSpinner.setSelection(adapter.getPosition(order.getDistributionStatus()));

        // Prefills the existing deliverer; the spinner listener below clears these fields whenever
        // it reports one of the three preparation stages.
        delivererNameInput.setText(order.getDistributedName());
        delivererPhoneInput.setText(order.getDistributedPhone());

        // Add listener for Spinner selection
        deliveryStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedStatus = parent.getItemAtPosition(position).toString();

                // If "正在备货", "备货打包完成" or "正在贴标" is selected, hide and clear the input fields
                if (selectedStatus.equals("正在备货") || selectedStatus.equals("备货打包完成") || selectedStatus.equals("正在贴标")) {
                    delivererNameInput.setVisibility(View.GONE);
                    delivererPhoneInput.setVisibility(View.GONE);

                    delivererNameInput.setText("");
                    delivererPhoneInput.setText("");

                } else {
                    // Otherwise, show the input fields
                    delivererNameInput.setVisibility(View.VISIBLE);
                    delivererPhoneInput.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        // Add submit button that validates the inputs and submits the update
        builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Get the selected value from the Spinner

                String status = deliveryStatusSpinner.getSelectedItem().toString();
                String delivererName = delivererNameInput.getText().toString();
                String delivererPhone = delivererPhoneInput.getText().toString();

                // Check if input fields are empty when they're visible
                if ((delivererNameInput.getVisibility() == View.VISIBLE && delivererName.isEmpty()) ||
                        (delivererPhoneInput.getVisibility() == View.VISIBLE && delivererPhone.isEmpty())) {
                    // Show error message if any required field is empty
                    Toast.makeText(context, "送货员姓名和联系电话不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Call the submit function to handle the order update; the order changes once the server accepts it
                    submitOrderUpdate(order.getOrderNo(), status, delivererName, delivererPhone, () -> {
                    order.setDistributionStatus(status);
                    order.setDistributedName(delivererName);
                    order.setDistributedPhone(delivererPhone);

                    // Update the item in the list
                    OrderAdapter.this.notifyItemChanged(position);
                    });

                    // The dialog closes as soon as the request starts, not when the reply arrives,
                    // so the outcome is reported only by toast.
                    dialog.dismiss();
                }
            }
        });

        // Show the dialog
        builder.show();
    }

    /**
     * Prints the fields, then on a new thread posts mission markTable with orderNo,
     * deliveryStatus, delivererName and delivererPhone, and runs onUpdated on the UI thread only
     * when the reply's msg equals the exact success text.
     */
    private void submitOrderUpdate(String orderno, String status, String delivererName, String delivererPhone, Runnable onUpdated) {
        // Cast once on the calling thread so the worker can post toasts and the callback back to
        // the main thread.
        Activity activity = (Activity) context;
        // Send the updated delivery info to the server
        System.out.println("订单编号: " + orderno);
        System.out.println("配送状态: " + status);
        System.out.println("配送人姓名: " + delivererName);
        System.out.println("配送人联系电话: " + delivererPhone);

        // Blocking network calls must not run on the main thread
        new Thread(() -> {
        try {
            JSONObject jsonobject = new JSONObject();


            jsonobject.put("mission", "markTable");
            jsonobject.put("orderNo", orderno);
            jsonobject.put("deliveryStatus", status);
            jsonobject.put("delivererName", delivererName);
            jsonobject.put("delivererPhone", delivererPhone);


            String jsonstring = jsonobject.toString();
            System.out.println(jsonstring);


            RequestBody body = RequestBody.create(jsonstring,
                    MediaType.get("application/json; charset=utf-8"));

            Request request = new Request.Builder()
                    .url(System.getProperty("smart.server", "http://203.0.113.8") + "/server/cgiServer")
                    .post(body)
                    .build();
            // execute blocks this worker thread until a reply arrives or an IOException is thrown.
            Response response = client.newCall(request).execute();

            // A non-2xx status becomes an IOException so it shares the catch below and its toast.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            // The body must be a single JSON object; string() reads it whole.
            JSONObject responseJson = new JSONObject(response.body().string());
            System.out.println("Message: " + responseJson);

            // getString throws JSONException when msg is absent, which also ends in the
            // connection-failure toast.
            String msg = responseJson.getString("msg");

            System.out.println("Msg: " + msg);

            // Success depends on an exact text match; any other msg is only printed, and the order
            // and its row stay unchanged.
            if (msg.equals("订单配送状态修改成功！")) {
                // Toasts and adapter notifications must happen on the main thread, so both are
                // posted through runOnUiThread.
                activity.runOnUiThread(() -> {
                Toast.makeText(context,"订单状态修改成功！请再次查询查看", Toast.LENGTH_SHORT).show();
                onUpdated.run();
                });
            } else {
                System.out.println("查询出错！");
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Network and parse errors show the same toast, and onUpdated is not run.
            activity.runOnUiThread(() -> Toast.makeText(context, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show());
        }
        }).start();
    }


    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Looks up the thirteen label views once per inflated row, so binding does not search the view
     * tree each time.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView paymentTypeTextView;
        TextView orderStatusTextView;
        TextView countNumberTextView;
        TextView distributionStatusTextView;
        TextView electronicSignatureTextView;
        TextView distributedNameTextView;
        TextView distributedPhoneTextView;
        TextView createTimeTextView;
        TextView userNameTextView;
        TextView userPhoneNumberTextView;
        TextView localAddressTextView;
        TextView orderNoTextView;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            paymentTypeTextView = itemView.findViewById(R.id.paymentTypeTextView);
            orderStatusTextView = itemView.findViewById(R.id.orderStatusTextView);
            countNumberTextView = itemView.findViewById(R.id.countNumberTextView);
            distributionStatusTextView = itemView.findViewById(R.id.distributionStatusTextView);
            electronicSignatureTextView = itemView.findViewById(R.id.electronicSignatureTextView);
            distributedNameTextView = itemView.findViewById(R.id.distributedNameTextView);
            distributedPhoneTextView = itemView.findViewById(R.id.distributedPhoneTextView);
            createTimeTextView = itemView.findViewById(R.id.createTimeTextView);
            userNameTextView = itemView.findViewById(R.id.userNameTextView);
            userPhoneNumberTextView = itemView.findViewById(R.id.userPhoneNumberTextView);
            localAddressTextView = itemView.findViewById(R.id.localAddressTextView);
            orderNoTextView = itemView.findViewById(R.id.orderNoTextView);
        }
    }
}

/*
 * Binds three parallel string lists to grid cells, each showing a device name, an info line and an
 * action text with an LED icon. Position i reads index i of every list, while getCount takes its
 * size from deviceNames alone, so the lists must be of equal length. getView reuses cells through
 * ViewHolder tags. It picks a green background and the online icon when the action text contains
 * "打开", otherwise a blue background and the offline icon.
 */
package com.example.smart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

//自定义gridView格子的外观：每个格子有一个标题、一个副标题和一个LED状态灯
public class gridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The three lists are indexed together; if deviceInfos or deviceActions is shorter than
     * deviceNames, getView throws IndexOutOfBoundsException.
     */
    private List<String> deviceNames;
    private List<String> deviceInfos;
    private List<String> deviceActions;

    public gridViewAdapter(Context context, List<String> deviceNames, List<String> deviceInfos, List<String> deviceActions) {
        this.context = context;
        this.deviceNames = deviceNames;
        this.deviceInfos = deviceInfos;
        this.deviceActions = deviceActions;
    }

    /**
     * Only the references are swapped and no observers are notified, so the caller must call
     * notifyDataSetChanged for the grid to redraw.
     */
    public void updateData(List<String> newDeviceNames, List<String> newDeviceInfos, List<String> newDeviceActions) {
        this.deviceNames = newDeviceNames;
        this.deviceInfos = newDeviceInfos;
        this.deviceActions = newDeviceActions;
    }


    public int getCount() {
        return deviceNames.size();
    }

    public Object getItem(int position) {
        return deviceNames.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a device, and can point
        // elsewhere after updateData.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no cell to reuse, so one is inflated and its three
        // TextViews are cached in a ViewHolder stored as the tag. Reused cells skip those lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleTextView = convertView.findViewById(R.id.textView);
            viewHolder.subtitleTextView = convertView.findViewById(R.id.textView2);
            viewHolder.ledStatus = convertView.findViewById(R.id.ledStatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String deviceName = deviceNames.get(position);
        String deviceInfo = deviceInfos.get(position);
        String deviceAction = deviceActions.get(position);

        viewHolder.titleTextView.setText(deviceName);
        viewHolder.subtitleTextView.setText(deviceInfo);
        viewHolder.ledStatus.setText(deviceAction);

        // 在TextView的左侧添加一个小灯图标
        TextView ledStatusTextView = convertView.findViewById(R.id.ledStatus);

        // 获取drawable资源
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.led_offline);

        // 设置左侧图标
        ledStatusTextView.setCompoundDrawables(drawable, null, null, null);

        //设置图标与文本之间的间距
        ledStatusTextView.setCompoundDrawablePadding(16); // 单位是像素


        // 根据LED灯的状态设置背景颜色，实现动态变换
        LinearLayout gridViewButtonLayout = convertView.findViewById(R.id.gridViewButton);
        // Matching is by substring, so an action text with "打开" anywhere in a longer phrase also
        // counts as on.
        if (deviceAction.contains("打开")) { // 以关键词"打开"判断灯是否打开
            gridViewButtonLayout.setBackgroundResource(R.drawable.item_background_green); // 绿色背景
            // 创建一个Drawable对象
            Drawable drawableON = ContextCompat.getDrawable(context, R.drawable.led_online);
            // 设置Drawable的边界来调整尺寸
            if (drawableON != null) {
                // setCompoundDrawables draws a drawable at its own bounds, so these 80 by 80
                // raw-pixel bounds set the icon size. Unlike dp, this does not scale with screen
                // density.
                drawableON.setBounds(0, 0, 80, 80); // 设置宽度和高度为80像素
            }
            // 将图标设置到TextView
            ledStatusTextView.setCompoundDrawables(drawableON, null, null, null);
        } else {
            // Every action without the keyword, including an empty string, takes this branch.
            gridViewButtonLayout.setBackgroundResource(R.drawable.item_background_blue); // 蓝色背景
            // 使用ContextCompat.getDrawable来获取图标资源，这样更兼容
            Drawable drawableOFF = ContextCompat.getDrawable(context, R.drawable.led_offline);
            // 设置Drawable的边界来调整尺寸
            if (drawableOFF != null) {
                drawableOFF.setBounds(0, 0, 80, 80); // 设置宽度和高度为80像素
            }
            // 将图标设置到TextView
            ledStatusTextView.setCompoundDrawables(drawableOFF, null, null, null);
        }
        return convertView;
    }


    static class ViewHolder {
        TextView titleTextView;
        TextView subtitleTextView;
        TextView ledStatus;
    }
}

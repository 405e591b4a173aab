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
    private List<String> data1;
    private List<String> data2;
    private List<String> data3;

    public gridViewAdapter(Context context, List data1, List data2, List data3) {
        this.context = context;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
    }

    public void updateData(List<String> newData1, List<String> newData2, List<String> newData3) {
        this.data1 = newData1;
        this.data2 = newData2;
        this.data3 = newData3;
    }


    public int getCount() {
        return data1.size();
    }

    public Object getItem(int position) {
        return data1.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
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

        String data1Item = data1.get(position);
        String data2Item = data2.get(position);
        String data3Item = data3.get(position);

        viewHolder.titleTextView.setText(data1Item);
        viewHolder.subtitleTextView.setText(data2Item);
        viewHolder.ledStatus.setText(data3Item);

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
        if (data3Item.contains("打开")) { // 以关键词"打开"判断灯是否打开
            gridViewButtonLayout.setBackgroundResource(R.drawable.item_background_green); // 绿色背景
            // 创建一个Drawable对象
            Drawable drawableON = ContextCompat.getDrawable(context, R.drawable.led_online);
            // 设置Drawable的边界来调整尺寸
            if (drawableON != null) {
                drawableON.setBounds(0, 0, 80, 80); // 设置宽度和高度为80像素
            }
            // 将图标设置到TextView
            ledStatusTextView.setCompoundDrawables(drawableON, null, null, null);
        } else {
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

// Small stand-in for the SmartTable table library, written from the app's callers
// (ProductCheck and ActivityProductCheckBinding), because no registry serves that library.
package com.bin.david.form.data.style;

import android.graphics.Color;

// 表格线样式：颜色与线宽（像素）
public class LineStyle {
    private int color = Color.GRAY;
    private float width = 1f;

    public LineStyle() {
    }

    public int getColor() {
        return color;
    }

    public LineStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public LineStyle setWidth(float width) {
        this.width = width;
        return this;
    }
}

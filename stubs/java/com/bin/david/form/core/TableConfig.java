// Small stand-in for the SmartTable table library, written from the app's callers
// (ProductCheck and ActivityProductCheckBinding), because no registry serves that library.
package com.bin.david.form.core;

import android.graphics.Color;

import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;

// 表格配置，由 SmartTable 绘制时读取
public class TableConfig {
    FontStyle tableTitleStyle = new FontStyle(40, Color.BLACK);
    FontStyle columnTitleStyle = new FontStyle(30, Color.BLACK);
    FontStyle contentStyle = new FontStyle(28, Color.BLACK);
    FontStyle xSequenceStyle = new FontStyle(28, Color.BLACK);
    LineStyle contentGridStyle = new LineStyle();
    LineStyle columnTitleGridStyle = new LineStyle();
    LineStyle sequenceGridStyle = new LineStyle();
    boolean showTableTitle = true;
    /**
     * Off by default here, whereas the SmartTable library shows its sequences unless they are
     * turned off.
     */
    boolean showXSequence = false;

    private final SmartTable<?> table;

    TableConfig(SmartTable<?> table) {
        this.table = table;
    }

    // 配置改变后重新测量、重绘
    private TableConfig changed() {
        table.requestLayout();
        table.invalidate();
        return this;
    }

    public TableConfig setTableTitleStyle(FontStyle style) {
        tableTitleStyle = style;
        return changed();
    }

    public TableConfig setShowTableTitle(boolean show) {
        showTableTitle = show;
        return changed();
    }

    public TableConfig setContentGridStyle(LineStyle style) {
        contentGridStyle = style;
        return changed();
    }

    public TableConfig setColumnTitleGridStyle(LineStyle style) {
        columnTitleGridStyle = style;
        return changed();
    }

    public TableConfig setShowXSequence(boolean show) {
        showXSequence = show;
        return changed();
    }

    public TableConfig setXSequenceStyle(FontStyle style) {
        xSequenceStyle = style;
        return changed();
    }

    public TableConfig setSequenceGridStyle(LineStyle style) {
        sequenceGridStyle = style;
        return changed();
    }

    public TableConfig setColumnTitleStyle(FontStyle style) {
        columnTitleStyle = style;
        return changed();
    }

    public TableConfig setContentStyle(FontStyle style) {
        contentStyle = style;
        return changed();
    }
}

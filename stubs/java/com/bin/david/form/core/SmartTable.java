// Small stand-in for the SmartTable table library, written from the app's callers
// (ProductCheck and ActivityProductCheckBinding), because no registry serves that library.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.TableData;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

// 简单表格控件：标题、列标题行、每条数据一行；单元格内容按列的字段名反射读取
public class SmartTable<T> extends View {
    private static final int PAD_H = 16; // 单元格左右内边距（像素）
    private static final int PAD_V = 10; // 单元格上下内边距（像素）

    private final TableConfig config = new TableConfig(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TableData<T> tableData;

    // onMeasure 计算出的布局
    private String[][] cells = new String[0][0];
    private int[] colWidths = new int[0];
    private int seqWidth, titleHeight, headerHeight, rowHeight, tableWidth, tableHeight;
    // 拖动时上一次触点位置
    private float lastX, lastY;

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    // 表格数据的列表有变化时重新计算布局并重绘
    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        computeLayout();
        int w = tableWidth + getPaddingLeft() + getPaddingRight();
        int h = tableHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        scrollWithin(getScrollX(), getScrollY());
    }

    // 拖动：在表格绘制范围内滚动内容，使每一列、每一行都能拖入视图
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags are handled, and scrollWithin clamps them to the table's edges;
        // the SmartTable library's optional pinch zoom has no counterpart here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollWithin(getScrollX() + Math.round(lastX - event.getX()),
                        getScrollY() + Math.round(lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollWithin(int x, int y) {
        int maxX = Math.max(0, tableWidth + getPaddingLeft() + getPaddingRight() - getWidth());
        int maxY = Math.max(0, tableHeight + getPaddingTop() + getPaddingBottom() - getHeight());
        scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    private void computeLayout() {
        List<Column<?>> columns = tableData != null ? tableData.getColumns() : Collections.emptyList();
        List<T> data = tableData != null ? tableData.getT() : Collections.emptyList();
        int rows = data.size();
        cells = new String[rows][columns.size()];
        colWidths = new int[columns.size()];
        for (int c = 0; c < columns.size(); c++) {
            Column<?> column = columns.get(c);
            applyFont(config.columnTitleStyle);
            float max = paint.measureText(text(column.getColumnName()));
            applyFont(config.contentStyle);
            for (int r = 0; r < rows; r++) {
                cells[r][c] = readField(data.get(r), column.getFieldName());
                max = Math.max(max, paint.measureText(cells[r][c]));
            }
            colWidths[c] = (int) Math.ceil(max) + 2 * PAD_H;
        }
        seqWidth = 0;
        rowHeight = textHeight(config.contentStyle);
        // Here showXSequence adds a left column that numbers rows from 1, sized for the largest
        // row number. In the SmartTable library the X sequence is the lettered A, B, C row above
        // the columns, and row numbers are the Y sequence.
        if (config.showXSequence) {
            applyFont(config.xSequenceStyle);
            seqWidth = (int) Math.ceil(paint.measureText(String.valueOf(Math.max(rows, 1)))) + 2 * PAD_H;
            rowHeight = Math.max(rowHeight, textHeight(config.xSequenceStyle));
        }
        rowHeight += 2 * PAD_V;
        headerHeight = textHeight(config.columnTitleStyle) + 2 * PAD_V;
        titleHeight = config.showTableTitle && tableData != null
                ? textHeight(config.tableTitleStyle) + 2 * PAD_V : 0;
        tableWidth = seqWidth;
        for (int w : colWidths) {
            tableWidth += w;
        }
        tableHeight = tableData == null ? 0 : titleHeight + headerHeight + rows * rowHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        List<Column<?>> columns = tableData.getColumns();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (titleHeight > 0) {
            drawText(canvas, text(tableData.getTableName()), config.tableTitleStyle,
                    left, top, Math.max(tableWidth, getWidth() - left - getPaddingRight()), titleHeight);
        }
        int headerTop = top + titleHeight;
        int contentTop = headerTop + headerHeight;
        int rows = cells.length;
        // 序号列
        if (seqWidth > 0) {
            drawGrid(canvas, config.sequenceGridStyle, left, headerTop, seqWidth, headerHeight);
            for (int r = 0; r < rows; r++) {
                int y = contentTop + r * rowHeight;
                drawGrid(canvas, config.sequenceGridStyle, left, y, seqWidth, rowHeight);
                drawText(canvas, String.valueOf(r + 1), config.xSequenceStyle, left, y, seqWidth, rowHeight);
            }
        }
        int x = left + seqWidth;
        for (int c = 0; c < colWidths.length; c++) {
            int w = colWidths[c];
            // 列标题
            drawGrid(canvas, config.columnTitleGridStyle, x, headerTop, w, headerHeight);
            drawText(canvas, text(columns.get(c).getColumnName()), config.columnTitleStyle, x, headerTop, w, headerHeight);
            // 内容：自动合并时，上下相邻的相同单元格画成一个
            boolean merge = columns.get(c).isAutoMerge();
            int r = 0;
            while (r < rows) {
                int end = r + 1;
                while (merge && end < rows && cells[end][c].equals(cells[r][c])) {
                    end++;
                }
                int y = contentTop + r * rowHeight;
                int h = (end - r) * rowHeight;
                drawGrid(canvas, config.contentGridStyle, x, y, w, h);
                drawText(canvas, cells[r][c], config.contentStyle, x, y, w, h);
                r = end;
            }
            x += w;
        }
    }

    private void drawGrid(Canvas canvas, LineStyle style, int x, int y, int w, int h) {
        if (style == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.getColor());
        paint.setStrokeWidth(style.getWidth());
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    // 在矩形内居中绘制文字
    private void drawText(Canvas canvas, String text, FontStyle style, int x, int y, int w, int h) {
        applyFont(style);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = y + h / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, x + w / 2f, baseline, paint);
    }

    private void applyFont(FontStyle style) {
        if (style != null) {
            paint.setTextSize(style.getTextSize());
            paint.setColor(style.getTextColor());
        }
    }

    private int textHeight(FontStyle style) {
        applyFont(style);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    // 按字段名反射读取（可为私有字段、父类字段）；为空或读取失败时返回空字符串
    private static String readField(Object item, String name) {
        if (item == null || name == null) {
            return "";
        }
        for (Class<?> cls = item.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(item);
                return value == null ? "" : String.valueOf(value);
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            } catch (ReflectiveOperationException | RuntimeException e) {
                return "";
            }
        }
        return "";
    }
}

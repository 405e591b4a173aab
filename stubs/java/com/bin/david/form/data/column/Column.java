// Small stand-in for the SmartTable table library, written from the app's callers
// (ProductCheck and ActivityProductCheckBinding), because no registry serves that library.
package com.bin.david.form.data.column;

// 一列：列标题 + 数据对象中的字段名（通过反射读取）
public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private boolean autoMerge;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isAutoMerge() {
        return autoMerge;
    }

    // 上下相邻的相同单元格合并为一个
    public void setAutoMerge(boolean autoMerge) {
        this.autoMerge = autoMerge;
    }
}

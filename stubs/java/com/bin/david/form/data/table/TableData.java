// Small stand-in for the SmartTable table library, written from the app's callers
// (ProductCheck and ActivityProductCheckBinding), because no registry serves that library.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 表格数据：标题、数据行、列
public class TableData<T> {
    private final String tableName;
    private final List<T> data;
    private final List<Column<?>> columns;

    public TableData(String tableName, List<T> data, Column<?>... columns) {
        this.tableName = tableName;
        this.data = data != null ? data : new ArrayList<>();
        this.columns = new ArrayList<>(Arrays.asList(columns));
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return data;
    }

    public List<Column<?>> getColumns() {
        return columns;
    }
}

/*
 * Parses a table's CREATE statement into named columns and compares two tables by their column
 * definitions, relying on TableUtil for both.
 */
package io.jalnetix.sdk.dao.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A table as stored in sqlite_master: its name and its CREATE statement. TableUtil compares the
 * stored and the configured form by their column definitions.
 */
public class Table {

    public String Name;

    public String CreateSql;

    public Table(String name, String createSql) {
        this.Name = name;
        this.CreateSql = createSql;
    }

    /**
     * The column definitions between the outer parentheses of CreateSql, one per comma. The name
     * of each is its first word.
     */
    public List<Column> getColumns() {
        List<Column> columns = new ArrayList<>();
        // Every comma splits. For "id INTEGER PRIMARY KEY, name TEXT" this yields the columns id
        // and name.
        for (String definition : TableUtil.getColumnsStatement(CreateSql).split(",")) {
            String trimmed = definition.trim();
            // Blank pieces, such as the one after a trailing comma, are skipped so they add no
            // column.
            if (trimmed.length() > 0) {
                columns.add(new Column(trimmed.split("\\s+")[0]));
            }
        }
        return columns;
    }

    public boolean equalsColumns(Table table) {
        return TableUtil.equalsColumns(CreateSql, table.CreateSql);
    }

    public static class Column {

        public String Name;

        public Column(String name) {
            this.Name = name;
        }

        public boolean equalsName(Column column) {
            // Case-insensitive, so ID and id match.
            return Name.equalsIgnoreCase(column.Name);
        }
    }
}

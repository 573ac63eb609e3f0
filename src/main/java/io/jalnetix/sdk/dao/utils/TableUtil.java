/*
 * Migrates the tables of a SQLCipher database to a configured list of tables, and supplies the SQL
 * helpers that migration uses. onUpgrade first reads each table row in sqlite_master through
 * getOldTables. For each configured table it then does one of three things: creates the table,
 * keeps the table when its columns equal those of a temporary table built from the new SQL, or
 * copies the shared columns into that temporary table, drops the old table and renames the copy.
 * Old tables still unmatched after the loop are dropped by deleteObsoleteTables. insertDataFail
 * and updateDataFail wrap a single write and drop the whole table when that write throws.
 */
package io.jalnetix.sdk.dao.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import io.jalnetix.sdk.core.log.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class TableUtil {

    /**
     * Format pattern with two %s slots for String.format; it is not final, so any code can
     * reassign it.
     */
    public static String DB_NAME_STYLE = "jalnetix_db_%s_%s";

    public static final String TAG = "TableUtil";

    private static final String TEMP_SUFFIX = "_tmp";

    /**
     * Each matched name is removed from oldTables inside the loop, so the final map holds only
     * tables that no configured table claimed. When the database has no tables, getOldTables
     * returns an immutable empty map, but remove is reached only after a successful get, so it is
     * never called on that map.
     */
    public static void onUpgrade(SQLiteDatabase database, List<Table> configTables){
        //1.得到之前数据库的所有创建信息
        Map<String,Table> oldTables = getOldTables(database);
        for(Table configTable : configTables){
            Table oldTable = oldTables.get(configTable.Name);
            if(oldTable == null){
                database.execSQL(configTable.CreateSql);
                Logger2.debug(TAG,"Table " + configTable.Name + " is a new table. Create it directly");
            }else{
                oldTables.remove(configTable.Name);
                String tmpTableName = configTable.Name + TEMP_SUFFIX;
                // replaceFirst treats the name as a regex and rewrites its first occurrence, so
                // this relies on that occurrence being the table name: "CREATE TABLE user (id
                // INTEGER)" with name "user" becomes "CREATE TABLE user_tmp (id INTEGER)".
                database.execSQL(configTable.CreateSql.replaceFirst(configTable.Name,tmpTableName));
                // Reading the temp table back from sqlite_master gives a Table built from the same
                // source as oldTable, so the two can be compared.
                Table tempTable = getTable(database,tmpTableName);
                // Fallback: the old table and its rows are dropped and the configured SQL is run
                // directly.
                if(tempTable == null){
                    Logger2.debug(TAG,"Create temp table fail: " + tempTable);
                    deleteTable(database,tmpTableName);
                    deleteTable(database,configTable.Name);
                    database.execSQL(configTable.CreateSql);
                }else{
                    if(oldTable.equalsColumns(tempTable)){
                        Logger2.debug(TAG,"Table " + configTable.Name + " doesn't need update");
                        // The columns are unchanged, so only the temp table goes and the existing
                        // rows stay in place.
                        deleteTable(database,tmpTableName);
                    }else{
                        Logger2.debug(TAG,"Update table: " + configTable.Name);
                        // Only columns present in both tables, matched by name, are copied. For
                        // example, old (id, name, age) and new (id, name, email) copy id and name,
                        // and email gets whatever the new definition gives it.
                        List<Table.Column> commonColumns = getCommonColumn(oldTable.getColumns(),tempTable.getColumns());
                        copyData(database,commonColumns,oldTable.Name,tmpTableName);
                        // The old table must be dropped first, because the rename needs its name
                        // to be free.
                        deleteTable(database,oldTable.Name);
                        alterTableName(database,tmpTableName,configTable.Name);
                    }
                }
            }
        }
        deleteObsoleteTables(database,oldTables.values());
    }

    /**
     * Only the first matching row is used, and null means no table row has that exact name. The
     * cursor is closed before returning in both cases.
     */
    public static Table getTable(SQLiteDatabase database, String tableName){
        Cursor cursor = database.query("sqlite_master", new String[]{"sql"}, "type=? AND name=?", new String[]{"table", tableName}, null, null, null);
        Table table;
        if(cursor.moveToNext()){
            table = new Table(tableName,cursor.getString(0));
        }else{
            table = null;
        }
        cursor.close();
        return table;
    }

    /**
     * The "(a,b)" list is reused, and substring strips its parentheses for the SELECT, so columns
     * [a,b] give "INSERT INTO dest(a,b) SELECT a,b FROM src". A null or empty list yields null,
     * which TextUtils.isEmpty treats as empty, so no SQL runs.
     */
    public static void copyData(SQLiteDatabase database, List<Table.Column> columns, String sourceTable,String destTable){
        String statement = convertColumnStatement(columns);
        if(TextUtils.isEmpty(statement)){
            return ;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ").append(destTable).append(statement);
        builder.append(" SELECT ").append(statement.substring(1,statement.length() - 1));
        builder.append(" FROM ").append(sourceTable);
        database.execSQL(builder.toString());
    }

    /**
     * The trailing comma is deleted before ")" is appended, so [id, name] yields "(id,name)".
     * Names are not quoted.
     */
    public static String convertColumnStatement(List<Table.Column> columns) {
        if(columns == null || columns.size() == 0){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("(");

        for(Table.Column column : columns){
            builder.append(column.Name).append(",");
        }
        builder.deleteCharAt(builder.length() - 1).append(")");

        return builder.toString();
    }

    public static void alterTableName(SQLiteDatabase database, String oldTableName, String newTableName){
        database.execSQL("ALTER TABLE " + oldTableName + " RENAME TO " + newTableName);
    }

    /**
     * Works on copies, so the caller's lists are untouched. Each new column that matches is
     * removed, so it cannot match twice. The result keeps the old list's order and Column objects:
     * old [a,b,c] with new [c,a] gives [a,c].
     */
    public static List<Table.Column> getCommonColumn(List<Table.Column> oldColumns, List<Table.Column> newColumns){
        List<Table.Column> oldColumnList = new ArrayList(oldColumns);
        List<Table.Column> newColumnList = new ArrayList(newColumns);
        Iterator<Table.Column> oldIt = oldColumnList.iterator();
        while(oldIt.hasNext()){
            Table.Column column = oldIt.next();
            Iterator<Table.Column> it = newColumnList.iterator();
            boolean hasColumn = false;
            while(it.hasNext()){
                Table.Column column1 = it.next();
                if(column.equalsName(column1)){
                    it.remove();
                    hasColumn = true;
                    break;
                }
            }
            if(!hasColumn){
                oldIt.remove();
            }
        }
        return oldColumnList;
    }

    public static void deleteTable(SQLiteDatabase database, String tableName){
        // There is no IF EXISTS, so execSQL throws when the table is absent.
        database.execSQL("DROP TABLE " + tableName);
    }

    public static void deleteObsoleteTables(SQLiteDatabase database, Collection<Table> obsoleteTables){
        for(Table table : obsoleteTables){
            // The prefix check ignores case, so names such as android_metadata and sqlite_sequence
            // are kept.
            if(!(table.Name.toUpperCase().startsWith("ANDROID") || table.Name.toUpperCase().startsWith("SQLITE"))){
                deleteTable(database,table.Name);
                Logger2.debug(TAG,"Delete obsolete table: " + table.Name);
            }
        }
    }

    /**
     * Returns the text between the first '(' and the last ')': "CREATE TABLE t (id INTEGER)" gives
     * "id INTEGER". If either bracket is missing, the input is returned whole.
     */
    public static String getColumnsStatement(String sql){
        int l = sql.indexOf('(');
        int r = sql.lastIndexOf(')');
        if(l >= 0 && r >= 0){
            sql = sql.substring(l + 1,r);
        }
        return sql;
    }

    public static boolean equalsColumns(String single, String multi){
        // The comparison ignores letter case but not whitespace, so "a  INT" and "a INT" differ.
        return getColumnsStatement(single).toUpperCase().equals(getColumnsStatement(multi).toUpperCase());
    }

    public static Map<String,Table> getOldTables(SQLiteDatabase database){
        // Only rows of type 'table' are read, keyed by name; indexes and views are skipped.
        Cursor cursor = database.query("sqlite_master", new String[]{"name", "sql"}, "type='table'", null, null, null, null);
        Map<String,Table> map = null;
        if(cursor.getCount() > 0){
            map = new HashMap(cursor.getCount());
            while(cursor.moveToNext()){
                Table table = new Table(cursor.getString(0),cursor.getString(1));
                map.put(table.Name,table);
            }
        }
        cursor.close();
        return map == null ? Collections.<String,Table>emptyMap() : map;
    }

    /**
     * 插入数据失败时删除该数据表。
     * @param tableName 数据表的名称
     * @param DB sqliteDataBase
     * @return 插入失败时返回 true
     */
    public static boolean insertDataFail(String tableName, SQLiteDatabase DB, ContentValues contentValues){
        try{
            DB.insert(tableName,null,contentValues);
        }catch (Exception e){
            // The table is only dropped here, not recreated; the true return tells the caller it
            // is gone. If the drop itself throws, that exception leaves the method.
            DB.execSQL("drop table " + tableName);
            Logger2.error(TAG,"插入数据的时候出错，重新数据库表。tableName = " + tableName);
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * 更新数据失败时删除该数据表。
     * @return 更新失败时返回 true
     */
    public static boolean updateDataFail(String tableName, SQLiteDatabase sqLiteDatabase, ContentValues values, String whereClause, String[] whereArgs) {
        try{
            sqLiteDatabase.update(tableName,values,whereClause,whereArgs);
        }catch (Exception e){
            // Same drop-on-failure rule as insertDataFail, applied to an update.
            sqLiteDatabase.execSQL("drop table " + tableName);
            Logger2.error(TAG,"更新数据的时候出错，重新数据库表。tableName = " + tableName);
            e.printStackTrace();
            return true;
        }
        return false;
    }
}

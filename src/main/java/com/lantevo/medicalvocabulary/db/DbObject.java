/*
 * Represents one table record as a map from column name to string value, plus its table name, and
 * turns that map into calls on the shared LocalDb.Instance, which must be constructed first. A
 * record is filled from a DataRow or loaded by id, edited with put, then written with Update,
 * InsertOrReplace, CreateNew or BulkCreateNew. Each of these passes the keys and values as
 * parallel arrays built in the same iteration order.
 */
package com.lantevo.medicalvocabulary.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DbObject extends HashMap<String,String>{

    private static final long serialVersionUID = 1L;
    private String tableName;

    public DbObject(String table){
        tableName=table;
    }
    public DbObject(String table,String value){
        this.tableName=table;
        // The value is appended unquoted, so it must be a literal the SQL accepts as is, such as
        // 42; if no row matches, the map is left empty.
        String qry ="SELECT * FROM " + getTableName() + " WHERE "+getIdColumn()+"="+value;
        DataTable table1 = LocalDb.Instance.Query(qry, new String[0]);
        if (table1.getRows().size() > 0) {
            fromDataRow(table1.getRows().get(0));
        }
    }
    public DbObject(String table,DataRow dr){
        tableName=table;
        this.fromDataRow(dr);
    }
    /**
     * Copies every cell with put, so matching keys are overwritten and keys absent from the row
     * keep their old values.
     */
    public void fromDataRow(DataRow dr)
    {
        String[] cols=dr.getColumns();
        int nCols=dr.Cells.size();
        for(int i=0;i<nCols;i++)
        {
            String col=cols[i];
            put(col,dr.Cells.get(col));
        }
    }
    public String getTableName(){
        return tableName;
    }


    /**
     * Every key, including Id when present, goes into the SET list; the row is matched by the
     * value stored under getIdColumn.
     */
    public void Update() {
        String[] args0; // Arrayul valorilor pt campuri
        String[] args1; // Arrayul numelor de campuri
        Set<String> set = keySet();
        args0 = new String[keySet().size()];
        args1 = new String[keySet().size()];
        Iterator<String> i = set.iterator();
        int x = 0;
        while (i.hasNext()) {
            String k = i.next();
            args1[x] = k;
            args0[x++] = get(k);
        }
        LocalDb.Instance.Update(getTableName(), args1, args0, get(getIdColumn()));
    }

    public void Delete() {
        LocalDb.Instance.Delete(getTableName(),get(getIdColumn()));
    }


    public void InsertOrReplace() {
        String[] args0; // Arrayul valorilor pt campuri
        String[] args1; // Arrayul numelor de campuri
        Set<String> set = keySet();
        args0 = new String[keySet().size()];
        args1 = new String[keySet().size()];
        Iterator<String> i = set.iterator();
        int x = 0;
        while (i.hasNext()) {
            String k = i.next();
            args1[x] = k;
            args0[x++] = get(k);
        }
        LocalDb.Instance.InsertOrReplace(getTableName(), args1, args0);
    }

    public void CreateNew() {
        String[] args0; // Arrayul valorilor pt campuri
        String[] args1; // Arrayul numelor de campuri
        Set<String> set = keySet();
        args0 = new String[keySet().size()];
        args1 = new String[keySet().size()];

        Iterator<String> i = set.iterator();
        int x = 0;
        while (i.hasNext()) {
            String k = i.next();
            args1[x] = k;
            args0[x++] = get(k);
        }
        // The returned row id is written back under the id column as a string; for example, a
        // returned 17 is stored as "17", so the object can then be updated or deleted by that id.
        // A failed insert yields -1 from SQLiteDatabase.insert, and that value is stored instead.
        int id = LocalDb.Instance.Insert(getTableName(), args1, args0);
        put(getIdColumn(), id + "");
    }

    public void BulkCreateNew() {
        String[] args0; // Arrayul valorilor pt campuri
        String[] args1; // Arrayul numelor de campuri
        Set<String> set = keySet();
        args0 = new String[keySet().size()];
        args1 = new String[keySet().size()];
        Iterator<String> i = set.iterator();
        int x = 0;

        while (i.hasNext()) {
            String k = i.next();
            args1[x] = k;
            args0[x++] = get(k);
        }
        LocalDb.Instance.BulkInsert(getTableName(),args1,args0);
    }




    public String getIdColumn(){return "Id";}

    /**
     * Produces text such as [t -> a='1' b='x' ], with keys in iteration order.
     */
    public String toString(){
        String ret="[" + getTableName() + " -> ";
        Set<String> keys = keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String k = iterator.next();
            ret+=k + "='" + get(k) + "' ";
        }
        ret+="]";

        return ret;
    }
}

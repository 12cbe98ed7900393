/*
 * Owns the application's single SQLite database and offers string-based helpers over it. The
 * constructor registers itself as the static Instance used by DbObject and the dialogs, opens or
 * creates a database named after the package, and runs the tables.sql asset one line per statement
 * inside a transaction. Query turns a cursor into a DataTable of string cells, and the write
 * helpers take parallel arrays of column names and values.
 */
package com.lantevo.medicalvocabulary.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalDb {
	private SQLiteDatabase db;
    public static LocalDb Instance;

	public LocalDb(Context context){
        Instance=this;
		db = context.openOrCreateDatabase(context.getPackageName()+".db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		
		AssetManager am=context.getAssets();
		try {
			InputStream is=am.open("tables.sql");
			BufferedReader r=new BufferedReader(new InputStreamReader(is));
			String line=null;
			
			getDb().beginTransaction();
			while((line=r.readLine())!=null)
			{
				// Each line is passed to execSQL on its own, so every statement in tables.sql must
				// fit on one line.
				getDb().execSQL(line);
			}
			getDb().setTransactionSuccessful();
			getDb().endTransaction();	
			r.close();
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	public void Close(){
    	if(getDb().isOpen())getDb().close();
    }
	public DataTable Query(String sql) {return Query(sql, new String[0]); }
	public DataTable Query(String sql,String[] args)
	{
		DataTable out=new DataTable();
		Cursor cursor = getDb().rawQuery(sql, args);
		int columnCount = cursor.getColumnCount();

		// An empty result skips the loop and returns a table with no rows; otherwise each row
		// stores every column as text under its column name.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				DataRow rdr = new DataRow();
				for (int i = 0; i < columnCount; i++) {
					String columnName = cursor.getColumnName(i);
					rdr.Cells.put(columnName, cursor.getString(i));

				}
				out.getRows().add(rdr);
				cursor.moveToNext();
			}while (cursor.isAfterLast() == false);
		}
		cursor.close();
		return out;
	}

	//daca la insert obiectul avea proprieatea Id atunci fa update la inregistrare altfel fa o inregistrare noua
	public void InsertOrReplace(String table, String[] names, String[] values) {
		getDb().beginTransaction();
			BulkInsertOrReplace(table, names, values);
		getDb().setTransactionSuccessful();
		getDb().endTransaction();
	}

	//inregistrare noua care se si intoarce Id-ul obiectului inregistrat
	public int Insert(String table, String[] names, String[] values) {
		// Returns the rowid from SQLiteDatabase.insert cast to int, which is -1 when the insert
		// fails.
		return BulkInsert(table, names, values);
	}
	public int BulkInsert(String table, String[] names, String[] values) {
		ContentValues cvs = new ContentValues();
		for (int i = 0; i < values.length; i++) {
			cvs.put(names[i], values[i]);
		}

		long row= getDb().insert(table, null, cvs);
		return (int)row;
	}

	public void BulkInsertOrReplace(String table, String[] names, String[] values) {
		String s = "INSERT OR REPLACE INTO " + table + "(";
		for (int i = 0; i < names.length; i++)
			s += names[i] + ",";
		// The trailing comma is cut before each closing part: for names {a,b} the statement
		// becomes INSERT OR REPLACE INTO t(a,b) VALUES (?,?); and the values are bound in the same
		// order.
		s = s.substring(0, s.length() - 1) + ") VALUES (";
		for (int i = 0; i < values.length; i++)
			s += "?,";
		s = s.substring(0, s.length() - 1) + ");";
		getDb().execSQL(s, values);

	}

	//update la o inregistrare existenta
	public void Update(String table,String[] names,String[] values,String id)
	{
		String s="UPDATE "+table+" SET ";
		for(int i=0;i<names.length;i++)s+=names[i]+"=?,";
		// For names {a,b} and id 5 this builds UPDATE t SET a=?,b=? WHERE Id=5, so the values must
		// line up with the names.
		s=s.substring(0,s.length()-1)+" WHERE Id="+id;
		
		getDb().execSQL(s, values);
	}

	//sterge inregistrarea corespunzatoare Id-ului
	public void Delete(String table,String id)
	{
		String s="DELETE FROM "+table+" WHERE Id="+id;
		getDb().execSQL(s);
	}

	//executa instructiunea text
	public void NonQuery(String sql)
	{
		getDb().execSQL(sql);
	}

    public SQLiteDatabase getDb() {
        return db;
    }
}

/*
 * Wraps a list of rows; getRows returns the live list, which Query fills directly.
 */
package com.lantevo.medicalvocabulary.db;

import java.util.ArrayList;

public class DataTable {
	private ArrayList<DataRow> rows=new ArrayList<DataRow>();
	public ArrayList<DataRow> getRows(){return rows;}
}

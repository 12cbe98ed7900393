/*
 * Holds one result row as a map from column name to string value; getColumns copies the key set
 * into an array in HashMap iteration order, not in query column order.
 */
package com.lantevo.medicalvocabulary.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DataRow{
	public HashMap<String,String> Cells=new HashMap<String,String>();
	
	public String[] getColumns(){
		Set<String> set=Cells.keySet();
		String[] out=new String[Cells.size()];
		Iterator<String> i=set.iterator();
		int x=0;
		while(i.hasNext())out[x++]=i.next();
		return out;
	}
}

/*
 * Adapts an ArrayAdapter so that row and drop-down views are inflated from layout resources and
 * filled by a caller-supplied AdapterEvents binder instead of ArrayAdapter's default text binding.
 * The binder must be installed with setCellBinder before the adapter is displayed, because getView
 * and getDropDownView call it directly. The drop-down layout is whichever one was last passed to
 * setDropDownViewResource.
 */
package com.lantevo.medicalvocabulary.backend.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class ESimpleAdapter<T> extends ArrayAdapter<T> {
    int resource;
    int dropDownViewResource=-1;
    AdapterEvents<T> events;
    LayoutInflater inflater;

    public ESimpleAdapter(Context context, int resource) {
        super(context, resource);
        this.resource=resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setCellBinder(AdapterEvents<T> events){
        this.events=events;
    }

    @Override public void setDropDownViewResource (int resource){
        super.setDropDownViewResource(resource);
        dropDownViewResource=resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused as is, so the binder must reset every field it sets;
        // only a fresh view is inflated, and it is not attached to parent.
        if(view==null)view=inflater.inflate(resource, parent,false);
        T t=getItem(position);
        events.OnBindCell(view,t);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if(view==null)view=inflater.inflate(dropDownViewResource, parent,false);
        T t=getItem(position);
        events.OnBindDropDownCell(view,t);
        return view;
    }

    public interface AdapterEvents<T>{
        void OnBindCell(View view, T item);
        void OnBindDropDownCell(View view, T item);
    }







}

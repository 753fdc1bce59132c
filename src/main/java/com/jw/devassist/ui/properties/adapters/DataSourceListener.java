/*
 * Callback for each new value that a data source pushes.
 */
package com.jw.devassist.ui.properties.adapters;

/**
 * Receives each new value of a data source.
 */
public interface DataSourceListener<Data> {
    void onDataSourceChanged(Data data);
}

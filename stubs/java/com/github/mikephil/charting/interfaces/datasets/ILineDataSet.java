// Stand-in for MPAndroidChart's ILineDataSet (com.github.PhilJay:MPAndroidChart), which no
// registry serves: the entry list of one line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    void addEntry(Entry entry);

    void clear();
}

/*
 * Receives a media source event by index, with its period and load data.
 */
package source;

public interface SourceListener {
    void onSourceEvent(int index, PeriodId periodId, LoadData loadData);
}

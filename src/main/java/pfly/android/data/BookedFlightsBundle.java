package pfly.android.data;

/**
 * Holder type of a DataManager field that nothing reads or writes yet.
 */
public class BookedFlightsBundle {
}

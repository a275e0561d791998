package pfly.android.interfaces;

/**
 * Interface used to send the new currency to the listener
 */

public interface CurrencyChangeListener {
    /**
     * Receives the newly chosen currency as a plain string.
     */
    public void currencyChanged(String newCurrency);
}

package pfly.android.api.responsebeans;

/**
 * The messages part of a JSON response bean (PFBaseResponseBean); no field is read by the app.
 */
public class PFResponseMessagesBean {
}

package pfly.android.api.models;

/**
 * The user of the JSON login bean (PFLoginResponseBean); the app reads the XML PFLoginUserModel.
 */
public class User {
}

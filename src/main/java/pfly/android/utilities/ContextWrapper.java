/*
 * Gives an activity a base context whose resources use a chosen locale. The class shares its
 * simple name with the platform class, so the superclass is named in full.
 */
package pfly.android.utilities;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Base context for an activity whose resources resolve in the saved language.
 */
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        // Copying the configuration first leaves the passed context's own configuration untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }
}

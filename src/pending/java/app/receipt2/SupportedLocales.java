package app.receipt2;

import app.collections.readonly.ArrayUtils;

import java.util.List;

public abstract class SupportedLocales {

   /**
    * "in" is the code Locale.getLanguage() gives for Indonesian on Android, so it must stay in
    * that form.
    */
   public static final List supportedLocales = ArrayUtils.listOf(new String[]{"en", "in", "de"});
}

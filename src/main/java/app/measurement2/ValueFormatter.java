package app.measurement2;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class ValueFormatter {

   /**
    * Builds a short display string of the given object. Lists and maps are written out entry by entry; empty strings, zero numbers,
    * false and null give an empty string, and map entries whose value gives an empty string are skipped.
    *
    * @param depth The depth of this object in the current tree of objects.
    * @param value The object to be converted to string.
    *
    * @return A simplified string of the given object.
    */
   public static String formatValue(int depth, Object value) {

      // The depth cap stops a list or map that contains itself from recursing without end. Past
      // ten levels, an error text replaces the value.
      if (depth > 10) {

         return "ERROR: Recursive toString calls";
      }

      if (value == null) {

         return "";
      }

      if (value instanceof String) {

         // Empty strings, zero numbers and false all give "". Callers can then drop them, as the
         // map branch below does.
         return TextUtils.isEmpty((String) value) ? "" : value.toString();
      }

      if (value instanceof Integer) {

         return (((Integer) value).intValue() == 0) ? "" : value.toString();
      }

      if (value instanceof Long) {

         return (((Long) value).longValue() == 0L) ? "" : value.toString();
      }

      if (value instanceof Double) {

         return (((Double) value).doubleValue() == 0.0d) ? "" : value.toString();
      }

      if (value instanceof Boolean) {

         return !((Boolean) value).booleanValue() ? "" : value.toString();
      }

      if (value instanceof List) {

         StringBuilder stringBuilder = new StringBuilder();

         // A top-level list (depth 0) is written bare. Nested lists get square brackets.
         if (depth > 0) {

            stringBuilder.append("[");
         }

         List<?> list = (List<?>) value;

         int baseLength = stringBuilder.length();

         for (Object entry : list) {

            // A comma goes in only once something has been written after the opening bracket.
            if (stringBuilder.length() > baseLength) {

               stringBuilder.append(", ");
            }

            stringBuilder.append(ValueFormatter.formatValue(depth + 1, entry));
         }

         if (depth > 0) {

            stringBuilder.append("]");
         }

         return stringBuilder.toString();
      }

      if (value instanceof Map) {

         StringBuilder stringBuilder = new StringBuilder();

         int entryLength = 0;
         boolean innerEntry = false;

         // The copy sorts keys in natural order so the output is stable. Keys must be mutually
         // comparable; a null key or mixed key types throw here.
         TreeMap<Object, Object> sortedMap = new TreeMap<>((Map<?, ?>) value);

         for (Iterator<Map.Entry<Object, Object>> iterator = sortedMap.entrySet().iterator(); iterator.hasNext();) {

            Map.Entry<?, ?> entry = iterator.next();

            String result = ValueFormatter.formatValue(depth + 1, entry.getValue());

            if (!TextUtils.isEmpty(result)) {

               // The brace opens at the first non-empty value, so a map whose values are all empty
               // gives "" even when nested. Marking the length there keeps the first entry free of
               // a comma.
               if ((depth > 0) && !innerEntry) {

                  innerEntry = true;

                  stringBuilder.append("{");

                  entryLength = stringBuilder.length();
               }

               if (stringBuilder.length() > entryLength) {

                  stringBuilder.append(", ");
               }

               // Keys must be Strings, or this cast throws ClassCastException.
               stringBuilder.append((String) entry.getKey()).append('=').append(result);
            }
         }

         if (innerEntry) {

            stringBuilder.append("}");
         }

         return stringBuilder.toString();
      }

      // Other types use their own toString, so a Float zero still gives "0.0".
      return value.toString();
   }

   /**
    * Returns a display string for the given object, with lists and maps written out entry by entry.
    *
    * @param value The object to be converted to string.
    *
    * @return A simplified string of the given object.
    */
   public static String toDisplayString(Object value) {

      return ValueFormatter.formatValue(0, value);
   }

   /**
    * Same as {@link #toDisplayString(Object)} but starts at depth one, so a non-empty map is wrapped in braces.
    *
    * @param map The map to be converted to string.
    *
    * @return A simplified string of the given map.
    */
   public static String mapToDisplayString(Map map) {

      return ValueFormatter.formatValue(1, map);
   }

   public abstract void copyFrom(ValueFormatter valueFormatter);
}

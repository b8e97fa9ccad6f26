package app.receipt2;

import kotlin.comparisons.ComparisonsKt;
import com.pos.goe.data.model.support.Currency;
import com.pos.goe.data.model.base.array.Variant;

import java.util.Comparator;

public final class SortComparator implements Comparator {

   public final int kind;

   public SortComparator(int kind) {

      this.kind = kind;
   }

   @Override
   public final int compare(Object arg0, Object arg1) {

      String name1;
      String name2;
      
      // Kind 0 compares Currency names. Every other kind, including unknown ones, compares the
      // arguments as Strings with compareValues. Wrong argument types throw ClassCastException.
      switch (this.kind) {

         case 0:
           return ComparisonsKt.compareValues(((Currency) arg0).getName(), ((Currency) arg1).getName());

         case 1:

            name1 = (String) arg0;
            name2 = (String) arg1;

            return ComparisonsKt.compareValues(name1, name2);

         case 2:

            name1 = (String) arg0;
            name2 = (String) arg1;

            return ComparisonsKt.compareValues(name1, name2);

         case 3:

            name1 = (String) arg0;
            name2 = (String) arg1;

            return ComparisonsKt.compareValues(name1, name2);

         case 4:

            // Kind 4 orders a line's variants by name before they are written as JSON.
            name1 = ((Variant) arg0).getName();
            name2 = ((Variant) arg1).getName();

            return ComparisonsKt.compareValues(name1, name2);

         default:

            name1 = (String) arg0;
            name2 = (String) arg1;

            return ComparisonsKt.compareValues(name1, name2);
      }
   }
}

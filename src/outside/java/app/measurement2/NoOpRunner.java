/*
 * Subclass of zzbu whose zzd override does nothing.
 */
package app.measurement2;

import com.google.android.gms.internal.gtm.zzbu;
import com.google.android.gms.internal.gtm.zzbx;

public final class NoOpRunner extends zzbu {

   public NoOpRunner(zzbx owner) {

      super(owner);
   }

   /**
    * Empty override; the owner is only handed to the superclass.
    */
   @Override
   public final void zzd() {

      // No function
   }
}

/*
 * Contract for an object that exposes a Uri and accepts a ReceiptViewModel.
 */
package app.measurement2;

import android.net.Uri;

public interface UriSource {

   void accept(ReceiptViewModel receiptViewModel);

   Uri getUri();
}

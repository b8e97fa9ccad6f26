/*
 * Pairs two byte arrays; the fields keep the given references, not copies.
 */
package app.codec;

public final class BytePair {

   public final byte[] first;
   public final byte[] second;

   public BytePair(byte[] first, byte[] second) {

      this.first = first;
      this.second = second;
   }
}

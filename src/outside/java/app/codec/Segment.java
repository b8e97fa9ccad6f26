/*
 * Describes one run of a text payload in a single mode, given by an offset and length into the
 * payload text and a charset index into the payload's charset table. getByteLength gives how many
 * units the run takes, and toString gives a printable form of it.
 */
package app.codec;

import F4.Payload;
import P3.CustomerDialogCallback;
import Q5.CharsetTable;
import h6.Mode;

/**
 * Represents a segment
 */
public final class Segment {

   public final CustomerDialogCallback data;

   public final Mode mode;
   public final int offset;
   public final int length;

   public final int charsetIndex;

   public Segment(CustomerDialogCallback data, Mode mode, int offset, int charsetIndex, int length) {

      this.data = data;

      this.mode = mode;
      this.offset = offset;
      this.charsetIndex = charsetIndex;
      this.length = length;
   }

   /**
    * In BYTE mode the span is encoded with the indexed charset and the byte count is returned, so
    * multi-byte characters count more than once; two characters of two bytes each give 4. Other
    * modes return the character length.
    */
   public final int getByteLength() {

      if (mode == Mode.BYTE) {

         Payload payload = (Payload) data.payload;

         return ((String) payload.text).substring(offset, offset + length).getBytes(((CharsetTable) payload.table).entries[charsetIndex].charset()).length;
      } else {

         return length;
      }
   }

   @Override
   public final String toString() {

      StringBuilder buffer = new StringBuilder();

      buffer.append(mode).append('(');

      final String value;

      // ECI segments show the charset's display name instead of text.
      if (mode == Mode.ECI) {

         value = ((CharsetTable) ((Payload) data.payload).table).entries[charsetIndex].charset().displayName();
      } else {

         String substring = ((String) ((Payload) data.payload).text).substring(offset, offset + length);

         StringBuilder wrapper = new StringBuilder();

         for (int i = 0; (i < substring.length()); i++) {

            // Characters outside printable ASCII 0x20 to 0x7E print as a dot, so a tab becomes
            // '.'.
            wrapper.append(((substring.charAt(i) >= 0x20) && (substring.charAt(i) <= 0x7E)) ? substring.charAt(i) : '.');
         }

         value = wrapper.toString();
      }

      buffer.append(value);

      buffer.append(')');

      return buffer.toString();
   }
}

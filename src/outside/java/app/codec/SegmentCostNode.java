/*
 * One node in a chain of segments, each linking to its predecessor, carrying the running bit cost
 * of everything up to and including this node. The constructor takes the predecessor's cost, adds
 * header bits when a new segment or charset switch starts, then adds the data bits for its mode.
 */
package app.codec;

import F4.Payload;
import Q5.CharsetTable;
import h6.Mode;
import h6.Version;

/**
 * Represents a Node in an optimised path
 */
public final class SegmentCostNode {

   public final int start;
   public final int bitCost;

   public final Mode mode;
   public final int length;

   public final int encodingIndex;
   public final SegmentCostNode previous;

   public SegmentCostNode(final Payload payload, Mode mode, int start, final int encodingIndex, int length, SegmentCostNode previous, Version version) {

      this.mode = mode;
      this.start = start;
      // Non-BYTE nodes with a predecessor inherit its charset index, so the charset can change
      // only at a BYTE node or a first node.
      this.encodingIndex = ((mode != Mode.BYTE) && (previous != null)) ? previous.encodingIndex : encodingIndex;

      this.length = length;
      this.previous = previous;
      int cost = (previous == null) ? 0 : previous.bitCost;

      // Whether an ECI has to be inserted before this node because the encoding changes
      final boolean eciInsert = ((mode == Mode.BYTE) && (previous == null) && (this.encodingIndex != 0)) || ((previous != null) && (this.encodingIndex != previous.encodingIndex));

      // A header of 4 bits plus the mode's character count field is charged for a first node, on a
      // mode change, or when an ECI is inserted.
      if ((previous == null) || (mode != previous.mode) || eciInsert) {

         cost += (4 + mode.characterCountBits(version));
      }

      // Data cost, keyed by the mode's ordinal
      switch (mode.ordinal()) {

         // Cases are keyed by Mode's declaration order; here 1, 2, or 3 or more characters cost 4,
         // 7 or 10 bits.
         case 1:

            if (length == 1) {

               cost += 4;
            } else if (length == 2) {

               cost += 7;
            } else {

               cost += 10;
            }

            break;

         case 2:

            if (length == 1) {
               cost += 6;
            } else {

               cost += 11;
            }

            break;

         // Charges 8 bits per encoded byte, plus 12 for an inserted ECI; three characters giving
         // four bytes cost 32, or 44 with an ECI.
         case 4:

            cost += (8 * ((String) payload.text).substring(start, start + length).getBytes(((CharsetTable) payload.table).entries[encodingIndex].charset()).length);

            if (eciInsert) {

               cost += 12;
            }

            break;

         case 6:

            cost += 13;

            break;
      }

      // Ordinals without a case, such as 0, 3 and 5, add only any header bits.
      bitCost = cost;
   }
}

/*
 * Receives blocks one at a time; GradientParser sums their serialized sizes.
 */
package app.wire;

import records.WritableBlock;

public interface Writer {
    void write(WritableBlock blk);
}

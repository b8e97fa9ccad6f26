/*
 * Holds a list of items serialized through a Writer, with kind choosing how. Kind 0 writes each
 * item as its own block; any other kind treats items as ExcelMergedRegion values and writes them
 * in ArrayChunk records of at most 1027 entries. Only kind 1 computes its size arithmetically;
 * other kinds get theirs from the superclass, which counts what writeTo writes.
 */
package app.wire;

import records.ArrayChunk;
import records.WritableBlock;

import regions.ExcelMergedRegion;

import helpers.BuilderAppender;

import java.util.ArrayList;

public final class MessageList extends SerializableBlock {
    public final int kind;
    public final ArrayList items;

    public MessageList(int kind) {
        this.kind = kind;
        // Both branches create an empty list, so kind only matters to clone, getSerializedSize and
        // writeTo.
        switch (kind) {
            case 1:
                this.items = new ArrayList();
                return;
            default:
                this.items = new ArrayList();
                return;
        }
    }

    @Override
    public Object clone() {
        // Kind 0 with an empty list returns a new empty kind 0 list; other kinds use the
        // superclass clone, and any checked exception is passed on unwrapped through rethrow.
        try {
            switch (this.kind) {
                case 0:
                    MessageList messageList = new MessageList(0);
                    ArrayList items = this.items;
                    if (items.size() > 0) {
                        BuilderAppender.check(items.get(0));
                        throw null;
                    }
                    return messageList;
                default:
                    return super.clone();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getSerializedSize() {
        switch (this.kind) {
            case 1:
                // 8222 is 1027 * 8 + 6, so each record costs 8 per entry plus 6. Example: 2060
                // items make 2 full records and 6 left over, giving 16444 + 48 + 6 = 16498; an
                // empty list gives 0.
                ArrayList items = this.items;
                if (items.size() < 1) {
                    return 0;
                }
                // Regions are stored in records of at most 1027 entries each.
                return (items.size() % 1027 * 8) + ((items.size() / 1027) * 8222) + (items.size() % 1027 == 0 ? 0 : 4 + 2);
            default:
                return super.getSerializedSize();
        }
    }

    @Override
    public final void writeTo(Writer writer) {
        switch (this.kind) {
            case 0:
                ArrayList items = this.items;
                int size = items.size();
                if (size >= 1) {
                    int i = 0;
                    while (i < size) {
                        BuilderAppender.check(items.get(i));
                        writer.write((WritableBlock) items.get(i));
                        i++;
                    }
                    break;
                }
                break;
            default:
                ArrayList regionList = this.items;
                int regionCount = regionList.size();
                if (regionCount >= 1) {
                    // Example: 2060 regions are written as chunks of 1027 starting at 0 and 1027,
                    // then one of 6 starting at 2054.
                    int fullChunks = regionList.size() / 1027;
                    int remainder = regionList.size() % 1027;
                    // Copied into one array so every ArrayChunk covers a range of that same array.
                    ExcelMergedRegion[] regions = new ExcelMergedRegion[regionList.size()];
                    regionList.toArray(regions);
                    for (int i2 = 0; i2 < fullChunks; i2++) {
                        writer.write(new ArrayChunk(regions, i2 * 1027, 1027));
                    }
                    if (remainder > 0) {
                        writer.write(new ArrayChunk(regions, fullChunks * 1027, remainder));
                    }
                    break;
                }
                break;
        }
    }

    // Rethrows a checked exception from clone() without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

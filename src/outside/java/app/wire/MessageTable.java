/*
 * Serializes a table as row records grouped 32 at a time, each group followed by the cells of the
 * rows it spans and a BlockHeader with sizes and offsets. rows holds BlockStart records in key
 * order, rowIndex holds a growable two-dimensional Cell grid that addRow fills, and pending holds
 * extra blocks written after every group. getStartRow and getLastRow turn a group number into the
 * row numbers of its first and last record, which writeTo uses to choose which grid rows to emit.
 */
package app.wire;

import records.Annotation;
import records.BlockHeader;
import records.BlockStart;
import records.Cell;
import records.RowRun;
import records.ShortCell;
import records.SizedBlock;
import records.WritableBlock;

import styles.Style;

import grid.RowIndex;

import visitors.DialogBuilder;

import helpers.BuilderAppender;

import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public final class MessageTable extends SerializableBlock {
    public int minRow = -1;
    public int maxRow = -1;
    /**
     * Values must be both BlockStart and WritableBlock, since getStartRow and writeTo cast them;
     * key order decides the grouping.
     */
    public final TreeMap rows = new TreeMap();
    public final RowIndex rowIndex;
    public final ArrayList pending;
    public final ReceiptViewModel header;

    public MessageTable() {
        ReceiptViewModel header = new ReceiptViewModel(new Annotation[0], new Style[0], new Annotation[0], new Annotation[0]);
        // The grid starts with 30 row slots and grows in addRow; column bounds of -1 mean no cell
        // has been added yet.
        Cell[][] rowGrid = new Cell[30][];
        RowIndex rowIndex = new RowIndex(1);
        rowIndex.firstColumn = -1;
        rowIndex.lastColumn = -1;
        rowIndex.cells = rowGrid;
        this.rowIndex = rowIndex;
        this.pending = new ArrayList();
        this.header = header;
    }

    @Override
    public final void writeTo(Writer writer) {
        int i21 = 0;
        DialogBuilder dialogBuilder = new DialogBuilder(writer, 0, 1);
        // Rows are written in blocks of 32, each followed by a header holding the row offsets.
        int size = (this.rows.size() / 32) + (this.rows.size() % 32 == 0 ? 0 : 1);
        // Example: 70 rows make 3 groups holding records 0–31, 32–63 and 64–69. With no rows, only
        // pending is written.
        for (int i = 0; i < size; i++) {
            int i2 = i * 32;
            int i3 = i2 + 32;
            // A new iterator per group skips the first i*32 values, so each group reads the map
            // from the start.
            Iterator it = this.rows.values().iterator();
            int i4;
            for (i4 = 0; i4 < i2; i4++) {
                it.next();
            }
            int blockSize = 0;
            while (it.hasNext()) {
                int next = i4 + 1;
                if (i4 >= i3) {
                    break;
                }
                WritableBlock writableBlock = (WritableBlock) it.next();
                blockSize += writableBlock.getSerializedSize();
                writer.write(writableBlock);
                i4 = next;
            }
            int startRow = getStartRow(i);
            int lastRow = getLastRow(i);
            short[] offsets = new short[4];
            // The first offset is the record total minus 20, and each later one is the cell size
            // of the previous row that had cells. Example: records totalling 60 and two rows of
            // cells sized 30 and 14 give offsets [40, 30] and a header size of 104.
            int offset = blockSize - 20;
            int i7 = 0;
            for (int i9 = startRow; i9 <= lastRow; i9++) {
                RowIndex rowIndex = this.rowIndex;
                Cell[][] grid = (Cell[][]) rowIndex.cells;
                // Rows past the grid or with no cell array are skipped; a row is handled once, on
                // its first non-null cell, after which break leaves the column loop.
                if (i9 < grid.length) {
                    Cell[] rowCells = grid[i9];
                    if (rowCells != null) {
                        for (int i10 = 0; i10 < rowCells.length; i10++) {
                            if (rowCells[i10] != null) {
                                // Reset so the value read back after this row is the size counted
                                // for its cells alone.
                                dialogBuilder.totalSize = 0;
                                Cell[] cellArray = ((Cell[][]) rowIndex.cells)[i9];
                                if (cellArray == null) {
                                    throw new IllegalArgumentException(StringUtils.surround(i9, "Row [", "] is empty"));
                                }
                                for (int i14 = 0; i14 < cellArray.length; i14++) {
                                    SizedBlock sizedBlock = (SizedBlock) cellArray[i14];
                                    if (sizedBlock != null) {
                                        int i15;
                                        // Counts consecutive ShortCell entries from i14; a run
                                        // shorter than 2 is written cell by cell.
                                        for (i15 = i14; i15 < cellArray.length && cellArray[i15] instanceof ShortCell; i15++) {}
                                        int runLength = i15 - i14;
                                        if (runLength > 1) {
                                            // Consecutive short cells are merged into a single run.
                                            short[] styleIndexes = new short[runLength];
                                            for (int i17 = 0; i17 < runLength; i17++) {
                                                styleIndexes[i17] = ((ShortCell) cellArray[i14 + i17]).styleIndex;
                                            }
                                            int cellRow = cellArray[i14].getRow();
                                            dialogBuilder.write(new RowRun(cellRow, i14, styleIndexes));
                                            // Example: ShortCells at columns 2, 3 and 4 become one
                                            // RowRun starting at 2; i14 moves to 4 and the loop
                                            // increment continues at 5.
                                            runLength--;
                                            i14 += runLength;
                                        } else if (sizedBlock instanceof SerializableBlock) {
                                            ((SerializableBlock) sizedBlock).writeTo(dialogBuilder);
                                        } else {
                                            // SerializableBlock cells write their own parts into
                                            // the builder; any other cell is written as one block.
                                            dialogBuilder.write((WritableBlock) sizedBlock);
                                        }
                                    }
                                }
                                int i18 = dialogBuilder.totalSize;
                                blockSize += i18;
                                // offsets starts with 4 entries and doubles; the fifth row with
                                // cells grows it to 8.
                                if (offsets.length <= i7) {
                                    short[] grown = new short[i7 * 2];
                                    System.arraycopy(offsets, 0, grown, 0, i7);
                                    offsets = grown;
                                }
                                offsets[i7] = (short) offset;
                                i7++;
                                offset = i18;
                                break;
                            }
                        }
                    }
                }
            }
            // Trimmed to the rows that had cells, so the header carries one offset per such row.
            short[] trimmedOffsets = new short[i7];
            System.arraycopy(offsets, 0, trimmedOffsets, 0, i7);
            writer.write(new BlockHeader(blockSize, trimmedOffsets));
            i21 = 0;
        }
        while (true) {
            ArrayList pendingList = this.pending;
            if (i21 >= pendingList.size()) {
                return;
            }
            writer.write((WritableBlock) pendingList.get(i21));
            i21++;
        }
    }

    /**
     * The group's last record index is min((i+1)*32-1, size-1); with 70 rows group 2 stops at
     * index 69. With no rows the loop never runs and the RuntimeException is thrown.
     */
    public final int getLastRow(int i) {
        int min = Math.min(((i + 1) * 32) - 1, this.rows.size() - 1);
        Iterator it = this.rows.values().iterator();
        BlockStart blockStart = null;
        int i2 = 0;
        while (i2 <= min) {
            blockStart = (BlockStart) it.next();
            i2++;
        }
        if (blockStart != null) {
            return blockStart.row;
        }
        throw new RuntimeException(BuilderAppender.append(i, "Did not find start row for block "));
    }

    /**
     * Record count of group i: with 70 rows, groups 0 and 1 hold 32 each, and group 2 gives
     * min(95, 69) - 64 + 1 = 6.
     */
    public final int getBlockSize(int i) {
        return (Math.min((i * 32) + 31, this.rows.size() - 1) - (i * 32)) + 1;
    }

    /**
     * Steps to record index i*32, so group 1 returns the row of the 33rd record; a group past the
     * end makes it.next() throw NoSuchElementException.
     */
    public final int getStartRow(int i) {
        int i2 = i * 32;
        Iterator it = this.rows.values().iterator();
        BlockStart blockStart = null;
        int i3 = 0;
        while (i3 <= i2) {
            BlockStart blockStart2 = (BlockStart) it.next();
            i3++;
            blockStart = blockStart2;
        }
        if (blockStart != null) {
            return blockStart.row;
        }
        throw new RuntimeException(BuilderAppender.append(i, "Did not find start row for block "));
    }

    /**
     * Stores the cell at grid[row][col], replacing any earlier cell there, without touching rows
     * or pending; column bounds track the extremes over the whole table.
     */
    public final void addRow(Cell cell) {
        RowIndex rowIndex = this.rowIndex;
        short col = cell.getColumn();
        int row = cell.getRow();
        Cell[][] grid = (Cell[][]) rowIndex.cells;
        if (row >= grid.length) {
            // Grows to double or row+1, whichever is larger: 30 slots with row 40 give 60, with
            // row 75 give 76.
            Cell[][] cells = new Cell[Math.max(grid.length * 2, row + 1)][];
            System.arraycopy(grid, 0, cells, 0, grid.length);
            rowIndex.cells = cells;
        }
        Cell[] rowCells = ((Cell[][]) rowIndex.cells)[row];
        if (rowCells == null) {
            // A new row gets at least 10 slots, or col+1 if wider, and later grows the same way as
            // the grid.
            rowCells = new Cell[Math.max(10, col + 1)];
            ((Cell[][]) rowIndex.cells)[row] = rowCells;
        }
        if (col >= rowCells.length) {
            Cell[] grownCells = new Cell[Math.max(rowCells.length * 2, col + 1)];
            System.arraycopy(rowCells, 0, grownCells, 0, rowCells.length);
            ((Cell[][]) rowIndex.cells)[row] = grownCells;
            rowCells = grownCells;
        }
        rowCells[col] = cell;
        if (col < rowIndex.firstColumn || rowIndex.firstColumn == -1) {
            rowIndex.firstColumn = col;
        }
        if (col > rowIndex.lastColumn || rowIndex.lastColumn == -1) {
            rowIndex.lastColumn = col;
        }
    }
}

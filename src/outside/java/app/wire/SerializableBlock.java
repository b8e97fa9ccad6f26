package app.wire;

import records.SizedBlock;

public abstract class SerializableBlock extends SizedBlock {
    /**
     * The size query runs writeTo in full, so every side effect of writeTo repeats on each size
     * query.
     */
    @Override
    public int getSerializedSize() {
        // Sums the sizes of all written blocks into the parser's counter.
        GradientParser gradientParser = new GradientParser(0, 0, 0);
        gradientParser.generatorId = 0;
        writeTo(gradientParser);
        return gradientParser.generatorId;
    }

    public abstract void writeTo(Writer writer);
}

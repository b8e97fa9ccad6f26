/*
 * Parses a gradient from a flat JSON list of numbers and also serves as a byte counter for written
 * blocks. The one generatorId field carries every role: the value getIdentifier returns, the
 * running total that write adds block sizes to, and the colour stop count in parseGradient, where
 * -1 means derive it from the list. parseGradient builds opaque colours from groups of four
 * values, then reads any remaining values as position and opacity pairs and interpolates an alpha
 * for each stop.
 */
package app.wire;

import records.WritableBlock;

import preconditions.ViewFinder;

import gradients.GradientStops;

import parsing.GradientSource;

import identifiers.IdentifierSource;

import json.JsonReader;

import geometry.GeometryUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;

public final class GradientParser implements Writer, IdentifierSource, GradientSource {
    /**
     * Shared by all instances; each no-arg construction takes the current value and bumps it,
     * giving 1, 2, 3 in turn.
     */
    public static int nextId = 1;
    public int generatorId;

    /**
     * Leaves generatorId at 0, which lets SerializableBlock use a fresh instance as a size
     * counter.
     */
    public GradientParser(int i, int i2, int i3) {
    }

    public GradientParser() {
        this.generatorId = nextId++;
    }

    public GradientParser(int generatorId) {
        this.generatorId = generatorId;
    }

    public GradientParser(int generatorId, int targetId) {
        // generatorId must fit in the lowest bit, so only 0 or 1 pass; 2 gives 2 & 1 = 0. The next
        // check needs targetId's low bit to match, e.g. generator 1 with target 5 passes but
        // target 4 does not; targetId is what gets stored.
        ViewFinder.checkArgument("Generator ID %d contains more than %d reserved bits", ((generatorId & 1) == generatorId), new Object[]{Integer.valueOf(generatorId), 1});
        ViewFinder.checkArgument("Cannot supply target ID from different generator ID", ((targetId & 1) == generatorId));
        this.generatorId = targetId;
    }

    @Override
    public int getIdentifier(Context context, String name) {
        return this.generatorId;
    }

    @Override
    public void write(WritableBlock block) {
        // Starting from 0, writing blocks of sizes 20 and 14 leaves 34.
        this.generatorId = block.getSerializedSize() + this.generatorId;
    }

    @Override
    public int getIdentifierWithFlag(Context context, String name, boolean required) {
        return 0;
    }

    @Override
    public Object parseGradient(JsonReader jsonReader, float scale) {
        ArrayList list = new ArrayList<>();
        boolean isArray = jsonReader.peek() == 1;
        if (isArray) {
            jsonReader.beginArray();
        }
        while (jsonReader.hasNext()) {
            list.add((float) jsonReader.nextDouble());
        }
        if (isArray) {
            jsonReader.endArray();
        }
        // With -1 the stop count is taken from the list length and kept for later calls: 14 values
        // give 3 stops with 2 values left over.
        if (this.generatorId == -1) {
            this.generatorId = list.size() / 4;
        }
        float[] positions = new float[this.generatorId];
        int[] colors = new int[this.generatorId];
        int red = 0;
        int green = 0;
        // Each color stop takes four values: position, red, green, blue.
        for (int i3 = 0; i3 < this.generatorId * 4; i3++) {
            // red and green persist until the blue value completes the stop; each 0 to 1 component
            // is scaled and truncated, so 0.5 becomes 127. The list must hold four values per stop
            // or get throws.
            int stop = i3 / 4;
            double value = ((Float) list.get(i3)).floatValue();
            switch (i3 % 4) {
                case 0:
                    positions[stop] = (float) value;
                    break;
                case 1:
                    red = (int) (value * 255.0d);
                    break;
                case 2:
                    green = (int) (value * 255.0d);
                    break;
                case 3:
                    colors[stop] = Color.argb(255, red, green, (int) (value * 255.0d));
                    break;
            }
        }
        GradientStops gradientStops = new GradientStops(positions, colors);
        if (list.size() > this.generatorId * 4) {
            // The remaining values are (position, opacity) pairs.
            int id = this.generatorId * 4;
            // Two values per pair; id starts at a multiple of four, so even indexes are positions
            // and odd ones opacities, with i3 advancing after each opacity.
            int size = (list.size() - id) / 2;
            double[] opacityPositions = new double[size];
            double[] opacities = new double[size];
            int i3 = 0;
            while (id < list.size()) {
                if (id % 2 == 0) {
                    opacityPositions[i3] = ((Float) list.get(id)).floatValue();
                } else {
                    opacities[i3] = ((Float) list.get(id)).floatValue();
                    i3++;
                }
                id++;
            }
            // Each stop takes the first opacity point at or past its position and interpolates
            // from the point before it, clamping the fraction to 0..1. Example: points 0 and 1
            // with opacities 1 and 0.5, a stop at 0.25 gives 0.875 and alpha 223.
            for (int i5 = 0; i5 < gradientStops.colors.length; i5++) {
                int color = gradientStops.colors[i5];
                double d = gradientStops.positions[i5];
                int alpha = 255;
                int i8 = 1;
                while (true) {
                    // When no later point reaches the stop, or only one point exists, the last
                    // opacity applies.
                    if (i8 >= size) {
                        alpha = (int) (255.0d * opacities[size - 1]);
                        break;
                    }
                    int i9 = i8 - 1;
                    double d2 = opacityPositions[i9];
                    double d3 = opacityPositions[i8];
                    if (d3 >= d) {
                        PointF point = GeometryUtils.sharedPoint;
                        double d4 = (d - d2) / (d3 - d2);
                        double max = Math.max(0.0d, Math.min(1.0d, d4));
                        double d5 = opacities[i9];
                        alpha = (int) ((255.0d * (((opacities[i8] - d5) * max) + d5)) + 0.0d);
                        break;
                    }
                    i8++;
                }
                gradientStops.colors[i5] = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
            }
        }
        return gradientStops;
    }
}

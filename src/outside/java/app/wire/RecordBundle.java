/*
 * Bundles a fixed set of setup records with default values and writes them in a fixed order: the
 * two TextSpans when their text is non-empty, title and subtitle always, then shadow, border and,
 * last, layout. Every final field is set non-null in the constructor, so the null checks in
 * writeTo only guard. Its size comes from SerializableBlock, which counts exactly what writeTo
 * writes.
 */
package app.wire;

import records.BorderSpec;
import records.LayoutSpec;
import records.ShadowSpec;
import records.TextSpan;
import records.TitleText;

import helpers.BuilderAppender;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecordBundle extends SerializableBlock {
    public final LayoutSpec layout;
    public final TextSpan first;
    public final TextSpan second;
    public final TitleText title;
    public final TitleText subtitle;
    public final ShadowSpec shadow;
    public final BorderSpec border;
    public final ArrayList extensions;

    public RecordBundle() {
        new ArrayList();
        this.extensions = new ArrayList();
        this.first = new TextSpan(0);
        this.second = new TextSpan(1);
        this.title = new TitleText("", 1);
        this.subtitle = new TitleText("", 0);
        ShadowSpec shadowSpec = new ShadowSpec(8);
        shadowSpec.value = 0;
        this.shadow = shadowSpec;
        BorderSpec borderSpec = new BorderSpec(3);
        borderSpec.value = 0;
        this.border = borderSpec;
        // writeTo emits these values as set here unless a caller changes the layout fields before
        // writing.
        LayoutSpec layoutSpec = new LayoutSpec(0);
        layoutSpec.paperSize = 1;
        layoutSpec.scale = 100;
        layoutSpec.pageStart = 1;
        layoutSpec.fitWidth = 1;
        layoutSpec.fitHeight = 1;
        layoutSpec.options = 2;
        layoutSpec.horizontalResolution = 300;
        layoutSpec.verticalResolution = 300;
        layoutSpec.headerMargin = 0.5d;
        layoutSpec.footerMargin = 0.5d;
        layoutSpec.copies = 1;
        this.layout = layoutSpec;
    }

    @Override
    public final void writeTo(Writer writer) {
        TextSpan textSpan = this.first;
        // A span whose text is empty is left out of the output entirely.
        if (textSpan != null && !textSpan.text.isEmpty()) {
            writer.write(textSpan);
        }
        TextSpan textSpan2 = this.second;
        if (textSpan2 != null && !textSpan2.text.isEmpty()) {
            writer.write(textSpan2);
        }
        TitleText titleText = this.title;
        // A null title or subtitle is replaced with the same empty record the constructor builds,
        // so both records are always written.
        if (titleText == null) {
            titleText = new TitleText("", 1);
        }
        writer.write(titleText);
        TitleText titleText2 = this.subtitle;
        if (titleText2 == null) {
            titleText2 = new TitleText("", 0);
        }
        writer.write(titleText2);
        ShadowSpec shadowSpec = this.shadow;
        if (shadowSpec != null) {
            writer.write(shadowSpec);
        }
        BorderSpec borderSpec = this.border;
        if (borderSpec != null) {
            writer.write(borderSpec);
        }
        ArrayList extensionList = this.extensions;
        Iterator it = extensionList.iterator();
        if (it.hasNext()) {
            BuilderAppender.check(it.next());
            throw null;
        }
        // The layout record is the final one written.
        LayoutSpec layoutSpec = this.layout;
        if (layoutSpec != null) {
            writer.write(layoutSpec);
        }
    }
}

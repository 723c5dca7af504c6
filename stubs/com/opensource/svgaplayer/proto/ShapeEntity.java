/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves (the code holds a few of its decompiled
   helpers): no SVGA file is decoded or drawn here, so a parse reports an error and the view stays empty. Where the code
   names obfuscated members (SVGACallback a/b, SVGAImageView a, the parser f with its completion f.b_2 and entity m) the
   stand-in carries those names. */
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {
    private ShapeEntity() {
    }

    public enum ShapeType { SHAPE, RECT, ELLIPSE, KEEP }

    public static final class ShapeStyle {
        private ShapeStyle() {
        }

        public enum LineCap { LineCap_BUTT, LineCap_ROUND, LineCap_SQUARE }

        public enum LineJoin { LineJoin_MITER, LineJoin_ROUND, LineJoin_BEVEL }
    }
}

/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves (the code holds a few of its decompiled
   helpers): no SVGA file is decoded or drawn here, so a parse reports an error and the view stays empty. Where the code
   names obfuscated members (SVGACallback a/b, SVGAImageView a, the parser f with its completion f.b_2 and entity m) the
   stand-in carries those names. */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}

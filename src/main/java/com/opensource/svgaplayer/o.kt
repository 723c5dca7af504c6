/*
 * Lookup tables indexed by enum ordinal for the three ShapeEntity enums. Each listed constant gets
 * a branch number from 1 up, in the order it is listed, and any ordinal not listed stays 0. A
 * lookup is table[value.ordinal]. The tables are filled once, when the object is first accessed.
 */
package com.opensource.svgaplayer

import com.opensource.svgaplayer.proto.ShapeEntity

/**
 * Ordinal-to-branch tables for switching over the ShapeEntity enums.
 */
object o {
    /**
     * Sized by the enum's value count, so every ordinal is a valid index.
     */
    @JvmField
    val `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeType` = IntArray(ShapeEntity.ShapeType.values().size)

    /**
     * This val has no initializer; init assigns it exactly once, which Kotlin requires before it
     * can be read.
     */
    @JvmField
    val `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeStyle$LineCap`: IntArray

    @JvmField
    val `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeStyle$LineJoin`: IntArray

    /**
     * Property initializers and init run in textual order, so the ShapeType array already exists
     * when the next line indexes it.
     */
    init {
        // SHAPE gets 1, RECT 2, ELLIPSE 3 and KEEP 4. For example, a RECT value reads 2 from
        // table[RECT.ordinal].
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeType`[ShapeEntity.ShapeType.SHAPE.ordinal] = 1
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeType`[ShapeEntity.ShapeType.RECT.ordinal] = 2
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeType`[ShapeEntity.ShapeType.ELLIPSE.ordinal] = 3
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeType`[ShapeEntity.ShapeType.KEEP.ordinal] = 4
        // The LineCap and LineJoin tables are created here with the same sizing rule, then filled:
        // BUTT 1, ROUND 2, SQUARE 3; BEVEL 1, MITER 2, ROUND 3.
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeStyle$LineCap` = IntArray(ShapeEntity.ShapeStyle.LineCap.values().size)
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeStyle$LineCap`[ShapeEntity.ShapeStyle.LineCap.LineCap_BUTT.ordinal] = 1
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeStyle$LineCap`[ShapeEntity.ShapeStyle.LineCap.LineCap_ROUND.ordinal] = 2
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeStyle$LineCap`[ShapeEntity.ShapeStyle.LineCap.LineCap_SQUARE.ordinal] = 3
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeStyle$LineJoin` = IntArray(ShapeEntity.ShapeStyle.LineJoin.values().size)
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeStyle$LineJoin`[ShapeEntity.ShapeStyle.LineJoin.LineJoin_BEVEL.ordinal] = 1
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeStyle$LineJoin`[ShapeEntity.ShapeStyle.LineJoin.LineJoin_MITER.ordinal] = 2
        `$SwitchMap$com$opensource$svgaplayer$proto$ShapeEntity$ShapeStyle$LineJoin`[ShapeEntity.ShapeStyle.LineJoin.LineJoin_ROUND.ordinal] = 3
    }
}

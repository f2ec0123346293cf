/*
 * Holds the program's numeric identifiers as public static final constants, grouped into one
 * nested holder class per kind: attributes, booleans, dimensions, drawables, views, animators,
 * layouts, mipmaps, strings and styleables. No holder carries state or behavior, and each has a
 * private constructor, so only its constants are used. StyleableIds pairs int arrays with index
 * constants that give positions inside those arrays. Several array entries repeat values defined
 * in AttrIds, so the two groups must be changed together.
 */
package app.core;

public final class AppResources {
    /**
     * Private so the outer class cannot be instantiated; it only serves as a namespace for the
     * nested groups.
     */
    private AppResources() {
    }

    /**
     * Every value here shares the upper half 0x7f04, and many reappear inside StyleableIds arrays;
     * for example attr12 and attr19 make up values1, so changing a number here without the array
     * puts them out of step.
     */
    public static final class AttrIds {
        private AttrIds() {
        }

        /**
         * These are compile-time constants, so javac copies the number into every class that reads
         * it, and a changed value only reaches callers that are recompiled.
         */
        public static final int attr0 = 0x7f04002f;
        public static final int attr1 = 0x7f040129;
        public static final int attr2 = 0x7f0401d8;
        public static final int attr3 = 0x7f0401da;
        public static final int attr4 = 0x7f0401db;
        public static final int attr5 = 0x7f0401dc;
        public static final int attr6 = 0x7f0401dd;
        public static final int attr7 = 0x7f0401de;
        public static final int attr8 = 0x7f0401df;
        public static final int attr9 = 0x7f0401e1;
        public static final int attr10 = 0x7f0401e2;
        public static final int attr11 = 0x7f0401e3;
        public static final int attr12 = 0x7f04023d;
        public static final int attr13 = 0x7f040249;
        public static final int attr14 = 0x7f04024a;
        public static final int attr15 = 0x7f04024b;
        public static final int attr16 = 0x7f04027c;
        public static final int attr17 = 0x7f040286;
        public static final int attr18 = 0x7f040287;
        public static final int attr19 = 0x7f0403e5;
        public static final int attr20 = 0x7f0404a6;
    }

    /**
     * All seven share the upper half 0x7f06, but the low parts are not contiguous (0x0265 jumps to
     * 0x026a, then to 0x028b), so no entry can be computed from a base plus an offset.
     */
    public static final class BoolIds {
        private BoolIds() {
        }

        public static final int bool0 = 0x7f060263;
        public static final int bool1 = 0x7f060264;
        public static final int bool2 = 0x7f060265;
        public static final int bool3 = 0x7f06026a;
        public static final int bool4 = 0x7f06028b;
        public static final int bool5 = 0x7f06028c;
        public static final int bool6 = 0x7f06028d;
    }

    /**
     * Three consecutive runs: dimen0 to dimen6 start at 0x7f070063, dimen7 to dimen21 cover the
     * fifteen values from 0x7f07029e to 0x7f0702ac, and dimen22 to dimen25 start at 0x7f0702de.
     */
    public static final class DimenIds {
        private DimenIds() {
        }

        public static final int dimen0 = 0x7f070063;
        public static final int dimen1 = 0x7f070064;
        public static final int dimen2 = 0x7f070065;
        public static final int dimen3 = 0x7f070066;
        public static final int dimen4 = 0x7f070067;
        public static final int dimen5 = 0x7f070068;
        public static final int dimen6 = 0x7f070069;
        public static final int dimen7 = 0x7f07029e;
        public static final int dimen8 = 0x7f07029f;
        public static final int dimen9 = 0x7f0702a0;
        public static final int dimen10 = 0x7f0702a1;
        public static final int dimen11 = 0x7f0702a2;
        public static final int dimen12 = 0x7f0702a3;
        public static final int dimen13 = 0x7f0702a4;
        public static final int dimen14 = 0x7f0702a5;
        public static final int dimen15 = 0x7f0702a6;
        public static final int dimen16 = 0x7f0702a7;
        public static final int dimen17 = 0x7f0702a8;
        public static final int dimen18 = 0x7f0702a9;
        public static final int dimen19 = 0x7f0702aa;
        public static final int dimen20 = 0x7f0702ab;
        public static final int dimen21 = 0x7f0702ac;
        public static final int dimen22 = 0x7f0702de;
        public static final int dimen23 = 0x7f0702df;
        public static final int dimen24 = 0x7f0702e0;
        public static final int dimen25 = 0x7f0702e1;
    }

    /**
     * One consecutive run, so drawableN equals 0x7f0802e7 + N for N from 0 to 11; for example
     * drawable11 is 0x7f0802e7 + 11 = 0x7f0802f2.
     */
    public static final class DrawableIds {
        private DrawableIds() {
        }

        public static final int drawable0 = 0x7f0802e7;
        public static final int drawable1 = 0x7f0802e8;
        public static final int drawable2 = 0x7f0802e9;
        public static final int drawable3 = 0x7f0802ea;
        public static final int drawable4 = 0x7f0802eb;
        public static final int drawable5 = 0x7f0802ec;
        public static final int drawable6 = 0x7f0802ed;
        public static final int drawable7 = 0x7f0802ee;
        public static final int drawable8 = 0x7f0802ef;
        public static final int drawable9 = 0x7f0802f0;
        public static final int drawable10 = 0x7f0802f1;
        public static final int drawable11 = 0x7f0802f2;
    }

    /**
     * Forty values under the upper half 0x7f09, in ascending order but with gaps (view0 is
     * 0x7f090035 and view1 is 0x7f090040), so position in the list says nothing about the numeric
     * step.
     */
    public static final class ViewIds {
        private ViewIds() {
        }

        public static final int view0 = 0x7f090035;
        public static final int view1 = 0x7f090040;
        public static final int view2 = 0x7f090042;
        public static final int view3 = 0x7f090045;
        public static final int view4 = 0x7f09004b;
        public static final int view5 = 0x7f09004c;
        public static final int view6 = 0x7f09006a;
        public static final int view7 = 0x7f09007d;
        public static final int view8 = 0x7f09007f;
        public static final int view9 = 0x7f0900f5;
        public static final int view10 = 0x7f09011e;
        public static final int view11 = 0x7f09018e;
        public static final int view12 = 0x7f090190;
        public static final int view13 = 0x7f0901ae;
        public static final int view14 = 0x7f0901d3;
        public static final int view15 = 0x7f0901d4;
        public static final int view16 = 0x7f0901fd;
        public static final int view17 = 0x7f090202;
        public static final int view18 = 0x7f090289;
        public static final int view19 = 0x7f09028d;
        public static final int view20 = 0x7f09028e;
        public static final int view21 = 0x7f0902bb;
        public static final int view22 = 0x7f0902fc;
        public static final int view23 = 0x7f0902fd;
        public static final int view24 = 0x7f090300;
        public static final int view25 = 0x7f090301;
        public static final int view26 = 0x7f090302;
        public static final int view27 = 0x7f0903ae;
        public static final int view28 = 0x7f0903b1;
        public static final int view29 = 0x7f0903b2;
        public static final int view30 = 0x7f090416;
        public static final int view31 = 0x7f09041c;
        public static final int view32 = 0x7f09042e;
        public static final int view33 = 0x7f09042f;
        public static final int view34 = 0x7f090430;
        public static final int view35 = 0x7f090434;
        public static final int view36 = 0x7f090435;
        public static final int view37 = 0x7f090450;
        public static final int view38 = 0x7f090451;
        public static final int view39 = 0x7f09046e;
    }

    public static final class AnimatorIds {
        private AnimatorIds() {
        }

        public static final int animator0 = 0x7f0a0004;
        public static final int animator1 = 0x7f0a0116;
    }

    /**
     * Consecutive: layoutN is 0x7f0c00b5 + N for N from 0 to 14, ending at 0x7f0c00c3.
     */
    public static final class LayoutIds {
        private LayoutIds() {
        }

        public static final int layout0 = 0x7f0c00b5;
        public static final int layout1 = 0x7f0c00b6;
        public static final int layout2 = 0x7f0c00b7;
        public static final int layout3 = 0x7f0c00b8;
        public static final int layout4 = 0x7f0c00b9;
        public static final int layout5 = 0x7f0c00ba;
        public static final int layout6 = 0x7f0c00bb;
        public static final int layout7 = 0x7f0c00bc;
        public static final int layout8 = 0x7f0c00bd;
        public static final int layout9 = 0x7f0c00be;
        public static final int layout10 = 0x7f0c00bf;
        public static final int layout11 = 0x7f0c00c0;
        public static final int layout12 = 0x7f0c00c1;
        public static final int layout13 = 0x7f0c00c2;
        public static final int layout14 = 0x7f0c00c3;
    }

    public static final class MipmapIds {
        private MipmapIds() {
        }

        public static final int mipmap0 = 0x7f120302;
    }

    /**
     * string0 to string9 run consecutively from 0x7f1301d5 to 0x7f1301de, string10 and string11
     * form a second pair at 0x7f130344 and 0x7f130345, and string12 stands alone.
     */
    public static final class StringIds {
        private StringIds() {
        }

        public static final int string0 = 0x7f1301d5;
        public static final int string1 = 0x7f1301d6;
        public static final int string2 = 0x7f1301d7;
        public static final int string3 = 0x7f1301d8;
        public static final int string4 = 0x7f1301d9;
        public static final int string5 = 0x7f1301da;
        public static final int string6 = 0x7f1301db;
        public static final int string7 = 0x7f1301dc;
        public static final int string8 = 0x7f1301dd;
        public static final int string9 = 0x7f1301de;
        public static final int string10 = 0x7f130344;
        public static final int string11 = 0x7f130345;
        public static final int string12 = 0x7f130461;
    }

    /**
     * Each valuesN array is followed by index constants naming positions in it, for reading the
     * entry for a given id from a result laid out in the same order as the array. Entries inside
     * every array are in ascending numeric order. The index names count upward across the whole
     * class instead of restarting per array, while the positions they hold restart at 0.
     */
    public static final class StyleableIds {
        private StyleableIds() {
        }

        /**
         * Five entries, so index0 to index4 cover positions 0 to 4; the entry at position 3 is the
         * same number as AttrIds.attr0.
         */
        public static final int[] values0 = {0x010101a5, 0x0101031f, 0x01010647, 0x7f04002f, 0x7f04023e};
        public static final int index0 = 0;
        public static final int index1 = 1;
        public static final int index2 = 2;
        public static final int index3 = 3;
        public static final int index4 = 4;
        /**
         * Holds exactly AttrIds.attr12 and AttrIds.attr19, read through index5 (position 0) and
         * index6 (position 1).
         */
        public static final int[] values1 = {0x7f04023d, 0x7f0403e5};
        public static final int index5 = 0;
        public static final int index6 = 1;
        /**
         * Position 0 is 0x010100b3, and positions 1 to 6 are AttrIds.attr13 to attr18 in order,
         * reached by index8 to index13.
         */
        public static final int[] values2 = {0x010100b3, 0x7f040249, 0x7f04024a, 0x7f04024b, 0x7f04027c, 0x7f040286, 0x7f040287};
        public static final int index7 = 0;
        public static final int index8 = 1;
        public static final int index9 = 2;
        public static final int index10 = 3;
        public static final int index11 = 4;
        public static final int index12 = 5;
        public static final int index13 = 6;
        /**
         * AttrIds.attr3 to attr8 sit at positions 0 to 5 (index14 to index19); the last entry,
         * 0x7f0401e0, falls between attr8 and attr9 and is read through index20.
         */
        public static final int[] values3 = {0x7f0401da, 0x7f0401db, 0x7f0401dc, 0x7f0401dd, 0x7f0401de, 0x7f0401df, 0x7f0401e0};
        public static final int index14 = 0;
        public static final int index15 = 1;
        public static final int index16 = 2;
        public static final int index17 = 3;
        public static final int index18 = 4;
        public static final int index19 = 5;
        public static final int index20 = 6;
        /**
         * Positions 5 to 9 hold AttrIds.attr2, attr9, attr10, attr11 and attr20; index26 to
         * index34 map to positions 0 to 8.
         */
        public static final int[] values4 = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0401d8, 0x7f0401e1, 0x7f0401e2, 0x7f0401e3, 0x7f0404a6};
        public static final int index26 = 0;
        public static final int index27 = 1;
        public static final int index28 = 2;
        public static final int index29 = 3;
        public static final int index30 = 4;
        public static final int index31 = 5;
        public static final int index32 = 6;
        public static final int index33 = 7;
        public static final int index34 = 8;
        /**
         * Breaks the naming order: index21 is position 9, the last entry, so choosing an index by
         * its number alone would reach the wrong slot.
         */
        public static final int index21 = 9;
        /**
         * Twelve entries: index22 and index23 cover positions 0 and 1, then index35 to index44
         * cover positions 2 to 11.
         */
        public static final int[] values5 = {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
        public static final int index22 = 0;
        public static final int index23 = 1;
        public static final int index35 = 2;
        public static final int index36 = 3;
        public static final int index37 = 4;
        public static final int index38 = 5;
        public static final int index39 = 6;
        public static final int index40 = 7;
        public static final int index41 = 8;
        public static final int index42 = 9;
        public static final int index43 = 10;
        public static final int index44 = 11;
        /**
         * Starts with 0x010101a5, the same number as values0[0], so index24 here and index0 in
         * values0 reach the same id, each in its own array.
         */
        public static final int[] values6 = {0x010101a5, 0x01010514};
        public static final int index24 = 0;
        public static final int index25 = 1;
    }
}

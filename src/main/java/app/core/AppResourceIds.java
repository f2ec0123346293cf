/*
 * Holds fixed integer identifiers as public static final fields in nested holder classes, none of
 * which can be instantiated. Most groups are plain lists of scalars. StyleableIds instead pairs
 * each int array with a run of index constants that name positions in that array, and several
 * array entries repeat values declared in AttrIds. Every scalar field is a compile-time constant,
 * so Java copies its value into each class that reads it, and a changed number only reaches
 * callers after they are recompiled.
 */
package app.core;

// Resource identifiers.

public final class AppResourceIds {

    /**
     * Private and empty, so the outer class serves only as a namespace for the nested groups.
     */
    private AppResourceIds() {
    }

    /**
     * StyleableIds reuses several of these values: attrId_a (2130968623) is entry 3 of
     * styleableArr_a, and attrId_m with attrId_t make up all of styleableArr_g.
     */
    public static final class AttrIds {

        private AttrIds() {
        }

        /**
         * Letter order matches ascending value order in this group, but the gaps vary, so a value
         * can't be derived from its neighbours: attrId_i is 2130969055 while attrId_j is
         * 2130969057.
         */
        public static final int attrId_a = 2130968623;
        public static final int attrId_b = 2130968873;
        public static final int attrId_c = 2130969048;
        public static final int attrId_d = 2130969050;
        public static final int attrId_e = 2130969051;
        public static final int attrId_f = 2130969052;
        public static final int attrId_g = 2130969053;
        public static final int attrId_h = 2130969054;
        public static final int attrId_i = 2130969055;
        public static final int attrId_j = 2130969057;
        public static final int attrId_k = 2130969058;
        public static final int attrId_l = 2130969059;
        public static final int attrId_m = 2130969149;
        public static final int attrId_n = 2130969161;
        public static final int attrId_o = 2130969162;
        public static final int attrId_p = 2130969163;
        public static final int attrId_q = 2130969212;
        public static final int attrId_r = 2130969222;
        public static final int attrId_s = 2130969223;
        public static final int attrId_t = 2130969573;
        public static final int attrId_u = 2130969766;
    }

    /**
     * None of these four values appears in any StyleableIds array.
     */
    public static final class ColorIds {

        private ColorIds() {
        }

        public static final int colorId_a = 2131100259;
        public static final int colorId_b = 2131100260;
        public static final int colorId_c = 2131100299;
        public static final int colorId_d = 2131100301;
    }

    /**
     * Two unbroken runs: dimenId_a to dimenId_g cover 2131165283 through 2131165289, and dimenId_h
     * to dimenId_v cover 2131165854 through 2131165868.
     */
    public static final class DimenIds {

        private DimenIds() {
        }

        public static final int dimenId_a = 2131165283;
        public static final int dimenId_b = 2131165284;
        public static final int dimenId_c = 2131165285;
        public static final int dimenId_d = 2131165286;
        public static final int dimenId_e = 2131165287;
        public static final int dimenId_f = 2131165288;
        public static final int dimenId_g = 2131165289;
        public static final int dimenId_h = 2131165854;
        public static final int dimenId_i = 2131165855;
        public static final int dimenId_j = 2131165856;
        public static final int dimenId_k = 2131165857;
        public static final int dimenId_l = 2131165858;
        public static final int dimenId_m = 2131165859;
        public static final int dimenId_n = 2131165860;
        public static final int dimenId_o = 2131165861;
        public static final int dimenId_p = 2131165862;
        public static final int dimenId_q = 2131165863;
        public static final int dimenId_r = 2131165864;
        public static final int dimenId_s = 2131165865;
        public static final int dimenId_t = 2131165866;
        public static final int dimenId_u = 2131165867;
        public static final int dimenId_v = 2131165868;
    }

    /**
     * Twelve consecutive values, from 2131231463 for drawableId_a up to 2131231474 for
     * drawableId_l, one apart in letter order.
     */
    public static final class DrawableIds {

        private DrawableIds() {
        }

        public static final int drawableId_a = 2131231463;
        public static final int drawableId_b = 2131231464;
        public static final int drawableId_c = 2131231465;
        public static final int drawableId_d = 2131231466;
        public static final int drawableId_e = 2131231467;
        public static final int drawableId_f = 2131231468;
        public static final int drawableId_g = 2131231469;
        public static final int drawableId_h = 2131231470;
        public static final int drawableId_i = 2131231471;
        public static final int drawableId_j = 2131231472;
        public static final int drawableId_k = 2131231473;
        public static final int drawableId_l = 2131231474;
    }

    /**
     * Declared in name order, upper-case letters first and then lower-case letters interleaved
     * with their 0-suffixed twins. This order does not follow the values: viewId_a (2131296276) is
     * lower than viewId_A (2131296302).
     */
    public static final class ViewIds {

        private ViewIds() {
        }

        /**
         * viewId_A through viewId_G are consecutive (2131296302 to 2131296308) and continue
         * directly after viewId_z (2131296301). From viewId_H on, the upper-case values have gaps.
         */
        public static final int viewId_A = 2131296302;
        public static final int viewId_B = 2131296303;
        public static final int viewId_C = 2131296304;
        public static final int viewId_D = 2131296305;
        public static final int viewId_E = 2131296306;
        public static final int viewId_F = 2131296307;
        public static final int viewId_G = 2131296308;
        public static final int viewId_H = 2131296320;
        public static final int viewId_I = 2131296322;
        public static final int viewId_J = 2131296325;
        public static final int viewId_K = 2131296331;
        public static final int viewId_L = 2131296332;
        public static final int viewId_M = 2131296362;
        public static final int viewId_N = 2131296381;
        public static final int viewId_O = 2131296383;
        public static final int viewId_P = 2131296542;
        public static final int viewId_Q = 2131296616;
        public static final int viewId_R = 2131296654;
        public static final int viewId_S = 2131296686;
        public static final int viewId_T = 2131296723;
        public static final int viewId_U = 2131296724;
        public static final int viewId_V = 2131296765;
        public static final int viewId_W = 2131296770;
        public static final int viewId_X = 2131296905;
        public static final int viewId_Y = 2131296909;
        public static final int viewId_Z = 2131296910;
        /**
         * The plain lower-case ids viewId_a to viewId_z form one unbroken run from 2131296276 to
         * 2131296301. The 0-suffixed ids all lie above 2131297000 and are spaced irregularly.
         */
        public static final int viewId_a = 2131296276;
        public static final int viewId_a0 = 2131297020;
        public static final int viewId_b = 2131296277;
        public static final int viewId_b0 = 2131297021;
        public static final int viewId_c = 2131296278;
        public static final int viewId_c0 = 2131297024;
        public static final int viewId_d = 2131296279;
        public static final int viewId_d0 = 2131297025;
        public static final int viewId_e = 2131296280;
        public static final int viewId_e0 = 2131297026;
        public static final int viewId_f = 2131296281;
        public static final int viewId_f0 = 2131297198;
        public static final int viewId_g = 2131296282;
        public static final int viewId_g0 = 2131297201;
        public static final int viewId_h = 2131296283;
        public static final int viewId_h0 = 2131297202;
        public static final int viewId_i = 2131296284;
        public static final int viewId_i0 = 2131297302;
        public static final int viewId_j = 2131296285;
        public static final int viewId_j0 = 2131297317;
        public static final int viewId_k = 2131296286;
        public static final int viewId_k0 = 2131297318;
        public static final int viewId_l = 2131296287;
        public static final int viewId_l0 = 2131297319;
        public static final int viewId_m = 2131296288;
        public static final int viewId_m0 = 2131297320;
        public static final int viewId_n = 2131296289;
        public static final int viewId_n0 = 2131297324;
        public static final int viewId_o = 2131296290;
        public static final int viewId_o0 = 2131297326;
        public static final int viewId_p = 2131296291;
        public static final int viewId_p0 = 2131297327;
        public static final int viewId_q = 2131296292;
        public static final int viewId_q0 = 2131297328;
        public static final int viewId_r = 2131296293;
        public static final int viewId_r0 = 2131297332;
        public static final int viewId_s = 2131296294;
        public static final int viewId_s0 = 2131297333;
        public static final int viewId_t = 2131296295;
        public static final int viewId_t0 = 2131297360;
        public static final int viewId_u = 2131296296;
        public static final int viewId_u0 = 2131297361;
        public static final int viewId_v = 2131296297;
        public static final int viewId_v0 = 2131297390;
        public static final int viewId_w = 2131296298;
        public static final int viewId_x = 2131296299;
        public static final int viewId_y = 2131296300;
        public static final int viewId_z = 2131296301;
    }

    public static final class IntegerIds {

        private IntegerIds() {
        }

        public static final int integerId_a = 2131362070;
    }

    /**
     * Values ascend in letter order, and they come in three adjacent pairs: b and c, d and e, f
     * and g.
     */
    public static final class LayoutIds {

        private LayoutIds() {
        }

        public static final int layoutId_a = 2131492934;
        public static final int layoutId_b = 2131493045;
        public static final int layoutId_c = 2131493046;
        public static final int layoutId_d = 2131493053;
        public static final int layoutId_e = 2131493054;
        public static final int layoutId_f = 2131493058;
        public static final int layoutId_g = 2131493059;
    }

    public static final class RawIds {

        private RawIds() {
        }

        public static final int rawId_a = 2131886850;
    }

    /**
     * Values ascend in letter order. The only adjacent pairs are styleId_a and styleId_b
     * (2131952085, 2131952086) and styleId_f and styleId_g (2131952452, 2131952453).
     */
    public static final class StyleIds {

        private StyleIds() {
        }

        public static final int styleId_a = 2131952085;
        public static final int styleId_b = 2131952086;
        public static final int styleId_c = 2131952088;
        public static final int styleId_d = 2131952091;
        public static final int styleId_e = 2131952093;
        public static final int styleId_f = 2131952452;
        public static final int styleId_g = 2131952453;
        public static final int styleId_h = 2131952737;
    }

    /**
     * Each int array is followed by index constants counting 0, 1, 2 and so on up to its last
     * position, so array[index] picks one entry. Array and index names share one running alphabet
     * rather than restarting. Every array is in ascending value order. Inserting or removing an
     * entry shifts the later positions, so each following index constant for that array must be
     * renumbered to match.
     */
    public static final class StyleableIds {

        private StyleableIds() {
        }

        /**
         * Worked lookup: styleableArr_a[styleableIndex_e] is styleableArr_a[3], which is
         * 2130968623, the same value as AttrIds.attrId_a.
         */
        public static final int[] styleableArr_a = {16843173, 16843551, 16844359, 2130968623, 2130969150};
        public static final int styleableIndex_b = 0;
        public static final int styleableIndex_c = 1;
        public static final int styleableIndex_d = 2;
        public static final int styleableIndex_e = 3;
        public static final int styleableIndex_f = 4;

        /**
         * Both entries repeat AttrIds values: index h (0) gives attrId_m and index i (1) gives
         * attrId_t.
         */
        public static final int[] styleableArr_g = {2130969149, 2130969573};
        public static final int styleableIndex_h = 0;
        public static final int styleableIndex_i = 1;

        /**
         * Entries 1 to 6 equal attrId_n, attrId_o, attrId_p, attrId_q, attrId_r and attrId_s. For
         * example, styleableArr_j[styleableIndex_q], position 6, is 2130969223.
         */
        public static final int[] styleableArr_j = {16842931, 2130969161, 2130969162, 2130969163, 2130969212, 2130969222, 2130969223};
        public static final int styleableIndex_k = 0;
        public static final int styleableIndex_l = 1;
        public static final int styleableIndex_m = 2;
        public static final int styleableIndex_n = 3;
        public static final int styleableIndex_o = 4;
        public static final int styleableIndex_p = 5;
        public static final int styleableIndex_q = 6;

        /**
         * Entries 0 to 5 repeat attrId_d through attrId_i in order, so styleableIndex_s (0) reads
         * 2130969050, the value of attrId_d.
         */
        public static final int[] styleableArr_r = {2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056};
        public static final int styleableIndex_s = 0;
        public static final int styleableIndex_t = 1;
        public static final int styleableIndex_u = 2;
        public static final int styleableIndex_v = 3;
        public static final int styleableIndex_w = 4;
        public static final int styleableIndex_x = 5;
        public static final int styleableIndex_y = 6;

        /**
         * The first five entries match no AttrIds field. The last five equal attrId_c, attrId_j,
         * attrId_k, attrId_l and attrId_u, and are reached through styleableIndex_F to
         * styleableIndex_J (5 to 9).
         */
        public static final int[] styleableArr_z = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969048, 2130969057, 2130969058, 2130969059, 2130969766};
        public static final int styleableIndex_A = 0;
        public static final int styleableIndex_B = 1;
        public static final int styleableIndex_C = 2;
        public static final int styleableIndex_D = 3;
        public static final int styleableIndex_E = 4;
        public static final int styleableIndex_F = 5;
        public static final int styleableIndex_G = 6;
        public static final int styleableIndex_H = 7;
        public static final int styleableIndex_I = 8;
        public static final int styleableIndex_J = 9;

        /**
         * Twelve entries, none matching an AttrIds value, addressed by styleableIndex_L (0)
         * through styleableIndex_W (11). The largest index must stay one below the array length.
         */
        public static final int[] styleableArr_K = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int styleableIndex_L = 0;
        public static final int styleableIndex_M = 1;
        public static final int styleableIndex_N = 2;
        public static final int styleableIndex_O = 3;
        public static final int styleableIndex_P = 4;
        public static final int styleableIndex_Q = 5;
        public static final int styleableIndex_R = 6;
        public static final int styleableIndex_S = 7;
        public static final int styleableIndex_T = 8;
        public static final int styleableIndex_U = 9;
        public static final int styleableIndex_V = 10;
        public static final int styleableIndex_W = 11;

        /**
         * Its first entry, 16843173, is also the first entry of styleableArr_a, so index 0 reads
         * the same value from either array.
         */
        public static final int[] styleableArr_X = {16843173, 16844052};
        public static final int styleableIndex_Y = 0;
        public static final int styleableIndex_Z = 1;
    }
}

/*
 * Groups integer resource identifiers into nested holder classes, one per resource kind.
 * StyleableIds also holds int arrays together with index constants for positions in them. Every
 * scalar is a static final int with a literal initializer, so it is a compile-time constant that
 * Java inlines into the code that reads it. A change here only takes effect in callers once they
 * are recompiled. The arrays are not constants and are built once in the static initializer of
 * StyleableIds.
 */
package app.core;

public final class ResourceIds3 {

	/**
	 * The private constructor stops any instance from being made; every member is a static nested
	 * class.
	 */
	private ResourceIds3() {
	}

	/**
	 * Seventeen attribute ids in ascending order. Every one except attr_n appears again as a
	 * literal entry in one of the StyleableIds arrays.
	 */
	public static final class AttrIds {
		public static final int attr_a = 2130968623;
		/**
		 * attr_b and attr_c are two apart. From attr_c through attr_l each value is one more than
		 * the last, 2130969050 to 2130969059.
		 */
		public static final int attr_b = 2130969048;
		public static final int attr_c = 2130969050;
		public static final int attr_d = 2130969051;
		public static final int attr_e = 2130969052;
		public static final int attr_f = 2130969053;
		public static final int attr_g = 2130969054;
		public static final int attr_h = 2130969055;
		public static final int attr_i = 2130969056;
		public static final int attr_j = 2130969057;
		public static final int attr_k = 2130969058;
		public static final int attr_l = 2130969059;
		public static final int attr_m = 2130969150;
		public static final int attr_n = 2130969382;
		public static final int attr_o = 2130969468;
		public static final int attr_p = 2130969518;
		public static final int attr_q = 2130969766;

		private AttrIds() {
		}
	}

	/**
	 * Four bool ids forming two pairs of consecutive values: bool_a and bool_b, then bool_c and
	 * bool_d.
	 */
	public static final class BoolIds {
		public static final int bool_a = 2131099675;
		public static final int bool_b = 2131099676;
		public static final int bool_c = 2131100259;
		public static final int bool_d = 2131100260;

		private BoolIds() {
		}
	}

	/**
	 * Twenty-two dimension ids in two runs of consecutive values: dimen_a to dimen_g (seven) and
	 * dimen_h to dimen_v (fifteen).
	 */
	public static final class DimenIds {
		public static final int dimen_a = 2131165283;
		public static final int dimen_b = 2131165284;
		public static final int dimen_c = 2131165285;
		public static final int dimen_d = 2131165286;
		public static final int dimen_e = 2131165287;
		public static final int dimen_f = 2131165288;
		public static final int dimen_g = 2131165289;
		public static final int dimen_h = 2131165854;
		public static final int dimen_i = 2131165855;
		public static final int dimen_j = 2131165856;
		public static final int dimen_k = 2131165857;
		public static final int dimen_l = 2131165858;
		public static final int dimen_m = 2131165859;
		public static final int dimen_n = 2131165860;
		public static final int dimen_o = 2131165861;
		public static final int dimen_p = 2131165862;
		public static final int dimen_q = 2131165863;
		public static final int dimen_r = 2131165864;
		public static final int dimen_s = 2131165865;
		public static final int dimen_t = 2131165866;
		public static final int dimen_u = 2131165867;
		public static final int dimen_v = 2131165868;

		private DimenIds() {
		}
	}

	/**
	 * Twelve drawable ids, each one more than the last, from 2131231463 to 2131231474.
	 */
	public static final class DrawableIds {
		public static final int drawable_a = 2131231463;
		public static final int drawable_b = 2131231464;
		public static final int drawable_c = 2131231465;
		public static final int drawable_d = 2131231466;
		public static final int drawable_e = 2131231467;
		public static final int drawable_f = 2131231468;
		public static final int drawable_g = 2131231469;
		public static final int drawable_h = 2131231470;
		public static final int drawable_i = 2131231471;
		public static final int drawable_j = 2131231472;
		public static final int drawable_k = 2131231473;
		public static final int drawable_l = 2131231474;

		private DrawableIds() {
		}
	}

	/**
	 * Declaration order here is by name, not by value. view_a to view_z take 2131296276 to
	 * 2131296301 in steps of one, and view_A to view_G carry on from 2131296302. The smallest ids
	 * therefore come after the uppercase names in the listing.
	 */
	public static final class ViewIds {
		public static final int view_A = 2131296302;
		public static final int view_B = 2131296303;
		public static final int view_C = 2131296304;
		public static final int view_D = 2131296305;
		public static final int view_E = 2131296306;
		public static final int view_F = 2131296307;
		public static final int view_G = 2131296308;
		public static final int view_H = 2131296320;
		public static final int view_I = 2131296322;
		public static final int view_J = 2131296325;
		public static final int view_K = 2131296331;
		public static final int view_L = 2131296332;
		public static final int view_M = 2131296362;
		public static final int view_N = 2131296381;
		public static final int view_O = 2131296542;
		public static final int view_P = 2131296616;
		public static final int view_Q = 2131296686;
		public static final int view_R = 2131296723;
		public static final int view_S = 2131296724;
		public static final int view_T = 2131296765;
		public static final int view_U = 2131296770;
		public static final int view_V = 2131296909;
		public static final int view_W = 2131296910;
		public static final int view_X = 2131297021;
		public static final int view_Y = 2131297024;
		public static final int view_Z = 2131297025;
		public static final int view_a = 2131296276;
		/**
		 * view_a0 is one more than view_Z, so the digit-suffixed names continue from the uppercase
		 * run by value.
		 */
		public static final int view_a0 = 2131297026;
		public static final int view_b = 2131296277;
		public static final int view_b0 = 2131297201;
		public static final int view_c = 2131296278;
		public static final int view_c0 = 2131297202;
		public static final int view_d = 2131296279;
		public static final int view_d0 = 2131297317;
		public static final int view_e = 2131296280;
		public static final int view_e0 = 2131297318;
		public static final int view_f = 2131296281;
		public static final int view_f0 = 2131297319;
		public static final int view_g = 2131296282;
		public static final int view_g0 = 2131297320;
		public static final int view_h = 2131296283;
		public static final int view_h0 = 2131297321;
		public static final int view_i = 2131296284;
		public static final int view_i0 = 2131297322;
		public static final int view_j = 2131296285;
		public static final int view_j0 = 2131297323;
		public static final int view_k = 2131296286;
		public static final int view_k0 = 2131297324;
		public static final int view_l = 2131296287;
		public static final int view_l0 = 2131297325;
		public static final int view_m = 2131296288;
		public static final int view_m0 = 2131297326;
		public static final int view_n = 2131296289;
		public static final int view_n0 = 2131297327;
		public static final int view_o = 2131296290;
		public static final int view_o0 = 2131297328;
		public static final int view_p = 2131296291;
		public static final int view_p0 = 2131297329;
		public static final int view_q = 2131296292;
		public static final int view_q0 = 2131297332;
		public static final int view_r = 2131296293;
		public static final int view_r0 = 2131297333;
		public static final int view_s = 2131296294;
		public static final int view_s0 = 2131297360;
		public static final int view_t = 2131296295;
		public static final int view_t0 = 2131297361;
		public static final int view_u = 2131296296;
		public static final int view_v = 2131296297;
		public static final int view_w = 2131296298;
		public static final int view_x = 2131296299;
		public static final int view_y = 2131296300;
		public static final int view_z = 2131296301;

		private ViewIds() {
		}
	}

	/**
	 * Holds a single integer resource id.
	 */
	public static final class IntegerIds {
		public static final int integer_a = 2131362070;

		private IntegerIds() {
		}
	}

	/**
	 * Seven layout ids in ascending order; only some neighbours are consecutive, such as layout_b
	 * and layout_c.
	 */
	public static final class LayoutIds {
		public static final int layout_a = 2131492934;
		public static final int layout_b = 2131493045;
		public static final int layout_c = 2131493046;
		public static final int layout_d = 2131493053;
		public static final int layout_e = 2131493054;
		public static final int layout_f = 2131493058;
		public static final int layout_g = 2131493059;

		private LayoutIds() {
		}
	}

	/**
	 * Holds a single style id.
	 */
	public static final class StyleIds {
		public static final int style_a = 2131886850;

		private StyleIds() {
		}
	}

	/**
	 * Seven string ids in ascending order, with gaps between most neighbours.
	 */
	public static final class StringIds {
		public static final int string_a = 2131952085;
		public static final int string_b = 2131952086;
		public static final int string_c = 2131952088;
		public static final int string_d = 2131952091;
		public static final int string_e = 2131952093;
		public static final int string_f = 2131952452;
		public static final int string_g = 2131952453;

		private StringIds() {
		}
	}

	/**
	 * Holds the attribute id arrays and the int positions used with them. Each array lists its
	 * entries in ascending numeric order. The run of small constants declared right after each
	 * array starts at 0 and has one value per entry. The one exception is styleable_r, where only
	 * 0 to 7 follow it.
	 */
	public static final class StyleableIds {
		/**
		 * 8 and 9 are valid positions only in styleable_C (twelve entries) and styleable_r (ten
		 * entries), the two arrays longer than nine.
		 */
		public static final int styleable_A = 8;
		public static final int styleable_B = 9;
		/**
		 * Twelve entries, none of them an AttrIds value; styleable_D to styleable_O, declared
		 * next, run from 0 to 11, one per entry.
		 */
		public static final int[] styleable_C;
		public static final int styleable_D = 0;
		public static final int styleable_E = 1;
		public static final int styleable_F = 2;
		public static final int styleable_G = 3;
		public static final int styleable_H = 4;
		public static final int styleable_I = 5;
		public static final int styleable_J = 6;
		public static final int styleable_K = 7;
		public static final int styleable_L = 8;
		public static final int styleable_M = 9;
		public static final int styleable_N = 10;
		public static final int styleable_O = 11;
		/**
		 * Two entries, followed by styleable_Q and styleable_R as 0 and 1. Its first value is also
		 * the first entry of styleable_d.
		 */
		public static final int[] styleable_P;
		public static final int styleable_Q = 0;
		public static final int styleable_R = 1;
		/**
		 * Holds the values of attr_o and attr_p, in that order. Position 1, the value of
		 * styleable_c, therefore selects 2130969518, which is attr_p.
		 */
		public static final int[] styleable_a;
		public static final int styleable_b = 0;
		public static final int styleable_c = 1;
		/**
		 * Five entries: three values not found in AttrIds, then attr_a and attr_m. Position 3, the
		 * value of styleable_h, holds 2130968623, which is attr_a.
		 */
		public static final int[] styleable_d;
		public static final int styleable_e = 0;
		public static final int styleable_f = 1;
		public static final int styleable_g = 2;
		public static final int styleable_h = 3;
		public static final int styleable_i = 4;
		/**
		 * Seven entries equal to attr_c through attr_i in order; styleable_k to styleable_q run
		 * from 0 to 6.
		 */
		public static final int[] styleable_j;
		public static final int styleable_k = 0;
		public static final int styleable_l = 1;
		public static final int styleable_m = 2;
		public static final int styleable_n = 3;
		public static final int styleable_o = 4;
		public static final int styleable_p = 5;
		public static final int styleable_q = 6;
		/**
		 * Ten entries: five values not in AttrIds, then attr_b, attr_j, attr_k, attr_l and attr_q.
		 * For example, position 5, the value of styleable_x, holds 2130969048, which is attr_b.
		 */
		public static final int[] styleable_r;
		public static final int styleable_s = 0;
		public static final int styleable_t = 1;
		public static final int styleable_u = 2;
		public static final int styleable_v = 3;
		public static final int styleable_w = 4;
		public static final int styleable_x = 5;
		public static final int styleable_y = 6;
		public static final int styleable_z = 7;

		static {
			// The arrays repeat AttrIds values as literals rather than referring to those
			// constants. The compiler does not link the two, so a changed id has to be edited in
			// both places.
			styleable_a = new int[]{2130969468, 2130969518};
			styleable_d = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969150};
			styleable_j = new int[]{2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056};
			styleable_r = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969048, 2130969057, 2130969058,
					2130969059, 2130969766};
			styleable_C = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
					16844049, 16844050, 16844051};
			styleable_P = new int[]{16843173, 16844052};
		}

		private StyleableIds() {
		}
	}
}

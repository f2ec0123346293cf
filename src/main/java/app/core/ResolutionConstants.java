/*
 * Groups integer constants in one interface; as interface fields they are implicitly public,
 * static and final, so code can reference them directly or inherit them by implementing the
 * interface.
 */
package app.core;

public interface ResolutionConstants {
    /**
     * CONST_F through CONST_J run from 0 to 4, and CONST_K through CONST_M restart at 0, so the
     * same number appears under several names.
     */
    public static final int CONST_F = 0;
    public static final int CONST_G = 1;
    public static final int CONST_H = 2;
    public static final int CONST_I = 3;
    public static final int CONST_J = 4;
    public static final int CONST_K = 0;
    public static final int CONST_L = 1;
    public static final int CONST_M = 2;
    public static final int CONST_N = 1000;
    public static final int CONST_O = 60;
    public static final int CONST_P = 70;
    public static final int CONST_Q = 80;
    /**
     * CONST_F, CONST_K, CONST_R, CONST_N_0, CONST_R_0 and CONST_Y_0 all equal 0; a check against
     * one of them also matches the others, so the value alone cannot tell which constant was
     * meant.
     */
    public static final int CONST_R = 0;
    public static final int CONST_S = 11;
    public static final int CONST_T = 12;
    public static final int CONST_U = 20;
    public static final int CONST_V = 21;
    public static final int CONST_W = 30;
    /**
     * CONST_A through CONST_E run from 2 to 6, overlapping the values of CONST_H, CONST_I and
     * CONST_J.
     */
    public static final int CONST_A = 2;
    public static final int CONST_B = 3;
    public static final int CONST_C = 4;
    public static final int CONST_D = 5;
    public static final int CONST_E = 6;
    /**
     * CONST_G0 and CONST_H0 share the values 20 and 21 with CONST_U and CONST_V.
     */
    public static final int CONST_G0 = 20;
    public static final int CONST_H0 = 21;
    public static final int CONST_I0 = 41;
    public static final int CONST_J0 = 42;
    public static final int CONST_K0 = 200;
    public static final int CONST_L0 = 201;
    public static final int CONST_M0 = 202;
    public static final int CONST_N0 = 203;
    /**
     * CONST_O0 repeats the 1000 of CONST_N.
     */
    public static final int CONST_O0 = 1000;
    public static final int CONST_P0 = 1;
    public static final int CONST_Q0 = 2;
    /**
     * CONST_R0 to CONST_U0 run from 1 to 4; the sequence then jumps to 7, and CONST_W0 through
     * CONST_F0 continue from 10 up to 19.
     */
    public static final int CONST_R0 = 1;
    public static final int CONST_S0 = 2;
    public static final int CONST_T0 = 3;
    public static final int CONST_U0 = 4;
    public static final int CONST_V0 = 7;
    public static final int CONST_W0 = 10;
    public static final int CONST_X0 = 11;
    public static final int CONST_Y0 = 12;
    public static final int CONST_Z0 = 13;
    public static final int CONST_A0 = 14;
    public static final int CONST_B0 = 15;
    public static final int CONST_C0 = 16;
    public static final int CONST_D0 = 17;
    public static final int CONST_E0 = 18;
    public static final int CONST_F0 = 19;
    /**
     * From here on, the numeric suffix of each name equals its value: for example, CONST_W_9000 is
     * 9000 and CONST_X_11 is 11.
     */
    public static final int CONST_A_40 = 40;
    public static final int CONST_A_8 = 8;
    public static final int CONST_B_50 = 50;
    public static final int CONST_B_9 = 9;
    public static final int CONST_C_60 = 60;
    public static final int CONST_D_70 = 70;
    public static final int CONST_E_80 = 80;
    public static final int CONST_F_90 = 90;
    public static final int CONST_G_91 = 91;
    public static final int CONST_H_92 = 92;
    public static final int CONST_I_93 = 93;
    public static final int CONST_J_100 = 100;
    public static final int CONST_K_101 = 101;
    public static final int CONST_L_102 = 102;
    public static final int CONST_M_103 = 103;
    public static final int CONST_N_0 = 0;
    public static final int CONST_O_3 = 3;
    public static final int CONST_P_5 = 5;
    public static final int CONST_Q_8 = 8;
    public static final int CONST_R_0 = 0;
    public static final int CONST_S_1 = 1;
    public static final int CONST_T_1 = 1;
    public static final int CONST_U_4 = 4;
    public static final int CONST_V_5 = 5;
    public static final int CONST_W_9000 = 9000;
    public static final int CONST_W_10 = 10;
    public static final int CONST_X_9001 = 9001;
    public static final int CONST_X_11 = 11;
    public static final int CONST_Y_0 = 0;
    public static final int CONST_Y_12 = 12;
    public static final int CONST_Z_1 = 1;
    public static final int CONST_Z_13 = 13;
}

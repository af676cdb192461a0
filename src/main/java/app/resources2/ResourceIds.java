/*
 * Holds int index constants and int arrays of attribute id values, all static, for other code to
 * read through the class name. The arrays are the lookup tables and the constants are positions
 * within them, so a read takes the form array[index]. Nothing here ties a given constant to a
 * given array, and the only work done at runtime is creating the arrays once when the class is
 * initialized. Each array lists its values in ascending order, and an index means something only
 * against the array it was counted for.
 */
package app.resources2;

// Attribute id arrays and the attribute indexes into them.
public abstract class ResourceIds {
	/**
	 * Each static final int with a constant initializer is a compile-time constant, which javac
	 * copies into every class that reads it. Changing a value here therefore has no effect on
	 * callers that were already compiled until they are rebuilt. Constants are grouped by letter,
	 * and each group has up to ten members that differ only in their trailing digit.
	 */
	public static final int ID_A  = 10;
	public static final int ID_A0 = 15;
	public static final int ID_A2 = 1;
	public static final int ID_A3 = 2;
	/**
	 * Values repeat freely across groups: ID_A4, ID_B1 and ID_C5 are all 0. A value alone is not a
	 * unique key, and it cannot tell which array it was meant for.
	 */
	public static final int ID_A4 = 0;
	public static final int ID_A5 = 6;
	public static final int ID_A6 = 8;
	public static final int ID_A7 = 14;
	/**
	 * An index of 68 needs an array of at least 69 entries. Of the arrays below, only IDS_l7, with
	 * 75 entries, is that long, so using 68 against any other array here would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int ID_A8 = 68;

	/**
	 * The bare-letter constants from ID_A to ID_R rise by one per letter, from 10 up to 27. ID_S
	 * is missing, and the run then restarts at ID_T = 1.
	 */
	public static final int ID_B  = 11;
	public static final int ID_B0 = 16;
	public static final int ID_B1 = 0;
	public static final int ID_B2 = 2;
	public static final int ID_B3 = 3;
	public static final int ID_B4 = 1;
	public static final int ID_B6 = 9;
	public static final int ID_B7 = 15;
	/**
	 * The 8-suffixed constants from ID_A8 to ID_G8 hold 68 through 74. That is one per letter,
	 * with no gaps.
	 */
	public static final int ID_B8 = 69;

	/**
	 * Group C has no 2, 4 or 6 member, so code cannot assume every letter has every digit.
	 */
	public static final int ID_C  = 12;
	public static final int ID_C0 = 17;
	public static final int ID_C1 = 1;
	public static final int ID_C3 = 4;
	public static final int ID_C5 = 0;
	public static final int ID_C7 = 16;
	public static final int ID_C8 = 70;

	public static final int ID_D  = 13;
	public static final int ID_D0 = 18;
	public static final int ID_D1 = 2;
	public static final int ID_D3 = 5;
	/**
	 * Within group D, ID_D4 and ID_D6 both hold 0, and ID_D1 and ID_D5 both hold 2. Either these
	 * pairs index different arrays, or they name the same position twice.
	 */
	public static final int ID_D4 = 0;
	public static final int ID_D5 = 2;
	public static final int ID_D6 = 0;
	public static final int ID_D7 = 17;
	public static final int ID_D8 = 71;

	public static final int ID_E  = 14;
	public static final int ID_E0 = 19;
	public static final int ID_E1 = 3;
	public static final int ID_E2 = 0;
	public static final int ID_E4 = 1;
	public static final int ID_E5 = 3;
	public static final int ID_E7 = 18;
	public static final int ID_E8 = 72;

	public static final int ID_F  = 15;
	public static final int ID_F0 = 20;
	public static final int ID_F1 = 4;
	public static final int ID_F2 = 1;
	public static final int ID_F3 = 0;
	public static final int ID_F5 = 4;
	public static final int ID_F6 = 0;
	public static final int ID_F7 = 19;
	public static final int ID_F8 = 73;

	public static final int ID_G  = 16;
	public static final int ID_G0 = 21;
	public static final int ID_G1 = 5;
	public static final int ID_G2 = 2;
	public static final int ID_G3 = 2;
	public static final int ID_G5 = 5;
	public static final int ID_G7 = 20;
	public static final int ID_G8 = 74;

	public static final int ID_H  = 17;
	/**
	 * The 0-suffixed run goes from ID_A0 = 15 up to ID_H0 = 22 and then jumps to ID_I0 = 24. No
	 * 0-suffixed constant in this run holds 23.
	 */
	public static final int ID_H0 = 22;
	public static final int ID_H1 = 6;
	public static final int ID_H2 = 3;
	public static final int ID_H3 = 4;
	public static final int ID_H4 = 0;
	public static final int ID_H5 = 6;
	/**
	 * Group H stops at ID_H7, with no 6 or 8 member.
	 */
	public static final int ID_H7 = 21;

	public static final int ID_I  = 18;
	public static final int ID_I0 = 24;
	public static final int ID_I2 = 4;
	public static final int ID_I3 = 7;
	public static final int ID_I4 = 1;
	public static final int ID_I5 = 7;
	public static final int ID_I6 = 0;
	public static final int ID_I7 = 22;
	/**
	 * ID_I8 falls back to 0, after ID_A8 to ID_G8 ran from 68 to 74. Constants that share a suffix
	 * digit therefore do not share one sequence.
	 */
	public static final int ID_I8 = 0;

	public static final int ID_J  = 19;
	/**
	 * Group J has no 0, 2 or 3 member and no bare-letter gap. Its 8 member continues from ID_I8,
	 * so ID_J8 is 1.
	 */
	public static final int ID_J1 = 0;
	public static final int ID_J4 = 2;
	public static final int ID_J5 = 8;
	public static final int ID_J6 = 1;
	public static final int ID_J7 = 23;
	public static final int ID_J8 = 1;

	public static final int ID_K  = 20;
	/**
	 * ID_K0 starts a fresh 0-suffixed run at 0, so ID_K0 and ID_A0 (15) are unrelated positions.
	 */
	public static final int ID_K0 = 0;
	public static final int ID_K1 = 1;
	public static final int ID_K3 = 1;
	public static final int ID_K4 = 3;
	public static final int ID_K5 = 9;
	public static final int ID_K6 = 2;
	public static final int ID_K7 = 24;
	public static final int ID_K8 = 2;

	public static final int ID_L  = 21;
	public static final int ID_L1 = 2;
	public static final int ID_L2 = 0;
	public static final int ID_L3 = 2;
	public static final int ID_L4 = 4;
	public static final int ID_L5 = 10;
	public static final int ID_L6 = 3;
	public static final int ID_L7 = 25;

	public static final int ID_M  = 22;
	public static final int ID_M0 = 0;
	public static final int ID_M1 = 3;
	public static final int ID_M2 = 1;
	public static final int ID_M3 = 3;
	public static final int ID_M5 = 11;
	public static final int ID_M6 = 4;
	public static final int ID_M7 = 26;
	public static final int ID_M8 = 0;

	public static final int ID_N  = 23;
	public static final int ID_N0 = 1;
	public static final int ID_N1 = 4;
	public static final int ID_N2 = 2;
	public static final int ID_N3 = 4;
	public static final int ID_N4 = 0;
	public static final int ID_N5 = 12;
	public static final int ID_N6 = 5;
	public static final int ID_N7 = 27;
	public static final int ID_N8 = 1;

	public static final int ID_O  = 24;
	/**
	 * ID_O0 is 3 after ID_N0 is 1, so this 0-suffixed run skips 2.
	 */
	public static final int ID_O0 = 3;
	public static final int ID_O2 = 3;
	public static final int ID_O3 = 5;
	public static final int ID_O4 = 1;
	public static final int ID_O5 = 13;
	public static final int ID_O6 = 6;
	public static final int ID_O7 = 28;
	public static final int ID_O8 = 2;

	public static final int ID_P  = 25;
	public static final int ID_P0 = 4;
	public static final int ID_P1 = 0;
	public static final int ID_P2 = 4;
	public static final int ID_P3 = 7;
	public static final int ID_P4 = 2;
	public static final int ID_P5 = 14;
	public static final int ID_P6 = 7;
	public static final int ID_P7 = 29;
	public static final int ID_P8 = 3;

	public static final int ID_Q  = 26;
	public static final int ID_Q0 = 5;
	public static final int ID_Q1 = 1;
	public static final int ID_Q3 = 8;
	public static final int ID_Q5 = 15;
	public static final int ID_Q6 = 8;
	public static final int ID_Q7 = 30;
	public static final int ID_Q8 = 4;

	public static final int ID_R  = 27;
	public static final int ID_R0 = 6;
	public static final int ID_R3 = 9;
	public static final int ID_R5 = 16;
	public static final int ID_R6 = 9;
	public static final int ID_R7 = 31;
	public static final int ID_R8 = 5;

	/**
	 * Group S has no bare ID_S constant. The same is true of groups a, k, l and p below, so a name
	 * built from the letter alone does not always exist.
	 */
	public static final int ID_S0 = 7;
	public static final int ID_S1 = 0;
	public static final int ID_S2 = 0;
	public static final int ID_S3 = 10;
	public static final int ID_S4 = 0;
	public static final int ID_S5 = 17;
	public static final int ID_S6 = 10;
	public static final int ID_S7 = 32;
	public static final int ID_S8 = 6;

	/**
	 * ID_T restarts the bare-letter count at 1. It runs through ID_Z = 7, so ID_T to ID_Z reuse
	 * values already held by other constants.
	 */
	public static final int ID_T  = 1;
	public static final int ID_T0 = 8;
	public static final int ID_T1 = 1;
	public static final int ID_T2 = 1;
	public static final int ID_T4 = 1;
	public static final int ID_T5 = 18;
	public static final int ID_T6 = 11;
	public static final int ID_T7 = 33;
	public static final int ID_T8 = 7;

	public static final int ID_U  = 2;
	public static final int ID_U0 = 9;
	public static final int ID_U1 = 2;
	public static final int ID_U2 = 2;
	public static final int ID_U3 = 0;
	public static final int ID_U4 = 2;
	public static final int ID_U5 = 19;
	public static final int ID_U6 = 12;
	public static final int ID_U7 = 34;
	public static final int ID_U8 = 8;

	public static final int ID_V  = 3;
	public static final int ID_V0 = 10;
	public static final int ID_V2 = 3;
	public static final int ID_V3 = 1;
	public static final int ID_V4 = 3;
	public static final int ID_V5 = 20;
	public static final int ID_V6 = 13;
	public static final int ID_V7 = 35;

	public static final int ID_W  = 4;
	public static final int ID_W0 = 11;
	public static final int ID_W2 = 4;
	public static final int ID_W3 = 2;
	public static final int ID_W4 = 4;
	public static final int ID_W5 = 21;
	public static final int ID_W6 = 14;
	public static final int ID_W7 = 36;

	public static final int ID_X  = 5;
	public static final int ID_X0 = 12;
	public static final int ID_X2 = 5;
	public static final int ID_X3 = 3;
	public static final int ID_X5 = 22;
	public static final int ID_X6 = 15;
	public static final int ID_X7 = 37;

	public static final int ID_Y  = 6;
	public static final int ID_Y0 = 13;
	public static final int ID_Y2 = 6;
	public static final int ID_Y3 = 4;
	public static final int ID_Y5 = 23;
	public static final int ID_Y6 = 16;
	public static final int ID_Y7 = 38;

	public static final int ID_Z  = 7;
	public static final int ID_Z0 = 14;
	public static final int ID_Z3 = 5;
	public static final int ID_Z5 = 24;
	public static final int ID_Z6 = 17;
	public static final int ID_Z7 = 39;

	/**
	 * Java names are case-sensitive, so ID_a0 (8) and ID_A0 (15) are different constants. Writing
	 * the wrong case compiles without error whenever the other name also exists.
	 */
	public static final int ID_a0 = 8;
	public static final int ID_a1 = 15;
	public static final int ID_a2 = 0;
	public static final int ID_a3 = 0;
	public static final int ID_a4 = 6;
	public static final int ID_a6 = 25;
	public static final int ID_a7 = 18;
	public static final int ID_a8 = 40;

	/**
	 * A new bare-letter run starts at ID_b = 0 and climbs by one to ID_j = 8. Later runs start
	 * again at ID_m = 0 and at ID_q = 0.
	 */
	public static final int ID_b  = 0;
	public static final int ID_b0 = 9;
	public static final int ID_b1 = 16;
	public static final int ID_b2 = 1;
	public static final int ID_b3 = 1;
	public static final int ID_b4 = 7;
	public static final int ID_b6 = 26;
	public static final int ID_b7 = 19;
	public static final int ID_b8 = 41;

	public static final int ID_c  = 1;
	public static final int ID_c0 = 10;
	public static final int ID_c1 = 17;
	public static final int ID_c3 = 2;
	public static final int ID_c4 = 8;
	public static final int ID_c5 = 0;
	public static final int ID_c6 = 27;
	public static final int ID_c7 = 20;
	public static final int ID_c8 = 42;

	public static final int ID_d  = 2;
	public static final int ID_d0 = 11;
	public static final int ID_d1 = 18;
	public static final int ID_d2 = 0;
	public static final int ID_d3 = 3;
	public static final int ID_d4 = 9;
	public static final int ID_d6 = 28;
	public static final int ID_d7 = 21;
	public static final int ID_d8 = 43;

	public static final int ID_e  = 3;
	public static final int ID_e0 = 12;
	public static final int ID_e1 = 19;
	public static final int ID_e2 = 1;
	public static final int ID_e3 = 4;
	public static final int ID_e6 = 29;
	public static final int ID_e7 = 22;
	public static final int ID_e8 = 44;

	public static final int ID_f  = 4;
	public static final int ID_f0 = 13;
	public static final int ID_f1 = 20;
	public static final int ID_f2 = 2;
	public static final int ID_f3 = 5;
	public static final int ID_f6 = 30;
	public static final int ID_f7 = 23;
	public static final int ID_f8 = 45;

	public static final int ID_g  = 5;
	public static final int ID_g0 = 14;
	public static final int ID_g1 = 21;
	public static final int ID_g2 = 3;
	public static final int ID_g3 = 6;
	public static final int ID_g4 = 0;
	public static final int ID_g5 = 0;
	public static final int ID_g6 = 31;
	public static final int ID_g7 = 24;
	public static final int ID_g8 = 46;

	public static final int ID_h  = 6;
	public static final int ID_h0 = 15;
	public static final int ID_h1 = 22;
	public static final int ID_h2 = 4;
	public static final int ID_h3 = 7;
	public static final int ID_h4 = 1;
	public static final int ID_h6 = 32;
	public static final int ID_h7 = 25;
	public static final int ID_h8 = 47;

	public static final int ID_i  = 7;
	public static final int ID_i1 = 23;
	public static final int ID_i2 = 5;
	public static final int ID_i3 = 8;
	public static final int ID_i4 = 2;
	public static final int ID_i6 = 33;
	public static final int ID_i7 = 26;
	public static final int ID_i8 = 48;

	public static final int ID_j  = 8;
	public static final int ID_j1 = 24;
	public static final int ID_j2 = 6;
	public static final int ID_j3 = 9;
	public static final int ID_j4 = 3;
	public static final int ID_j6 = 34;
	public static final int ID_j8 = 49;

	public static final int ID_k1 = 25;
	public static final int ID_k2 = 7;
	public static final int ID_k3 = 10;
	public static final int ID_k4 = 4;
	public static final int ID_k5 = 0;
	public static final int ID_k6 = 35;
	/**
	 * ID_k7 and ID_m7 both hold 0, and ID_n7 is 1. With no ID_l7 constant between them, the
	 * 7-suffixed run restarts twice here.
	 */
	public static final int ID_k7 = 0;
	public static final int ID_k8 = 50;

	/**
	 * ID_l0 holds 0, and the lowercase 0-suffixed run climbs from here by one per letter, through
	 * ID_z0 = 14.
	 */
	public static final int ID_l0 = 0;
	public static final int ID_l1 = 26;
	public static final int ID_l2 = 8;
	public static final int ID_l3 = 11;
	public static final int ID_l4 = 6;
	public static final int ID_l5 = 1;
	public static final int ID_l6 = 36;
	public static final int ID_l8 = 51;

	public static final int ID_m  = 0;
	public static final int ID_m0 = 1;
	public static final int ID_m1 = 27;
	public static final int ID_m2 = 9;
	public static final int ID_m3 = 12;
	public static final int ID_m4 = 7;
	public static final int ID_m5 = 2;
	public static final int ID_m6 = 37;
	public static final int ID_m7 = 0;
	public static final int ID_m8 = 52;

	public static final int ID_n  = 1;
	public static final int ID_n0 = 2;
	public static final int ID_n1 = 28;
	public static final int ID_n2 = 10;
	public static final int ID_n3 = 13;
	public static final int ID_n4 = 8;
	public static final int ID_n5 = 3;
	public static final int ID_n6 = 38;
	public static final int ID_n7 = 1;
	public static final int ID_n8 = 53;

	public static final int ID_o  = 2;
	public static final int ID_o0 = 3;
	public static final int ID_o1 = 29;
	public static final int ID_o2 = 11;
	public static final int ID_o3 = 14;
	public static final int ID_o4 = 9;
	public static final int ID_o5 = 4;
	public static final int ID_o6 = 39;
	public static final int ID_o7 = 2;
	public static final int ID_o8 = 54;

	public static final int ID_p0 = 4;
	public static final int ID_p1 = 30;
	public static final int ID_p2 = 12;
	public static final int ID_p3 = 15;
	public static final int ID_p4 = 10;
	public static final int ID_p5 = 5;
	public static final int ID_p6 = 40;
	public static final int ID_p7 = 3;
	public static final int ID_p8 = 55;

	public static final int ID_q  = 0;
	public static final int ID_q0 = 5;
	public static final int ID_q1 = 31;
	/**
	 * ID_q2 is 15 after ID_p2 is 12, so the 2-suffixed run skips 13 and 14. It then continues with
	 * ID_r2 = 16.
	 */
	public static final int ID_q2 = 15;
	public static final int ID_q3 = 16;
	public static final int ID_q5 = 6;
	public static final int ID_q7 = 4;
	public static final int ID_q8 = 56;

	public static final int ID_r  = 1;
	public static final int ID_r0 = 6;
	public static final int ID_r1 = 32;
	public static final int ID_r2 = 16;
	public static final int ID_r3 = 17;
	public static final int ID_r5 = 7;
	public static final int ID_r7 = 5;
	public static final int ID_r8 = 57;

	public static final int ID_s  = 2;
	public static final int ID_s0 = 7;
	public static final int ID_s1 = 33;
	public static final int ID_s3 = 18;
	public static final int ID_s4 = 0;
	public static final int ID_s5 = 8;
	public static final int ID_s6 = 0;
	public static final int ID_s7 = 6;
	public static final int ID_s8 = 58;

	public static final int ID_t  = 3;
	public static final int ID_t0 = 8;
	public static final int ID_t1 = 34;
	public static final int ID_t2 = 0;
	public static final int ID_t3 = 19;
	public static final int ID_t4 = 1;
	public static final int ID_t5 = 9;
	public static final int ID_t6 = 1;
	public static final int ID_t7 = 7;
	public static final int ID_t8 = 59;

	public static final int ID_u  = 4;
	public static final int ID_u0 = 9;
	public static final int ID_u1 = 35;
	/**
	 * ID_u3 is 21 after ID_t3 is 19, so the lowercase 3-suffixed run skips 20.
	 */
	public static final int ID_u3 = 21;
	public static final int ID_u4 = 2;
	public static final int ID_u6 = 2;
	public static final int ID_u7 = 8;
	public static final int ID_u8 = 60;

	public static final int ID_v  = 5;
	public static final int ID_v0 = 10;
	public static final int ID_v1 = 36;
	public static final int ID_v3 = 22;
	public static final int ID_v4 = 3;
	public static final int ID_v6 = 3;
	public static final int ID_v7 = 9;
	public static final int ID_v8 = 61;

	public static final int ID_w  = 6;
	public static final int ID_w0 = 11;
	public static final int ID_w1 = 37;
	public static final int ID_w2 = 0;
	public static final int ID_w3 = 23;
	public static final int ID_w5 = 2;
	public static final int ID_w6 = 4;
	public static final int ID_w7 = 10;
	public static final int ID_w8 = 62;

	public static final int ID_x  = 7;
	public static final int ID_x0 = 12;
	/**
	 * The lowercase 1-suffixed run climbs from ID_a1 = 15 to ID_w1 = 37. It then jumps to 39 here,
	 * skipping 38, and goes on to ID_z1 = 41.
	 */
	public static final int ID_x1 = 39;
	public static final int ID_x2 = 1;
	public static final int ID_x4 = 0;
	public static final int ID_x5 = 3;
	public static final int ID_x6 = 5;
	public static final int ID_x7 = 11;
	/**
	 * The lowercase 8-suffixed run covers 40 to 62 from ID_a8 to ID_w8, then resumes at 65. ID_z8
	 * = 67 then leads straight into ID_A8 = 68.
	 */
	public static final int ID_x8 = 65;

	public static final int ID_y  = 8;
	public static final int ID_y0 = 13;
	public static final int ID_y1 = 40;
	public static final int ID_y3 = 0;
	public static final int ID_y4 = 1;
	public static final int ID_y5 = 4;
	public static final int ID_y6 = 6;
	public static final int ID_y7 = 12;
	public static final int ID_y8 = 66;

	public static final int ID_z  = 9;
	public static final int ID_z0 = 14;
	public static final int ID_z1 = 41;
	public static final int ID_z2 = 0;
	public static final int ID_z3 = 1;
	public static final int ID_z5 = 5;
	public static final int ID_z6 = 7;
	public static final int ID_z7 = 13;
	public static final int ID_z8 = 67;

	/**
	 * Each array is built once, when the class is initialized. Valid indexes run from 0 to length
	 * minus 1, which for this 9-entry array means 0 to 8. Inserting a value in ascending position
	 * shifts every later entry up by one, so every index constant counted against this array past
	 * that point would need the same shift.
	 */
	public static final int[] IDS_a  = { 16842964, 16843919, 16844096, 2130969566, 2130969604, 2130969985, 2130969986, 2130969987, 2130970440 };
	public static final int[] IDS_k  = { 2130970431, 2130970432, 2130970436, 2130970437 };
	public static final int[] IDS_l  = { 2130969981, 2130969982, 2130969983 };
	/**
	 * This array has 28 entries, so only indexes 0 to 27 can be read from it.
	 */
	public static final int[] IDS_p  = { 2130969138, 2130969156, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969761, 2130969762, 2130969908, 2130970101, 2130970106, 2130970197, 2130970199, 2130970720, 2130970721 };
	/**
	 * This array has 16 entries, indexes 0 to 15. Only its first value lies in the lower numeric
	 * range; the other 15 lie in the higher one.
	 */
	public static final int[] IDS_S  = { 16843065, 2130969746, 2130969843, 2130969846, 2130969851, 2130970120, 2130970366, 2130970368, 2130970676, 2130970679, 2130970696, 2130970736, 2130970742, 2130970744, 2130970745, 2130970746 };
	public static final int[] IDS_i0 = { 2130968883, 2130969164, 2130969566, 2130969638, 2130969639, 2130969640, 2130969641, 2130969643, 2130969644, 2130969645, 2130969750, 2130970114, 2130970188, 2130970213, 2130970215, 2130970216, 2130970297 };
	public static final int[] IDS_j0 = { 16843072, 2130969407, 2130969870, 2130970341, 2130970352 };
	/**
	 * This array has 25 entries. Its first five values are identical to the first five of IDS_v5,
	 * so indexes 0 to 4 read the same values from both arrays, while any higher index differs.
	 */
	public static final int[] IDS_k0 = { 16843039, 16843040, 16843840, 2130969164, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969197, 2130969198, 2130969199, 2130969200, 2130969719, 2130970039, 2130970040, 2130970041, 2130970213, 2130970215, 2130970216, 2130970220, 2130970341, 2130970352, 2130970365 };
	public static final int[] IDS_J0 = { 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262 };
	/**
	 * This array has 42 entries, indexes 0 to 41. It is one of the longer tables here, so most
	 * index constants above 41 cannot be used with it.
	 */
	public static final int[] IDS_L0 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130969273, 2130969274, 2130969278, 2130969279, 2130969282, 2130969283, 2130969284, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969297, 2130969298, 2130969299, 2130969301, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969588, 2130969747, 2130969765, 2130969771, 2130970300, 2130970341, 2130970352, 2130970371, 2130970575, 2130970590 };
	public static final int[] IDS_A1 = { 2130969272, 2130969293, 2130969294, 2130969295, 2130970338, 2130970386, 2130970388 };
	public static final int[] IDS_I1 = { 2130969842, 2130969845, 2130969847, 2130969849, 2130969850 };
	public static final int[] IDS_O1 = { 2130969314, 2130969317 };
	public static final int[] IDS_R1 = { 2130969315, 2130970073, 2130970339 };
	/**
	 * This array has 33 entries, indexes 0 to 32.
	 */
	public static final int[] IDS_V1 = { 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969448, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969637, 2130969713, 2130970105, 2130970310, 2130970312, 2130970441, 2130970453, 2130970455, 2130970643, 2130970645, 2130970646, 2130970653, 2130970654, 2130970657, 2130970661 };
	public static final int[] IDS_W1 = { 2130969919, 2130969920 };
	/**
	 * All three values here also appear in IDS_k0, but at different positions. For example,
	 * 2130969164 is index 0 here and index 3 in IDS_k0.
	 */
	public static final int[] IDS_X1 = { 2130969164, 2130970213, 2130970220 };
	public static final int[] IDS_Y1 = { 2130969329, 2130969566, 2130969627, 2130969628, 2130969747, 2130970371, 2130970378 };
	public static final int[] IDS_Z1 = { 2130969188, 2130969189 };
	public static final int[] IDS_c2 = { 16842766, 2130969164, 2130969165, 2130969205, 2130969566, 2130969588, 2130969646, 2130969651, 2130969747, 2130969763, 2130970104, 2130970271, 2130970300, 2130970341, 2130970352, 2130970371, 2130970715 };
	/**
	 * This array has a single entry, so 0 is its only valid index. Its value equals IDS_Z1[0].
	 */
	public static final int[] IDS_s2 = { 2130969188 };
	/**
	 * The last four values of this array are the first four of IDS_C2. The same value therefore
	 * sits one position later here: 2130970037 is index 1 here and index 0 in IDS_C2.
	 */
	public static final int[] IDS_u2 = { 2130969164, 2130970037, 2130970039, 2130970040, 2130970041 };
	public static final int[] IDS_v2 = { 2130969758, 2130969991 };
	public static final int[] IDS_y2 = { 16843017, 16843264, 2130969715 };
	public static final int[] IDS_C2 = { 2130970037, 2130970039, 2130970040, 2130970041, 2130970213, 2130970215, 2130970216, 2130970218, 2130970220 };
	public static final int[] IDS_D2 = { 2130969841, 2130969848, 2130970692, 2130970694, 2130970695 };
	public static final int[] IDS_J2 = { 2130969415, 2130969416, 2130969431, 2130969846, 2130969850 };
	public static final int[] IDS_K2 = { 2130969157, 2130969158, 2130969159, 2130969160, 2130969164 };
	public static final int[] IDS_Q2 = { 2130970042, 2130970043, 2130970044, 2130970045, 2130970046, 2130970047 };
	public static final int[] IDS_R2 = { 16843296, 16843916, 2130969554, 2130970381, 2130970382, 2130970383, 2130970384 };
	/**
	 * This array has 24 entries, indexes 0 to 23.
	 */
	public static final int[] IDS_Z2 = { 16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130969164, 2130969165, 2130969466, 2130969566, 2130969764, 2130969766, 2130969768, 2130969769, 2130969772, 2130969773, 2130970207, 2130970300, 2130970341, 2130970352, 2130970444, 2130970445, 2130970659 };
	public static final int[] IDS_x3 = { 16842766, 16843027, 2130969239, 2130969854, 2130970341, 2130970352 };
	public static final int[] IDS_E3 = { 16842766, 16843027, 2130969271, 2130969854, 2130970338, 2130970341, 2130970352, 2130970388 };
	public static final int[] IDS_J3 = { 16843277, 2130969164, 2130969497, 2130969498, 2130969499, 2130969500, 2130970195, 2130970284, 2130970763, 2130970764, 2130970765 };
	public static final int[] IDS_T3 = { 16843191, 16843192, 16843193, 16843194, 2130969867, 2130969881, 2130969882, 2130969889, 2130969890, 2130969895 };
	public static final int[] IDS_e4 = { 16843237, 2130969247, 2130969273, 2130969275, 2130969276, 2130969277, 2130969278, 2130970300, 2130970341, 2130970352, 2130970433, 2130970444, 2130970445 };
	public static final int[] IDS_f4 = { 16843015, 2130969231, 2130969233, 2130969235, 2130969236, 2130969242, 2130969263, 2130969280, 2130969592, 2130969599, 2130970717 };
	public static final int[] IDS_q4 = { 2130970434, 2130970435 };
	public static final int[] IDS_r4 = { 2130969525, 2130969527, 2130969528, 2130969530, 2130969910 };
	public static final int[] IDS_w4 = { 2130969242, 2130970717 };
	/**
	 * This array holds just the pair 2130970341 and 2130970352. The same pair appears next to each
	 * other in several larger arrays here, such as IDS_j0, IDS_L0 and IDS_r6, each time at a
	 * different index.
	 */
	public static final int[] IDS_z4 = { 2130970341, 2130970352 };
	public static final int[] IDS_C4 = { 2130969494, 2130970443 };
	public static final int[] IDS_F4 = { 2130970601, 2130970602, 2130970603, 2130970604, 2130970681, 2130970682, 2130970683 };
	public static final int[] IDS_G4 = { 16843958, 16844144, 16844159, 2130969710, 2130969990 };
	/**
	 * 2130969990 is index 2 here but index 4 in IDS_G4. Reading with an index counted for the
	 * other array would give a different value, or throw once the index reaches 3.
	 */
	public static final int[] IDS_M4 = { 16842804, 16844159, 2130969990 };
	public static final int[] IDS_Q4 = { 2130969164, 2130969316, 2130969899 };
	public static final int[] IDS_R4 = { 2130970010, 2130970012, 2130970188, 2130970454, 2130970644 };
	public static final int[] IDS_X4 = { 16843093, 16843097, 16843173, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969612, 2130969626, 2130970038, 2130970341 };
	public static final int[] IDS_Y4 = { 2130968877, 2130969164, 2130969566, 2130969759, 2130969760, 2130969767, 2130969865, 2130969866, 2130969868, 2130969871, 2130969873, 2130969874, 2130969878, 2130969879, 2130969880, 2130969892, 2130969893, 2130969894, 2130969895, 2130969903, 2130969904, 2130969907, 2130970111, 2130970113 };
	public static final int[] IDS_Z4 = { 2130969328, 2130969440, 2130969604, 2130969611, 2130969613, 2130969614, 2130969739, 2130969740, 2130969876, 2130969888, 2130970115, 2130970213, 2130970218, 2130970220, 2130970313, 2130970341, 2130970352, 2130970451 };
	/**
	 * This array has 38 entries, indexes 0 to 37.
	 */
	public static final int[] IDS_a5 = { 16842931, 16842964, 16842973, 16843039, 2130969208, 2130969527, 2130969528, 2130969552, 2130969566, 2130969585, 2130969739, 2130969866, 2130969869, 2130969872, 2130969873, 2130969874, 2130969875, 2130969880, 2130969881, 2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969891, 2130969893, 2130969895, 2130969896, 2130970113, 2130970341, 2130970352, 2130970428, 2130970447, 2130970448, 2130970449, 2130970450, 2130970671 };
	/**
	 * Like IDS_e5, IDS_f5, IDS_C6, IDS_E6 and IDS_j7, this array has one entry, so any index other
	 * than 0 throws.
	 */
	public static final int[] IDS_b5 = { 2130970073 };
	public static final int[] IDS_d5 = { 2130970121, 2130970719 };
	public static final int[] IDS_e5 = { 2130969855 };
	public static final int[] IDS_f5 = { 2130969196 };
	public static final int[] IDS_h5 = { 16842804, 16843039, 16843087, 16843088, 2130969164, 2130969502, 2130969504, 2130969566, 2130969714, 2130969748, 2130969985, 2130969986, 2130970188, 2130970444, 2130970445, 2130970572, 2130970642 };
	public static final int[] IDS_i5 = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968900, 2130968901, 2130969141, 2130969154, 2130969164, 2130969318, 2130969406, 2130969503, 2130969721, 2130969739, 2130969748, 2130969774, 2130969912, 2130970278, 2130970279, 2130970324, 2130970325, 2130970326, 2130970452, 2130970462, 2130970716, 2130970728 };
	public static final int[] IDS_j5 = { 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471 };
	public static final int[] IDS_u5 = { 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130970341, 2130970352, 2130970444, 2130970445 };
	public static final int[] IDS_v5 = { 16843039, 16843040, 16843840, 2130969164, 2130969190, 2130969460, 2130970341, 2130970352 };
	/**
	 * This array has 41 entries, indexes 0 to 40. Six of its values lie in the lower numeric range
	 * and 35 in the higher one.
	 */
	public static final int[] IDS_B5 = { 16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130969264, 2130969735, 2130969736, 2130969902, 2130969905, 2130970122, 2130970597, 2130970599, 2130970600, 2130970605, 2130970606, 2130970607, 2130970611, 2130970612, 2130970613, 2130970614, 2130970615, 2130970619, 2130970620, 2130970621, 2130970622, 2130970676, 2130970677, 2130970678, 2130970680, 2130970684, 2130970685, 2130970686, 2130970687, 2130970688, 2130970689, 2130970690, 2130970691, 2130970693, 2130970695 };
	public static final int[] IDS_q6 = { 2130970391, 2130970392, 2130970393 };
	public static final int[] IDS_r6 = { 16843039, 2130968875, 2130968904, 2130969161, 2130969164, 2130969165, 2130969566, 2130970099, 2130970341, 2130970352 };
	public static final int[] IDS_C6 = { 2130970748 };
	public static final int[] IDS_E6 = { 2130970717 };
	public static final int[] IDS_G6 = { 16842754, 16842994, 16843087 };
	/**
	 * This array has 27 entries, indexes 0 to 26. Its values step mostly by one, but 2130970476,
	 * 2130970498, 2130970501 and 2130970504 are absent, so position and value do not differ by a
	 * fixed amount.
	 */
	public static final int[] IDS_H6 = { 2130970475, 2130970477, 2130970478, 2130970479, 2130970480, 2130970481, 2130970482, 2130970483, 2130970484, 2130970485, 2130970486, 2130970487, 2130970488, 2130970489, 2130970490, 2130970491, 2130970492, 2130970493, 2130970494, 2130970495, 2130970496, 2130970497, 2130970499, 2130970500, 2130970502, 2130970503, 2130970505 };
	public static final int[] IDS_j7 = { 2130970580 };
	/**
	 * At 75 entries, indexes 0 to 74, this is the longest array here. It is the only one long
	 * enough for index constants from 42 up to 74, such as ID_A8 = 68 or ID_G8 = 74.
	 */
	public static final int[] IDS_l7 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969481, 2130969482, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969598, 2130969600, 2130969601, 2130969610, 2130969742, 2130969743, 2130969744, 2130969745, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130970225, 2130970226, 2130970227, 2130970228, 2130970229, 2130970241, 2130970242, 2130970243, 2130970267, 2130970268, 2130970269, 2130970341, 2130970352, 2130970421, 2130970422, 2130970423, 2130970424, 2130970425, 2130970426, 2130970427, 2130970459, 2130970460, 2130970461 };
	public static final int[] IDS_H8 = { 16842804, 2130969586, 2130969587 };
	/**
	 * This array has 9 entries, indexes 0 to 8. It shares 16842804 at index 0 with IDS_H8 and
	 * IDS_L0, so index 0 happens to read the same value from all three.
	 */
	public static final int[] IDS_L8 = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130969164, 2130970370 };
}

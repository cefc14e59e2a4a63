/*
 * Turns one 8x8 block of ints into variable-length code words. encodeBlock runs the in-place
 * integer DCT, quantizes each coefficient and lists the nonzero AC terms in zigzag order as
 * (zero-run, value) pairs. It then replaces each pair, and the DC difference, with code bits and a
 * bit length taken from the static tables. Results come back in the caller's run and level arrays,
 * which are overwritten in place, and through the returned DC value, which the caller passes back
 * as lastDC for the next block of the same kind. slowdct computes the same 2-D transform directly
 * in double precision.
 */
package SOMA.agent;

public class MPEGUtil {

    /**
     * Two-pass separable integer DCT, done in place on a 64-entry row-major block. Each pass runs
     * a 1-D butterfly over the eight rows of its input and writes output k of row r to index
     * k*8+r, so results are transposed. The second pass therefore writes frequency (u, v) to
     * block[v*8+u], the layout slowdct uses. Example: 64 samples of 10 give 28 per row after the
     * first pass and 79 at block[0] after the second, one below the exact 80 because each shift
     * rounds down.
     */
    public static void dct(int[] block) {
        int[] transformed = new int[64];
        int[] tempInput = block;
        int[] tempOutput = transformed;

        int tmp0, tmp1, tmp2, tmp3, tmp4, tmp5, tmp6, tmp7;
        int tmp10, tmp11, tmp12, tmp13;
        int z1, z2, z3, z4;
        int col, dataOff;

        // cosine and sine factors scaled by 4096
        int c0 = 799; // cos(7 * PI / 16)
        int c1 = 1567; // cos(6 * PI / 16)
        int c2 = 2276; // cos(5 * PI / 16)
        int c3 = 2896; // cos(4 * PI / 16)
        int c4 = 3406; // cos(3 * PI / 16)
        int c5 = 3784; // cos(2 * PI / 16)
        int c6 = 4017; // cos(1 * PI / 16)
        int c7 = 4017; // sin(7 * PI / 16)
        int c8 = 3784; // sin(6 * PI / 16)
        int c9 = 3406; // sin(5 * PI / 16)
        int c10 = 2896; // sin(4 * PI / 16)
        int c11 = 2276; // sin(3 * PI / 16)
        int c12 = 1567; // sin(2 * PI / 16)
        int c13 = 799; // sin(1 * PI / 16)

        int dctPass, dctIteration;
        int blockWidth = 8;

        // two passes: each one transforms the rows and writes them transposed
        for (dctPass = 0; dctPass < 2; dctPass++) {
            for (dctIteration = 0, col = 0, dataOff = 0; dctIteration < blockWidth; dctIteration++, col++, dataOff += blockWidth) {
                tmp0 = tempInput[0 + dataOff] + tempInput[7 + dataOff];
                tmp1 = tempInput[1 + dataOff] + tempInput[6 + dataOff];
                tmp2 = tempInput[2 + dataOff] + tempInput[5 + dataOff];
                tmp3 = tempInput[3 + dataOff] + tempInput[4 + dataOff];
                tmp4 = tempInput[3 + dataOff] - tempInput[4 + dataOff];
                tmp5 = tempInput[2 + dataOff] - tempInput[5 + dataOff];
                tmp6 = tempInput[1 + dataOff] - tempInput[6 + dataOff];
                tmp7 = tempInput[0 + dataOff] - tempInput[7 + dataOff];
                tmp10 = tmp0 + tmp3;
                tmp11 = tmp1 + tmp2;
                tmp12 = tmp1 - tmp2;
                tmp13 = tmp0 - tmp3;
                // Even part: shifting by 13 instead of 12 halves the 4096 scale, so each pass
                // gains cos(pi/4)/2, which matches the DCT's normalisation for output 0.
                tempOutput[0 + col] = ((tmp10 + tmp11) * c3) >> 13;
                tempOutput[4 * blockWidth + col] = ((tmp10 - tmp11) * c3) >> 13;
                tempOutput[2 * blockWidth + col] = ((tmp13) * c5 + (tmp12) * c12) >> 13;
                tempOutput[6 * blockWidth + col] = ((tmp13) * c12 - (tmp12) * c5) >> 13;
                // Odd part: z1 and z2 are rotated by cos(pi/4) at unit gain (shift 12) and
                // combined with tmp4 and tmp7, then the final rotations give outputs 1, 3, 5 and
                // 7.
                z1 = ((tmp6 + tmp5) * c3) >> 12;
                z2 = ((tmp6 - tmp5) * c3) >> 12;
                z3 = tmp4 + z2;
                z4 = tmp4 - z2;
                tmp5 = tmp7 - z1;
                tmp6 = tmp7 + z1;
                tempOutput[1 * blockWidth + col] = (tmp6 * c6 + z3 * c13) >> 13;
                tempOutput[7 * blockWidth + col] = (tmp6 * c13 - z3 * c6) >> 13;
                tempOutput[5 * blockWidth + col] = (tmp5 * c11 + z4 * c4) >> 13;
                tempOutput[3 * blockWidth + col] = (tmp5 * c4 - z4 * c11) >> 13;
            }

            // After the swap the second pass reads transformed and writes into block; the first
            // pass has already read every original sample.
            tempInput = tempOutput;
            tempOutput = block;
        }
    }

    /**
     * Returns the quantized DC value to pass as lastDC next time and leaves block holding the
     * quantized coefficients. run and level need at least 65 entries, since runLevel and the AC
     * loop use indices up to 64. From index 0 through the end marker, level[i] ends up holding a
     * bit length and run[i] the code bits.
     */
    public static int encodeBlock(int qscale, int lastDC, int[] block, int[] run, int[] level, boolean chrominance) {
        int[] rc = new int[2]; //run code
        dct(block);
        for (int i = 0; i < 64; i++) { //quantization
            int quant;
            // DC uses a fixed step of 8*quantmatrix[0] = 64 whatever qscale is; AC steps grow with
            // qscale.
            if (i == 0) {
                quant = 8 * quantmatrix[i];
            } else {
                quant = qscale * quantmatrix[i];
            }
            // Scaling by 8 and adding half the step away from zero before the truncating division
            // rounds to nearest; e.g. block[0] = 100 gives (800 + 32) / 64 = 13.
            int coef = block[i] * 8;
            if (coef > 0) {
                coef += quant >> 1;
            }
            if (coef < 0) {
                coef -= quant >> 1;
            }
            coef /= quant;
            if (coef > 255) {
                coef = 255;
            }
            if (coef < -255) {
                coef = -255;
            }
            block[i] = coef;
        }

        runLevel(block, run, level);

        // stops after the end-of-block code (value 2, length 2)
        int i = 1;
        do {
            encodeAC(run[i], level[i], rc);
            level[i] = rc[0];
            run[i] = rc[1];
            i++;
        } while (!(run[i - 1] == 2 && level[i - 1] == 2) && i <= 64);

        // DC is coded as the difference from the previous block's DC, with separate luminance and
        // chrominance tables.
        int dcc = block[0];
        if (!chrominance) {
            encodeYDC(dcc - lastDC, rc);
        } else {
            encodeCDC(dcc - lastDC, rc);
        }
        lastDC = dcc;
        level[0] = rc[0];
        run[0] = rc[1];
        return lastDC;
    }

    /**
     * A size prefix from clen/ccode, chosen by the bit length of |coef|, is followed by that many
     * extra bits: |coef| itself when positive, its one's complement when negative. Zero emits only
     * the prefix. |coef| must be at most 255 to index dcaddlen.
     */
    private static void encodeCDC(int coef, int[] rc) {
        int t;
        if (coef >= 0) {
            t = coef;
        } else {
            t = -coef;
        }
        int clength = dcaddlen[t];
        rc[0] = clen[clength];
        rc[1] = ccode[clength];
        if (coef == 0) {
            return;
        }
        // ~(Integer.MAX_VALUE << n) keeps the low n bits; for n = 3 it is 7.
        int mask = ~(Integer.MAX_VALUE << clength);
        rc[1] = rc[1] << clength;
        rc[0] += clength;
        if (coef > 0) {
            rc[1] = rc[1] | (t & mask);
        } else {
            rc[1] = rc[1] | (~t & mask);
        }
    }

    /**
     * Same scheme as encodeCDC with ylen/ycode. Example: coef = -5 has size 3; prefix 5 in 3 bits
     * is shifted to 40 and ORed with ~5 & 7 = 2, giving 42 in 6 bits.
     */
    private static void encodeYDC(int coef, int[] rc) {
        int t;
        if (coef >= 0) {
            t = coef;
        } else {
            t = -coef;
        }
        int ylength = dcaddlen[t];
        rc[0] = ylen[ylength];
        rc[1] = ycode[ylength];

        if (coef == 0) {
            return;
        }
        int mask = ~(Integer.MAX_VALUE << ylength);
        rc[1] = rc[1] << ylength;
        rc[0] += ylength;
        if (coef > 0) {
            rc[1] = rc[1] | (t & mask);
        } else {
            rc[1] = rc[1] | (~t & mask);
        }

    }

    /**
     * Scans AC positions 1..63 in zigzag order, storing each nonzero value from index 1 upward
     * with the count of zeros before it. Trailing zeros produce no entry; an end marker (run 255,
     * level 0) follows instead. E.g. scan values 5, 0, 0, -2 and then zeros give (0,5), (2,-2),
     * (255,0) at indices 1 to 3.
     */
    private static void runLevel(int[] quant, int[] run, int[] level) {
        int zz = 1;
        int t = 0;
        int j;
        for (int i = 1; i < 64; i++) {
            j = zigzag[i];
            if (quant[j] != 0) {
                run[zz] = t;
                level[zz] = quant[j];
                zz++;
                t = 0;
            } else {
                t++;
            }
        }
        if (zz <= 64) {
            run[zz] = 255;
            level[zz] = 0;
        }
    }

    /**
     * Scans the 81 huffac rows for one matching run and |level|. A match at row 0, the end marker,
     * is used as is; any other match gets one more bit appended for the sign, 1 when negative.
     * E.g. run 0, level -1 matches row 2 (code 3, length 2) and becomes 7 in 3 bits.
     */
    private static void encodeAC(int run, int level, int[] rc) {
        int t;
        if (level >= 0) {
            t = level;
        } else {
            t = -level;
        }
        int i;
        for (i = 0; i < 81; i++) {
            if (huffac[i][HAC_RUN] == run && huffac[i][HAC_LEVEL] == t) {
                rc[L_CODE] = huffac[i][HAC_LCODE];
                rc[V_CODE] = huffac[i][HAC_VCODE];
                break;
            }
        }
        if (i != 81) {
            if (i != 0) {
                rc[L_CODE]++;
                rc[V_CODE] = rc[V_CODE] << 1;
                if (level < 0) {
                    rc[V_CODE]++;
                }
            }
        } else {
            // escape prefix and 6-bit run placed above the level bits
            levelEscape(level, rc);
            // Example: run 3, level -5 has no row, so levelEscape gives 251 in 8 bits, and adding
            // 67 << 8 yields 17403 in 20 bits.
            rc[V_CODE] += (run + 64) << rc[L_CODE];
            rc[L_CODE] += 12;
        }

    }

    /**
     * Levels with |level| < 128 take 8 bits in two's complement; larger ones take 16 bits, either
     * the value itself or, for negatives, 256 - |level| with bit 15 set.
     */
    private static void levelEscape(int level, int[] rc) {
        int t;
        if (level >= 0) {
            t = level;
        } else {
            t = -level;
        }
        if (t < 128) {
            rc[L_CODE] = 8;
            rc[V_CODE] = level & 0xff;
        } else {
            rc[L_CODE] = 16;
            if (level > 0) {
                rc[V_CODE] = level;
            } else {
                rc[V_CODE] = 256 - t;
                rc[V_CODE] = rc[V_CODE] | 0x8000;
            }
        }
    }

    /**
     * Each coefficient needs all 64 inputs, so results collect in a temporary array before being
     * copied back. Normalisation is 1/4, times 1/sqrt2 for each zero index, and Math.rint rounds
     * to nearest.
     */
    public static void slowdct(int[] block) {
        int[] transformed = new int[8 * 8];

        for (int v = 0; v < 8; v++) {
            for (int u = 0; u < 8; u++) {
                double sum = 0;
                for (int y = 0; y < 8; y++) {
                    for (int x = 0; x < 8; x++) {
                        sum += block[x + y * 8] * Math.cos(Math.PI * (2 * x + 1) * u / 16.0) * Math.cos(Math.PI * (2 * y + 1) * v / 16.0);
                    }
                }
                sum /= 4;
                if (u == 0) {
                    sum /= Math.sqrt(2);
                }
                if (v == 0) {
                    sum /= Math.sqrt(2);
                }
                sum = Math.rint(sum);
                transformed[v * 8 + u] = (int) sum;
            }
        }
        for (int i = 0; i < 64; i++) {
            block[i] = transformed[i];
        }
    }

    /**
     * Maps scan position to row-major index; entry 0 stays 0, the DC position.
     */
    private static final int zigzag[] = new int[64];

    static {
        zigzag[1] = 1;
        zigzag[2] = 8;
        zigzag[3] = 16;
        zigzag[4] = 9;
        zigzag[5] = 2;
        zigzag[6] = 3;
        zigzag[7] = 10;
        zigzag[8] = 17;
        zigzag[9] = 24;
        zigzag[10] = 32;
        zigzag[11] = 25;
        zigzag[12] = 18;
        zigzag[13] = 11;
        zigzag[14] = 4;
        zigzag[15] = 5;
        zigzag[16] = 12;
        zigzag[17] = 19;
        zigzag[18] = 26;
        zigzag[19] = 33;
        zigzag[20] = 40;
        zigzag[21] = 48;
        zigzag[22] = 41;
        zigzag[23] = 34;
        zigzag[24] = 27;
        zigzag[25] = 20;
        zigzag[26] = 13;
        zigzag[27] = 6;
        zigzag[28] = 7;
        zigzag[29] = 14;
        zigzag[30] = 21;
        zigzag[31] = 28;
        zigzag[32] = 35;
        zigzag[33] = 42;
        zigzag[34] = 49;
        zigzag[35] = 56;
        zigzag[36] = 57;
        zigzag[37] = 50;
        zigzag[38] = 43;
        zigzag[39] = 36;
        zigzag[40] = 29;
        zigzag[41] = 22;
        zigzag[42] = 15;
        zigzag[43] = 23;
        zigzag[44] = 30;
        zigzag[45] = 37;
        zigzag[46] = 44;
        zigzag[47] = 51;
        zigzag[48] = 58;
        zigzag[49] = 59;
        zigzag[50] = 52;
        zigzag[51] = 45;
        zigzag[52] = 38;
        zigzag[53] = 31;
        zigzag[54] = 39;
        zigzag[55] = 46;
        zigzag[56] = 53;
        zigzag[57] = 60;
        zigzag[58] = 61;
        zigzag[59] = 54;
        zigzag[60] = 47;
        zigzag[61] = 55;
        zigzag[62] = 62;
        zigzag[63] = 63;
    }
    /**
     * Row-major step sizes, multiplied by qscale for AC terms and by 8 for DC.
     */
    private static final int quantmatrix[]
            = {8, 16, 19, 22, 26, 27, 29, 34,
                16, 16, 22, 24, 27, 29, 34, 37,
                19, 22, 26, 27, 29, 34, 34, 38,
                22, 22, 26, 27, 29, 34, 37, 40,
                22, 26, 27, 29, 32, 35, 40, 48,
                26, 27, 29, 32, 35, 40, 48, 58,
                26, 27, 29, 34, 38, 46, 56, 69,
                27, 29, 35, 38, 46, 56, 69, 83
            };
    /**
     * ycode[s] holds the prefix bits and ylen[s] their count for DC size s; unset entries are 0.
     */
    private static final int ycode[] = new int[9];

    static {
        ycode[0] = 4;
        ycode[2] = 1;
        ycode[3] = 5;
        ycode[4] = 6;
        ycode[5] = 14;
        ycode[6] = 30;
        ycode[7] = 62;
        ycode[8] = 126;
    }
    private static final int ylen[] = {3, 2, 2, 3, 3, 4, 5, 6, 7};
    /**
     * Chrominance counterpart of ycode/ylen, used the same way by encodeCDC.
     */
    private static final int ccode[] = new int[9];

    static {
        ccode[1] = 1;
        ccode[2] = 2;
        ccode[3] = 6;
        ccode[4] = 14;
        ccode[5] = 30;
        ccode[6] = 62;
        ccode[7] = 126;
        ccode[8] = 254;
    }
    private static final int clen[] = {2, 2, 2, 3, 4, 5, 6, 7, 8};

    public static final int dmcode[] = {0x0019, 0x001b, 0x001d, 0x001f, 0x0021, 0x0023, 0x0013, 0x0015, 0x0017, 0x0007, 0x0009, 0x000b, 0x0007, 0x0003, 0x0003, 0x0003, 0x0001, 0x0002, 0x0002, 0x0002, 0x0006, 0x000a, 0x0008, 0x0006, 0x0016, 0x0014, 0x0012, 0x0022, 0x0020, 0x001e, 0x001c, 0x001a, 0x0018};
    public static final int dmlen[] = {11, 11, 11, 11, 11, 11, 10, 10, 10, 8, 8, 8, 7, 5, 4, 3, 1, 3, 4, 5, 7, 8, 8, 8, 10, 10, 10, 11, 11, 11, 11, 11, 11};
    /**
     * Bit length of each value 0..255 (0 for 0, 2 for 2-3, up to 8 for 128-255), used as the DC
     * size.
     */
    private static final int dcaddlen[] = new int[256];

    static {
        dcaddlen[1] = 1;
        dcaddlen[2] = 2;
        dcaddlen[3] = 2;
        dcaddlen[4] = 3;
        dcaddlen[5] = 3;
        dcaddlen[6] = 3;
        dcaddlen[7] = 3;
        for (int i = 8; i <= 15; i++) {
            dcaddlen[i] = 4;
        }
        for (int i = 16; i <= 31; i++) {
            dcaddlen[i] = 5;
        }
        for (int i = 32; i <= 63; i++) {
            dcaddlen[i] = 6;
        }
        for (int i = 64; i <= 127; i++) {
            dcaddlen[i] = 7;
        }
        for (int i = 128; i <= 255; i++) {
            dcaddlen[i] = 8;
        }
    }

    /**
     * Column indices into each huffac row.
     */
    private static final int HAC_RUN = 0;
    private static final int HAC_LEVEL = 1;
    private static final int HAC_VCODE = 2;
    private static final int HAC_LCODE = 3;
    private static final int NDCTMAX = 81;

    /**
     * Slots of the two-entry rc array shared by the encoders: bit length first, code bits second.
     */
    private static final int L_CODE = 0;
    private static final int V_CODE = 1;

    /**
     * Rows of {run, level magnitude, code bits, bit length}, read through the HAC_ constants; row
     * 0 is the end marker, which encodeAC leaves without a sign bit.
     */
    private static final int huffac[][] = {
        {255, 0, 2, 2}, {254, 1, 1, 1}, {0, 1, 3, 2}, {1, 1, 3, 3}, {0, 2, 4, 4}, {2, 1, 5, 4},
        {0, 3, 5, 5}, {3, 1, 7, 5}, {4, 1, 6, 5}, {1, 2, 6, 6}, {5, 1, 7, 6}, {6, 1, 5, 6},
        {7, 1, 4, 6}, {0, 4, 6, 7}, {2, 2, 4, 7}, {8, 1, 7, 7}, {9, 1, 5, 7}, {0, 5, 38, 8},
        {0, 6, 33, 8}, {1, 3, 37, 8}, {3, 2, 36, 8}, {10, 1, 39, 8}, {11, 1, 35, 8}, {12, 1, 34, 8},
        {13, 1, 32, 8}, {0, 7, 10, 10}, {1, 4, 12, 10}, {2, 3, 11, 10}, {4, 2, 15, 10}, {5, 2, 9, 10},
        {14, 1, 14, 10}, {15, 1, 13, 10}, {16, 1, 8, 10}, {0, 8, 29, 12}, {0, 9, 24, 12}, {0, 10, 19, 12},
        {0, 11, 16, 12}, {1, 5, 27, 12}, {2, 4, 20, 12}, {3, 3, 28, 12}, {4, 3, 18, 12}, {6, 2, 30, 12},
        {7, 2, 21, 12}, {8, 2, 17, 12}, {17, 1, 31, 12}, {18, 1, 26, 12}, {19, 1, 25, 12}, {20, 1, 23, 12},
        {21, 1, 22, 12}, {0, 12, 26, 13}, {0, 13, 25, 13}, {0, 14, 24, 13}, {0, 15, 23, 13}, {1, 6, 22, 13},
        {1, 7, 21, 13}, {2, 5, 20, 13}, {3, 4, 19, 13}, {5, 3, 18, 13}, {9, 2, 17, 13}, {10, 2, 16, 13},
        {22, 1, 31, 13}, {23, 1, 30, 13}, {24, 1, 29, 13}, {25, 1, 28, 13}, {26, 1, 27, 13}, {0, 16, 31, 14},
        {0, 17, 30, 14}, {0, 18, 29, 14}, {0, 19, 28, 14}, {0, 20, 27, 14}, {0, 21, 26, 14}, {0, 22, 25, 14},
        {0, 23, 24, 14}, {0, 24, 23, 14}, {0, 25, 22, 14}, {0, 26, 21, 14}, {0, 27, 20, 14}, {0, 28, 19, 14},
        {0, 29, 18, 14}, {0, 30, 17, 14}, {0, 31, 16, 14}
    };

}

/*
 * Checks the four penalty rules and eight mask formulas of QrMaskEvaluator on small matrices built
 * from strings of '0' and '1'. Each test feeds a single rule, so the expected totals can be worked
 * out by hand. It needs no Android host and runs as a plain JUnit test.
 */
package app.qrcode.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class QrMaskEvaluatorTest {

    /** A matrix from rows of '0' and '1'. */
    static ByteMatrix matrix(String... rows) {
        // The width comes from the first row and the height from the row count. Each cell is its
        // character minus '0', so '1' becomes 1.
        ByteMatrix matrix = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                matrix.setValue(x, y, rows[y].charAt(x) - '0');
            }
        }
        return matrix;
    }

    @Test
    public void runsOfFiveOrMoreInRowsAndColumns() {
        // Runs shorter than five score nothing. A run of five scores 3, and each extra cell adds
        // 1. So "1111100000" has two runs of five (3 + 3), and a run of seven scores 5. Columns
        // are scored the same way, as the seven stacked 1s show.
        assertEquals(0, QrMaskEvaluator.countRunPenalty(matrix("11110000")));
        assertEquals(3 + 3, QrMaskEvaluator.countRunPenalty(matrix("1111100000")));
        assertEquals(5, QrMaskEvaluator.countRunPenalty(matrix("11111110")));
        assertEquals(5, QrMaskEvaluator.countRunPenalty(matrix("1", "1", "1", "1", "1", "1", "1")));
    }

    @Test
    public void overlappingTwoByTwoBlocks() {
        // Every 2×2 block of one colour scores 3, and blocks may overlap. A 3×3 light matrix holds
        // four such blocks, giving 12. One dark top-middle cell breaks two of them, leaving 6.
        assertEquals(4 * 3, QrMaskEvaluator.countBlockPenalty(matrix("000", "000", "000")));
        assertEquals(2 * 3, QrMaskEvaluator.countBlockPenalty(matrix("010", "000", "000")));
    }

    @Test
    public void finderPatternsWithFourLightCellsBeforeOrAfter() {
        // The 1011101 pattern scores 40 only when four light cells come directly before or after
        // it. Alone, or with just three light cells on each side, it scores nothing. Columns count
        // too.
        assertEquals(40, QrMaskEvaluator.countFinderPenalty(matrix("10111010000")));
        assertEquals(40, QrMaskEvaluator.countFinderPenalty(matrix("00001011101")));
        assertEquals(0, QrMaskEvaluator.countFinderPenalty(matrix("1011101")));
        assertEquals(0, QrMaskEvaluator.countFinderPenalty(matrix("0001011101000")));
        assertEquals(40, QrMaskEvaluator.countFinderPenalty(
                matrix("1", "0", "1", "1", "1", "0", "1", "0", "0", "0", "0")));
    }

    @Test
    public void darkBalanceInWholeFivePercentSteps() {
        // The score is 10 × floor(|dark% − 50| / 5). At 60% dark this gives 20, at 70% it gives
        // 40, and at 45% it gives 10. A 54% share (27 of 50) rounds down to 0, and an empty matrix
        // gives 0 rather than failing.
        assertEquals(0, QrMaskEvaluator.countBalancePenalty(matrix("1100")));
        assertEquals(0, QrMaskEvaluator.countBalancePenalty(matrix(
                "1111111111", "1111111111", "1111111000", "0000000000", "0000000000")));
        assertEquals(20, QrMaskEvaluator.countBalancePenalty(matrix("1111110000")));
        assertEquals(40, QrMaskEvaluator.countBalancePenalty(matrix("1111111000")));
        assertEquals(10, QrMaskEvaluator.countBalancePenalty(matrix("11111111100000000000")));
        assertEquals(0, QrMaskEvaluator.countBalancePenalty(new ByteMatrix(0, 0)));
    }

    @Test
    public void eightMaskPatternsFollowTheirFormulas() {
        // Compares every mask over a 12×12 grid with its formula, using x as the column, y as the
        // row and Java integer arithmetic. For example, mask 4 at x 3, y 2 gives 2/2 + 3/3 = 2,
        // which is even, so true.
        for (int y = 0; y < 12; y++) {
            for (int x = 0; x < 12; x++) {
                int xy = x * y;
                boolean[] expected = {
                        (x + y) % 2 == 0,
                        y % 2 == 0,
                        x % 3 == 0,
                        (x + y) % 3 == 0,
                        (y / 2 + x / 3) % 2 == 0,
                        xy % 2 + xy % 3 == 0,
                        (xy % 2 + xy % 3) % 2 == 0,
                        ((x + y) % 2 + xy % 3) % 2 == 0};
                for (int mask = 0; mask < 8; mask++) {
                    assertEquals("mask " + mask + " at " + x + "," + y,
                            expected[mask], QrMaskEvaluator.matchesMaskPattern(mask, x, y));
                }
            }
        }
        // Mask numbers outside 0 to 7 throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> QrMaskEvaluator.matchesMaskPattern(8, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> QrMaskEvaluator.matchesMaskPattern(-1, 0, 0));
    }

    @Test
    public void matrixPrintsRowsOfTwoCharacterCells() {
        ByteMatrix matrix = matrix("01", "00");
        // toString prints each cell as a space plus its value and ends each row with a newline. A
        // cell holding 2 prints as two spaces.
        matrix.setValue(0, 1, 2);
        assertEquals(" 0 1\n   0\n", matrix.toString());
    }
}

package app.qrcode.encoder;

/**
 * QR 코드를 위한 평가기 마스킹.
 */
final class QrMaskEvaluator {

    /**
     * 행 혹은 열에서 같은 값이 5개 이상 이어졌을 때 페널티를 부여한다.
     * 5개는 3점, 그 이상은 1개마다 1점씩 가산하고 가로와 세로 점수를 합한다.
     */
    static int countRunPenalty(ByteMatrix matrix) {
        // Rows and columns are scored separately and added.
        return countRunPenalty(matrix, true) + countRunPenalty(matrix, false);
    }

    /**
     * Scans every row when isHorizontal is true, else every column; lineCount is the number of
     * lines and lineLength the length of each. A run of n equal cells with n >= 5 costs n - 5 + 3,
     * so a run of 7 adds 5.
     */
    private static int countRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
        int lineCount = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int lineLength = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        int penalty = 0;
        for (int dir = 0; dir < lineCount; ++dir) {                            //방향 설정
            int repeat_cnt = 0;
            // Starts at -1 so that a first cell holding 0 or 1 always opens a new run.
            int prev_val = -1;
            for (int ext = 0; ext < lineLength; ++ext) {                    //익스터날 확인
                int value = isHorizontal ? array[dir][ext] : array[ext][dir];
                if (value == prev_val) {                                          //현재값이 이전값과 같다면
                    ++repeat_cnt;                                               //카운트 업! 연속될 때마다
                } else {
                    // A run is scored only when a different value ends it; the run still open at
                    // the end of the line is scored after the loop.
                    if (repeat_cnt >= 5) {                                      //5개 이상 연속이면 3점에 5개를 넘는 개수만큼 가산
                        penalty += (repeat_cnt-5)+3;
                    }
                    repeat_cnt = 1;                                               //카운트를 1부터 다시
                    prev_val = value;                                               //이전값 초기화
                }
            }
            if (repeat_cnt >= 5) {
                penalty += (repeat_cnt-5)+3;                                      //행/열 끝에 남은 연속 구간 패널티
            }
        }
        return penalty;
    }
    /**
     * 2 X 2 블록의 네 값이 모두 같으면 블록마다 3점 패널티
     */
    static int countBlockPenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // Stops one short of the last row and column so the x + 1 and y + 1 neighbours stay in
        // range. Blocks overlap, so a 3x3 area of one value counts 4 blocks, 12 points.
        for (int y = 0; y < height - 1; ++y) {
            for (int x = 0; x < width - 1; ++x) {
                int value = array[y][x];
                if (value == array[y][x + 1] && value == array[y + 1][x] &&
                    value == array[y + 1][x + 1]) {
                    ++penalty;
                }
            }
        }
        //점수 설정, 두 개 이상의 데이터 비트가 동일한 사각 블록에 있는 경우, 피사체는 패널티를 받습니다.
        return 3 * penalty;
    }

    /**
     * 1011101 패턴 앞이나 뒤에 white 4칸이 있는 경우 40점 감점이 추가됩니다.
     * pattern = {1, 0, 1, 1, 1, 0, 1} white= {0,0,0,0} 총 11
     * @return 각 패턴당 40점 감점의 합계
     */
    static int countFinderPenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height; ++y) {
            // Each cell is tried as the start of both a horizontal and a vertical pattern. The x +
            // 6 and x + 10 or x - 4 range checks come before the lookups they guard, so no index
            // leaves the matrix. A pattern with four light cells on both sides still scores 40
            // once, because the two sides are joined by OR.
            for (int x = 0; x < width; ++x) {
                //가로 방향 패턴
                if (x + 6 < width &&
                    array[y][x] == 1 &&
                    array[y][x + 1] == 0 &&
                    array[y][x + 2] == 1 &&
                    array[y][x + 3] == 1 &&
                    array[y][x + 4] == 1 &&
                    array[y][x + 5] == 0 &&
                    array[y][x + 6] == 1 &&
                    ((x + 10 < width &&
                    array[y][x + 7] == 0 &&
                    array[y][x + 8] == 0 &&
                    array[y][x + 9] == 0 &&
                    array[y][x + 10] == 0) ||
                    (x - 4 >= 0 &&
                    array[y][x - 1] == 0 &&
                    array[y][x - 2] == 0 &&
                    array[y][x - 3] == 0 &&
                    array[y][x - 4] == 0))) {
                    penalty += 40;                               //점수 40 추가
                }
                //세로 방향 패턴
                if (y + 6 < height &&
                    array[y][x] == 1 &&
                    array[y + 1][x] == 0 &&
                    array[y + 2][x] == 1 &&
                    array[y + 3][x] == 1 &&
                    array[y + 4][x] == 1 &&
                    array[y + 5][x] == 0 &&
                    array[y + 6][x] == 1 &&
                    ((y + 10 < height &&
                    array[y + 7][x] == 0 &&
                    array[y + 8][x] == 0 &&
                    array[y + 9][x] == 0 &&
                    array[y + 10][x] == 0) ||
                    (y - 4 >= 0 &&
                    array[y - 1][x] == 0 &&
                    array[y - 2][x] == 0 &&
                    array[y - 3][x] == 0 &&
                    array[y - 4][x] == 0))) {
                    penalty += 40;
                }
            }
        }
        //위 패턴 모두 합쳐서 종합 점수 도출
        return penalty;
    }

    /**
     * dark 비율이 50%에서 벗어난 정도에 따른 패널티
     */
    static int countBalancePenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;
        for (int y = 0; y < height; ++y) {
            byte[] y_array = array[y];
            for (int x = 0; x < width; ++x) {
                if (y_array[x] == 1) {                  //dark 일때 count += 1
                    ++count;
                }
            }
        }
        // For an empty matrix this is 0 / 0 = NaN, and the int cast of NaN is 0, so there is no
        // penalty.
        int total = matrix.getHeight() * matrix.getWidth();
        // |count / total - 0.5| * 20 as |2 * count - total| * 10 / total, whose one division
        // lands exactly on whole steps.
        double steps = Math.abs(2 * count - total) * 10.0 / total;
        // The cast truncates to steps of 5%: 60% dark gives 0.1 * 20 = 2, so 20 points, while 54%
        // gives 0.8, so 0.
        return (int) steps * 10;
    }

    /**
     * QR 코드 사양에 정의된 8개의 이진 표본화 패턴 중 하나에 대해 지정된 위치를 평가합니다.
     * 위치가 마스크 때문에 색상이 지정된 위치인 경우 true를 반환합니다.
     */
    static boolean matchesMaskPattern(int maskPattern, int x, int y) {
        boolean result = true;
        // x is the column and y the row. Only patterns 0 to 7 are accepted; any other value
        // throws.
        switch (maskPattern) {
            case 0:
                result = ((x + y) & 0x01) == 0;
                break;
            case 1:
                result = (y & 0x01) == 0;
                break;
            case 2:
                result = x % 3 == 0;
                break;
            case 3:
                result = (x + y) % 3 == 0;
                break;
            case 4:
                // True when y / 2 + x / 3 is even.
                result = (((y >>> 1) + (x / 3)) & 0x01) == 0;
                break;
            case 5:
                // For non-negative x and y, the sum of the two remainders is 0 only when x * y is
                // a multiple of 6.
                result = ((x * y) & 0x01) + ((x * y) % 3) == 0;
                break;
            case 6:
                result = ((((x * y) & 0x01) + ((x * y) % 3)) & 0x01) == 0;
                break;
            case 7:
                result = ((((x * y) % 3) + ((x + y) & 0x01)) & 0x01) == 0;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return result;

    }
}

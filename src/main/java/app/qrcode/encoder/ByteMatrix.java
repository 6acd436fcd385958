package app.qrcode.encoder;

/**
 * 바이트 값 행렬을 나타냅니다.
 * 이 클래스는 QR 인코딩 매트릭스와 같은 2D 행렬의 바이트 값을 저장하는 데 사용됩니다.
 */
public final class ByteMatrix {

  /**
   * Cells are indexed [y][x], row first, while get, setValue and setBit take (x, y) and swap them.
   */
  private final byte[][] cells;                             //기본 배열 및 매트릭스 좌표를 지정하는데 사용되는 폭 및 높이를 저장하는데 사용
  private final int width;
  private final int height;

  //초기 정의는 기본 배열의 너비 및 높이를 가진다.
  public ByteMatrix(int width, int height) {
    cells = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public void fill(byte value) {
    for (int y = 0; y < height; ++y) {
      for (int x = 0; x < width; ++x) {
        cells[y][x] = value;
      }
    }
  }

  //x = 열, y =행의 좌표로 정의를 할 수 있다.
  public byte get(int x, int y) {
    return cells[y][x];
  }

  /**
   * Returns the live backing array, so writes through it change this matrix.
   */
  public byte[][] getArray() {
    return cells;
  }
  public int getHeight() {
    return height;
  }
  public int getWidth() {
    return width;
  }

  /**
   * The byte cast keeps only the low 8 bits of value.
   */
  public void setValue(int x, int y, int value) {
    cells[y][x] = (byte) value;
  }
  //불린값을 비트로 변환(int) 최대 2가지 경우 값을 값음
  public void setBit(int x, int y, boolean bit) {
    cells[y][x] = bit ? (byte) 1 : (byte) 0;
  }

  //행 단위로 각 셀을 " 0", " 1" 또는 공백으로 출력
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      for (int x = 0; x < width; ++x) {
        switch (cells[y][x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          // Any value other than 0 or 1 prints as two spaces, so every cell still takes two
          // characters.
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }

}

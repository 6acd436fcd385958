package app.qrcode.encoder;

/**
 * data/ecc 블록 쌍 결과 데이터를 담는 내부 도우미 클래스.
 */
final class BlockPair {

  /**
   * Both arrays are kept as passed in, not copied, so later changes by the caller show through the
   * getters.
   */
  private final byte[] dataBytes;
  private final byte[] ecBytes;

  BlockPair(byte[] data, byte[] errorCorrection) {
    dataBytes = data;
    ecBytes = errorCorrection;
  }

  public byte[] getDataBytes() {
    return dataBytes;
  }

  public byte[] getEcBytes() {
    return ecBytes;
  }
}

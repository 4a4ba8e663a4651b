class ByteUtil {
  static short readShortBigEndian(byte[] p0, int p1) {
    throw new IllegalStateException("unwritten: ByteUtil.readShortBigEndian");
  }
}

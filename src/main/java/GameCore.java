/*
 * Adds static shared state to GameState's: int grids and counts, short-typed counterparts of them,
 * two plain ints and a Graphics handle.
 */
import javax.microedition.lcdui.Graphics;

class GameCore extends GameState {
  static short[] backupCounts;
  static short[][] backupMeta;
  static short[][] backupTiles;
  static short[] backupTotals;
  static int category;
  static Graphics gen;
  static int[][] meta;
  static int[] pairCounts;
  static int[] seatMarks;
  static int[][] tiles;
  static int[] totals;
  static int variantIndex;
}

/** Draws the results table and keeps a saved copy of the table arrays. */
public final class ResultsView extends GameCore {

  /**
   * Draws the results page: the list of earlier rounds while they are still running, then the
   * page of the current category.
   */
  public static void drawBoard() {
    // The background is drawn and the clip is reset to the full 240 by 400 area before beginPaint.
    // Every panel, flag and text below is therefore limited to that rectangle, whatever clip an
    // earlier draw left on gen.
    BoardUtil.drawBackground(true, false);
    GameCore.gen.setClip(0, 0, 240, 400);
    Painter.beginPaint();

    // This is the quotient of the two pairCounts entries for the current variant, taken from slots
    // 2v and 2v+1. For example, entries 32 and 4 give 8. The second entry must be nonzero, or the
    // integer division throws ArithmeticException.
    int totalPlayers =
        GameCore.pairCounts[(GameCore.variantIndex << 1)]
            / GameCore.pairCounts[(GameCore.variantIndex << 1) + 1];
    // This is twice one less than the quotient, so 8 gives 14 rows and 4 gives 6. Each of these
    // rows takes four ints in records: left id, right id, left score and right score.
    int totalRounds = (totalPlayers - 1) << 1;

    // Rounds 0 through totalRounds show the list of earlier rows, and any later round switches to
    // the category pages below. With totalRounds 6, round 6 still shows the list and round 7 shows
    // a category page.
    if (GameCore.round < totalRounds + 1) {
      // More than six rows are paged five at a time on a 165-high panel. Six or fewer are drawn
      // together in two halves on a 205-high panel.
      if (totalRounds > 6) {
        Painter.drawPanel(30, 90, 170, 165);
        Resources.assets.sprites.drawFrame(GameCore.gen, 62, 0, 15, 90, 0, 0);
        // The frame's half-width comes from the label's text width plus ten, halved by the shift.
        // A 60 px label gives (70 >> 1) = 35.
        BoardUtil.drawMenuFrame(120, 95, (Render.textWidth(GameCore.labels[265], 1) + 10) >> 1, 7, 1);
        // The heading text is labels[265], centred at x 120 just below the panel top. The frame
        // drawn before it is sized from that same string.
        GameCore.drawText(GameCore.gen, GameCore.labels[265], 120, 90 + 5, 1, 2, 0);

        // Every page draws exactly five rows. The record base for row i is (i + page*5)*4, so page
        // 1 starts at records[20]. The row's global index, i + page*5, is what is compared with
        // round further down. Rows are spaced 27 px apart from y 120, with their text 4 px lower
        // than the flag.
        for (int i = 0; i < 5; i++) {
          // The left team's id at records[base] picks both the flag and the names entry. The right
          // team at base+1 is drawn at x 170, with its name ending 2 px to the left of it using
          // alignment argument 4 instead of 1.
          Render.drawFlag(
              GameCore.gen,
              GameCore.records[i * 4 + GameCore.page * 5 * 4],
              50,
              120 + i * 27);
          GameCore.drawText(
              GameCore.gen,
              GameCore.names[GameCore.records[i * 4 + GameCore.page * 5 * 4]] + "",
              50 + 26,
              120 + i * 27 + 4,
              2,
              1,
              0);
          Render.drawFlag(
              GameCore.gen,
              GameCore.records[i * 4 + 1 + GameCore.page * 5 * 4],
              170,
              120 + i * 27);
          GameCore.drawText(
              GameCore.gen,
              GameCore.names[GameCore.records[i * 4 + 1 + GameCore.page * 5 * 4]] + "",
              170 - 2,
              120 + i * 27 + 4,
              2,
              4,
              0);
          // Rows whose global index is below round show their stored scores, from base+2 and
          // base+3, as "a : b". The rest show only " : ", with the last drawText argument set to 6
          // for the row equal to round and 0 for later ones. With page 1 and round 7, row i=2
          // (global 7) gets 6.
          if (i + GameCore.page * 5 < GameCore.round) {
            GameCore.drawText(
                GameCore.gen,
                GameCore.records[i * 4 + 2 + GameCore.page * 5 * 4]
                    + " : "
                    + GameCore.records[i * 4 + 3 + GameCore.page * 5 * 4],
                120,
                120 + i * 27 + 4,
                2,
                2,
                0);
          } else {
            GameCore.drawText(
                GameCore.gen,
                " : ",
                120,
                120 + i * 27 + 4,
                2,
                2,
                i + GameCore.page * 5 == GameCore.round ? 6 : 0);
          }
        }
      } else {
        // This uses the same row layout as the paged case, but all totalRounds rows are drawn on
        // one page. The page*20 offset is still added to every record index, so this layout reads
        // the first rows only while page is 0.
        Painter.drawPanel(30, 90, 170, 205);
        Resources.assets.sprites.drawFrame(GameCore.gen, 62, 0, 15, 90, 0, 0);
        GameCore.drawText(GameCore.gen, GameCore.labels[265], 120, 90 + 5, 1, 2, 0);

        // The first half holds totalRounds / 2 rows, for example rows 0 to 2 when totalRounds is
        // 6.
        for (int i = 0; i < totalRounds / 2; i++) {
          Render.drawFlag(
              GameCore.gen,
              GameCore.records[i * 4 + GameCore.page * 5 * 4],
              50,
              120 + i * 27);
          GameCore.drawText(
              GameCore.gen,
              GameCore.names[GameCore.records[i * 4 + GameCore.page * 5 * 4]] + "",
              50 + 26,
              120 + i * 27 + 4,
              2,
              1,
              0);
          Render.drawFlag(
              GameCore.gen,
              GameCore.records[i * 4 + 1 + GameCore.page * 5 * 4],
              170,
              120 + i * 27);
          GameCore.drawText(
              GameCore.gen,
              GameCore.names[GameCore.records[i * 4 + 1 + GameCore.page * 5 * 4]] + "",
              170 - 2,
              120 + i * 27 + 4,
              2,
              4,
              0);
          if (i + GameCore.page * 5 < GameCore.round) {
            GameCore.drawText(
                GameCore.gen,
                GameCore.records[i * 4 + 2 + GameCore.page * 5 * 4]
                    + " : "
                    + GameCore.records[i * 4 + 3 + GameCore.page * 5 * 4],
                120,
                120 + i * 27 + 4,
                2,
                2,
                0);
          } else {
            GameCore.drawText(
                GameCore.gen,
                " : ",
                120,
                120 + i * 27 + 4,
                2,
                2,
                i + GameCore.page * 5 == GameCore.round ? 6 : 0);
          }
        }
        // A divider at y 199 separates the halves. For six rows it falls between the third row (y
        // 174) and the fourth (y 211).
        GameCore.gen.setColor(0x503768);
        GameCore.gen.drawLine(40, 199, 190, 199);
        // The second half continues the same row index, so the record offsets and the played test
        // stay continuous. Each y is pushed 10 px down to clear the divider, so row 3 lands at 120
        // + 81 + 10 = 211.
        for (int i = totalRounds / 2; i < totalRounds; i++) {
          Render.drawFlag(
              GameCore.gen,
              GameCore.records[i * 4 + GameCore.page * 5 * 4],
              50,
              120 + i * 27 + 10);
          GameCore.drawText(
              GameCore.gen,
              GameCore.names[GameCore.records[i * 4 + GameCore.page * 5 * 4]] + "",
              50 + 26,
              120 + i * 27 + 10 + 4,
              2,
              1,
              0);
          Render.drawFlag(
              GameCore.gen,
              GameCore.records[i * 4 + 1 + GameCore.page * 5 * 4],
              170,
              120 + i * 27 + 10);
          GameCore.drawText(
              GameCore.gen,
              GameCore.names[GameCore.records[i * 4 + 1 + GameCore.page * 5 * 4]] + "",
              170 - 2,
              120 + i * 27 + 10 + 4,
              2,
              4,
              0);
          if (i + GameCore.page * 5 < GameCore.round) {
            GameCore.drawText(
                GameCore.gen,
                GameCore.records[i * 4 + 2 + GameCore.page * 5 * 4]
                    + " : "
                    + GameCore.records[i * 4 + 3 + GameCore.page * 5 * 4],
                120,
                120 + i * 27 + 10 + 4,
                2,
                2,
                0);
          } else {
            GameCore.drawText(
                GameCore.gen,
                " : ",
                120,
                120 + i * 27 + 10 + 4,
                2,
                2,
                i + GameCore.page * 5 == GameCore.round ? 6 : 0);
          }
        }
      }
    } else {
      // This equals (quotient - 1) * 8, which is totalRounds * 4: the first records index after
      // all list rows. With a quotient of 4 it is 24, so category data starts right after the six
      // list rows.
      int rowBase =
          ((GameCore.pairCounts[(GameCore.variantIndex << 1)]
              / GameCore.pairCounts[(GameCore.variantIndex << 1) + 1]
              - 1) << 2)
              << 1;
      // Categories 0 to 2 share a grouped layout of 64 ints each. Categories 3, 4, 5 and 6 follow
      // at rowBase offsets 192, 224, 240 and 248, with 8, 4, 2 and 1 rows. Any other category
      // draws nothing beyond the background.
      switch (GameCore.category) {
        case 0:
        case 1:
        case 2:
          {
            // The panel starts higher (y 40) and is 235 tall so that three groups of 63 px fit.
            // Its title frame uses a fixed half-width of 79 instead of one measured from the text.
            Painter.drawPanel(30, 40, 170, 235);
            Resources.assets.sprites.drawFrame(GameCore.gen, 62, 0, 15, 40, 0, 0);
            BoardUtil.drawMenuFrame(120, 40 + 5, 77 + 2, 7, 1);
            GameCore.drawBar(120, 207 + 5, 114, 0);
            // The title is chosen by category, so categories 0 to 6 use labels 269 to 275. The
            // other cases below use the same lookup.
            GameCore.drawText(
                GameCore.gen,
                GameCore.labels[GameCore.category + 269],
                120,
                40 + 5,
                1,
                2,
                0);
            // Each page holds three groups, lettered from 'A' + page, so page 1 shows B, C and D.
            // A group takes 63 px: a 15 px bar at 120 + i*63 carrying the letter, then two rows at
            // 120 + (3i+1)*21 and 120 + (3i+2)*21. Group 1 has its bar at 183 and its rows at 204
            // and 225.
            for (int i = 0; i < 3; i++) {
              GameCore.gen.setColor(0x503768);
              GameCore.gen.fillRect(40, 120 + i * 63, 150, 15);
              GameCore.drawText(
                  GameCore.gen,
                  (char) ('A' + GameCore.page + i) + "",
                  120,
                  120 + i * 3 * 21 + 5,
                  2,
                  2,
                  0);
              // Because + binds tighter than <<, the index is rowBase + 8*(page+i) + 64*category,
              // giving two rows of four ints per group and sixteen rows per category. A flag whose
              // id equals seatMarks[ownSeat] is drawn only while frameCounter % 10 is below 5, so
              // it shows for five frames and hides for five. Every other flag and every name is
              // drawn on each frame.
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[
                          rowBase + (((GameCore.page + i) << 1) + 16 * GameCore.category << 2)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[
                        rowBase + (((GameCore.page + i) << 1) + 16 * GameCore.category << 2)],
                    50,
                    120 + (i * 3 + 1) * 21);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[
                          GameCore.records[
                              rowBase + (((GameCore.page + i) << 1) + 16 * GameCore.category << 2)]]
                      + "",
                  50 + 26,
                  120 + (i * 3 + 1) * 21 + 4,
                  2,
                  1,
                  0);
              // The first row's right team is the next int, rowBase + 8*(page+i) + 64*category +
              // 1. Its name is right-aligned at x 168.
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[
                          rowBase
                              + ((((GameCore.page + i) << 1) + 16 * GameCore.category << 2) + 1)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[
                        rowBase
                            + ((((GameCore.page + i) << 1) + 16 * GameCore.category << 2) + 1)],
                    170,
                    120 + (i * 3 + 1) * 21);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[
                          GameCore.records[
                              rowBase
                                  + ((((GameCore.page + i) << 1) + 16 * GameCore.category << 2) + 1)]]
                      + "",
                  168,
                  120 + (i * 3 + 1) * 21 + 4,
                  2,
                  4,
                  0);
              // The group's second row sits four ints after its first, at rowBase + 8*(page+i) + 4
              // + 64*category. It uses the same blink test and the same x positions, one 21 px
              // step lower.
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[
                          rowBase
                              + (((GameCore.page + i) << 1)
                                  + 1
                                  + 16 * GameCore.category
                                  << 2)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[
                        rowBase
                            + (((GameCore.page + i) << 1)
                                + 1
                                + 16 * GameCore.category
                                << 2)],
                    50,
                    120 + (i * 3 + 2) * 21);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[
                          GameCore.records[
                              rowBase
                                  + (((GameCore.page + i) << 1)
                                      + 1
                                      + 16 * GameCore.category
                                      << 2)]]
                      + "",
                  50 + 26,
                  120 + (i * 3 + 2) * 21 + 4,
                  2,
                  1,
                  0);
              // The second row's right team is one int past its left team. Its scores are the two
              // ints after that.
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[
                          rowBase
                              + (((GameCore.page + i) << 1)
                                  + 1
                                  + 16 * GameCore.category
                                  << 2)
                              + 1]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[
                        rowBase
                            + (((GameCore.page + i) << 1)
                                + 1
                                + 16 * GameCore.category
                                << 2)
                            + 1],
                    170,
                    120 + (i * 3 + 2) * 21);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[GameCore
                          .records[
                              rowBase
                                  + (((GameCore.page + i) << 1)
                                      + 1
                                      + 16 * GameCore.category
                                      << 2)
                                  + 1]]
                      + "",
                  168,
                  120 + (i * 3 + 2) * 21 + 4,
                  2,
                  4,
                  0);
              // Scores for both rows of a group appear only when category is below round -
              // totalRounds - 1. Otherwise both rows show " : ", and they get argument 6 on the
              // group whose index i equals that same value. With totalRounds 6 and round 8 the
              // value is 1: category 0 shows scores, and on category 1 the group at i=1 is marked.
              if (GameCore.category < GameCore.round - totalRounds - 1) {
                GameCore.drawText(
                    GameCore.gen,
                    GameCore.records[
                            rowBase
                                + ((((GameCore.page + i) << 1) + 16 * GameCore.category << 2) + 2)]
                        + " : "
                        + GameCore.records[
                            rowBase
                                + ((((GameCore.page + i) << 1) + 16 * GameCore.category << 2)
                                    + 3)],
                    120,
                    120 + (i * 3 + 1) * 21 + 4,
                    2,
                    2,
                    0);
                GameCore.drawText(
                    GameCore.gen,
                    GameCore.records[
                            rowBase
                                + (((GameCore.page + i) << 1)
                                    + 1
                                    + 16 * GameCore.category
                                    << 2)
                                + 2]
                        + " : "
                        + GameCore.records[
                            rowBase
                                + (((GameCore.page + i) << 1)
                                    + 1
                                    + 16 * GameCore.category
                                    << 2)
                                + 3],
                    120,
                    120 + (i * 3 + 2) * 21 + 4,
                    2,
                    2,
                    0);
              } else {
                GameCore.drawText(
                    GameCore.gen,
                    " : ",
                    120,
                    120 + (i * 3 + 1) * 21 + 4,
                    2,
                    2,
                    (i == GameCore.round - totalRounds - 1) ? 6 : 0);
                GameCore.drawText(
                    GameCore.gen,
                    " : ",
                    120,
                    120 + (i * 3 + 2) * 21 + 4,
                    2,
                    2,
                    (i == GameCore.round - totalRounds - 1) ? 6 : 0);
              }
            }
            break;
          }
        case 3:
          {
            // This skips the 192 ints of categories 0 to 2 (3 * 64).
            rowBase += 192;
            Painter.drawPanel(30, 90, 170, 205);
            Resources.assets.sprites.drawFrame(GameCore.gen, 62, 0, 15, 90, 0, 0);
            BoardUtil.drawMenuFrame(120, 90 + 5, 77 + 2, 7, 1);
            GameCore.drawText(
                GameCore.gen,
                GameCore.labels[GameCore.category + 269],
                120,
                90 + 5,
                1,
                2,
                0);
            // There are eight rows, 21 px apart from y 120, each four ints further into records
            // from rowBase. The blink test and name placement follow the grouped layout.
            for (int i = 0; i < 8; i++) {
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[rowBase + (i << 2)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[rowBase + (i << 2)],
                    50,
                    120 + i * 21);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[GameCore.records[rowBase + (i << 2)]] + "",
                  50 + 26,
                  120 + i * 21 + 4,
                  2,
                  1,
                  0);
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[rowBase + 1 + (i << 2)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[rowBase + 1 + (i << 2)],
                    170,
                    120 + i * 21);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[GameCore.records[rowBase + 1 + (i << 2)]] + "",
                  170 - 2,
                  120 + i * 21 + 4,
                  2,
                  4,
                  0);
              // Placeholders appear only in the single round equal to totalRounds + 4, which is 10
              // when totalRounds is 6. Every other round that reaches this branch shows the stored
              // scores.
              if (GameCore.round == totalRounds + 4) {
                GameCore.drawText(GameCore.gen, " : ", 120, 120 + i * 21 + 4, 2, 2, 0);
              } else {
                GameCore.drawText(
                    GameCore.gen,
                    GameCore.records[rowBase + 2 + (i << 2)]
                        + " : "
                        + GameCore.records[rowBase + 3 + (i << 2)],
                    120,
                    120 + i * 21 + 4,
                    2,
                    2,
                    0);
              }
            }
            break;
          }
        case 4:
          {
            // 224 = 192 + 8 rows * 4 ints, the end of category 3's rows. The panel shrinks to 122
            // high for four rows.
            rowBase += 224;
            Painter.drawPanel(30, 90, 170, 122);
            Resources.assets.sprites.drawFrame(GameCore.gen, 62, 0, 15, 90, 0, 0);
            BoardUtil.drawMenuFrame(120, 90 + 5, 77 + 2, 7, 1);
            GameCore.drawText(
                GameCore.gen,
                GameCore.labels[GameCore.category + 269],
                120,
                90 + 5,
                1,
                2,
                0);
            for (int i = 0; i < 4; i++) {
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[rowBase + (i << 2)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[rowBase + (i << 2)],
                    50,
                    120 + i * 21);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[GameCore.records[rowBase + (i << 2)]] + "",
                  50 + 26,
                  120 + i * 21 + 4,
                  2,
                  1,
                  0);
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[rowBase + 1 + (i << 2)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[rowBase + 1 + (i << 2)],
                    170,
                    120 + i * 21);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[GameCore.records[rowBase + 1 + (i << 2)]] + "",
                  170 - 2,
                  120 + i * 21 + 4,
                  2,
                  4,
                  0);
              // The placeholder round is totalRounds + 5, one round later than the round used for
              // category 3.
              if (GameCore.round == totalRounds + 5) {
                GameCore.drawText(GameCore.gen, " : ", 120, 120 + i * 21 + 4, 2, 2, 0);
              } else {
                GameCore.drawText(
                    GameCore.gen,
                    GameCore.records[rowBase + 2 + (i << 2)]
                        + " : "
                        + GameCore.records[rowBase + 3 + (i << 2)],
                    120,
                    120 + i * 21 + 4,
                    2,
                    2,
                    0);
              }
            }
            break;
          }
        case 5:
          {
            // 240 = 224 + 4 rows * 4 ints. The panel shrinks to 76 high for two rows.
            rowBase += 240;
            Painter.drawPanel(30, 90, 170, 76);
            Resources.assets.sprites.drawFrame(GameCore.gen, 62, 0, 15, 90, 0, 0);
            BoardUtil.drawMenuFrame(120, 90 + 5, 77 + 2, 7, 1);
            GameCore.drawText(
                GameCore.gen,
                GameCore.labels[GameCore.category + 269],
                120,
                90 + 5,
                1,
                2,
                0);
            for (int i = 0; i < 2; i++) {
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[rowBase + (i << 2)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[rowBase + (i << 2)],
                    50,
                    120 + i * 21);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[GameCore.records[rowBase + (i << 2)]] + "",
                  50 + 26,
                  120 + i * 21 + 4,
                  2,
                  1,
                  0);
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[rowBase + 1 + (i << 2)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[rowBase + 1 + (i << 2)],
                    170,
                    120 + i * 21);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[GameCore.records[rowBase + 1 + (i << 2)]] + "",
                  170 - 2,
                  120 + i * 21 + 4,
                  2,
                  4,
                  0);
              // The placeholder round moves on by one again, to totalRounds + 6.
              if (GameCore.round == totalRounds + 6) {
                GameCore.drawText(GameCore.gen, " : ", 120, 120 + i * 21 + 4, 2, 2, 0);
              } else {
                GameCore.drawText(
                    GameCore.gen,
                    GameCore.records[rowBase + 2 + (i << 2)]
                        + " : "
                        + GameCore.records[rowBase + 3 + (i << 2)],
                    120,
                    120 + i * 21 + 4,
                    2,
                    2,
                    0);
              }
            }
            break;
          }
        case 6:
          {
            // 248 = 240 + 2 rows * 4 ints, where the single row is held. The panel is 55 high.
            rowBase += 248;
            Painter.drawPanel(30, 90, 170, 55);
            Resources.assets.sprites.drawFrame(GameCore.gen, 62, 0, 15, 90, 0, 0);
            BoardUtil.drawMenuFrame(120, 90 + 5, 77 + 2, 7, 1);
            GameCore.drawText(
                GameCore.gen,
                GameCore.labels[GameCore.category + 269],
                120,
                90 + 5,
                1,
                2,
                0);
            // The loop runs once with i = 0. The fixed y values of 120 for flags and 124 for text
            // match what i*21 would give.
            for (int i = 0; i < 1; i++) {
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[rowBase + (i << 2)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[rowBase + (i << 2)],
                    50,
                    120);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[GameCore.records[rowBase + (i << 2)]] + "",
                  50 + 26,
                  124,
                  2,
                  1,
                  0);
              if (GameCore.seatMarks[GameCore.ownSeat]
                      != GameCore.records[rowBase + 1 + (i << 2)]
                  || GameCore.frameCounter % 10 < 5) {
                Render.drawFlag(
                    GameCore.gen,
                    GameCore.records[rowBase + 1 + (i << 2)],
                    170,
                    120);
              }
              GameCore.drawText(
                  GameCore.gen,
                  GameCore.names[GameCore.records[rowBase + 1 + (i << 2)]] + "",
                  170 - 2,
                  124,
                  2,
                  4,
                  0);
              // The placeholder round here is totalRounds + 7, continuing the one-round step from
              // the earlier categories.
              if (GameCore.round == totalRounds + 7) {
                GameCore.drawText(GameCore.gen, " : ", 120, 124, 2, 2, 0);
              } else {
                GameCore.drawText(
                    GameCore.gen,
                    GameCore.records[rowBase + 2 + (i << 2)]
                        + " : "
                        + GameCore.records[rowBase + 3 + (i << 2)],
                    120,
                    124,
                    2,
                    2,
                    0);
              }
            }
            break;
          }
        default:
          break;
      }
    }
  }

  /** Copies the saved arrays back into the live ones. */
  public static void restoreBuffers() {
    // The loop walks tiles.length rows of both tiles and meta, and copies each backup row's full
    // length. So backupTiles and backupMeta need at least that many rows, and no backup row may be
    // longer than its live row. Otherwise System.arraycopy throws IndexOutOfBoundsException, and
    // the rows before the failure are already overwritten.
    for (int i = 0; i < GameCore.tiles.length; i++) {
      System.arraycopy(
          GameCore.backupTiles[i], 0, GameCore.tiles[i], 0, GameCore.backupTiles[i].length);
      System.arraycopy(GameCore.backupMeta[i], 0, GameCore.meta[i], 0, GameCore.backupMeta[i].length);
    }
    // Here the length comes from the live arrays, so backupTotals and backupCounts must be at
    // least as long as totals and counts.
    System.arraycopy(GameCore.backupTotals, 0, GameCore.totals, 0, GameCore.totals.length);
    System.arraycopy(GameCore.backupCounts, 0, GameCore.counts, 0, GameCore.counts.length);
  }

  /** Saves the live arrays into the backup ones. */
  public static void backupBuffers() {
    // This is the reverse of restoreBuffers, with the same length rules: row copies use the backup
    // row lengths and the flat copies use the live lengths. Calling restoreBuffers right after
    // this returns the copied ranges unchanged.
    for (int i = 0; i < GameCore.tiles.length; i++) {
      System.arraycopy(
          GameCore.tiles[i], 0, GameCore.backupTiles[i], 0, GameCore.backupTiles[i].length);
      System.arraycopy(GameCore.meta[i], 0, GameCore.backupMeta[i], 0, GameCore.backupMeta[i].length);
    }
    System.arraycopy(GameCore.totals, 0, GameCore.backupTotals, 0, GameCore.totals.length);
    System.arraycopy(GameCore.counts, 0, GameCore.backupCounts, 0, GameCore.counts.length);
  }

  /** Swaps two columns in every backup array. */
  public static void swapEntries(int a, int b) {
    // Only the backup arrays change; the live arrays see the swap once restoreBuffers copies the
    // backups back. Rows are counted by backupTiles.length, and the same index is used for
    // backupMeta, so backupMeta needs at least as many rows. When a equals b, nothing changes.
    for (int i = 0; i < GameCore.backupTiles.length; i++) {
      short temp = GameCore.backupTiles[i][a];
      GameCore.backupTiles[i][a] = GameCore.backupTiles[i][b];
      GameCore.backupTiles[i][b] = temp;

      temp = GameCore.backupMeta[i][a];
      GameCore.backupMeta[i][a] = GameCore.backupMeta[i][b];
      GameCore.backupMeta[i][b] = temp;
    }

    // The flat backupTotals and backupCounts are swapped once, after the loop. Column a and column
    // b therefore trade places in every backup array together.
    short temp = GameCore.backupTotals[a];
    GameCore.backupTotals[a] = GameCore.backupTotals[b];
    GameCore.backupTotals[b] = temp;

    temp = GameCore.backupCounts[a];
    GameCore.backupCounts[a] = GameCore.backupCounts[b];
    GameCore.backupCounts[b] = temp;
  }

}
